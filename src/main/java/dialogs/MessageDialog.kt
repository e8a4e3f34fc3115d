/*
 * Shows a titleless dialog whose heading and body come from the "head" and "text" arguments. Its
 * one button closes it, and outside touches don't.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.lorbelix.pankratov.datesimulator.R

class MessageDialog : DialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.dialog_message, container)
        // This must run before the dialog's content view is set, which happens after this method
        // returns.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)

        val textHead = v.findViewById(R.id.textMessageHead) as TextView
        val textMessage = v.findViewById(R.id.textMessage) as TextView
        val button = v.findViewById(R.id.buttonMessageOk) as Button

        textHead.text = arguments?.getString("head") ?: ""
        // A missing argument, or no bundle at all, leaves the text blank instead of failing.
        textMessage.text = arguments?.getString("text") ?: ""

        button.setOnClickListener {
            dismiss()
        }
        return v
    }
}
