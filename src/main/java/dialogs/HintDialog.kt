/*
 * Shows a titleless dialog on a transparent window that outside touches don't close; its button
 * opens BuyActivity and then dismisses the dialog.
 */
package dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import ru.lorbelix.pankratov.datesimulator.BuyActivity
import ru.lorbelix.pankratov.datesimulator.R

class HintDialog : DialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.dialog_hint, container)
        // requestFeature must run before the dialog's content view is set, which happens after
        // onCreateView returns, so it can't move to onStart.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)

        val button = v.findViewById(R.id.buttonHintBuy) as Button
        button.setOnClickListener {
            startActivity(Intent(activity, BuyActivity::class.java))
            dismiss()
        }
        return v
    }
}
