/*
 * Shows a titleless dialog reporting the hints just gained and the new total, both read as strings
 * from the "hint" and "hints" arguments. Its one button only closes it, and outside touches don't.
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

class HintsDialog : DialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.dialog_hints, container)
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)

        // A missing argument, or no bundle at all, shows "0"; the values are printed as given and
        // never parsed.
        val hint = arguments?.getString("hint") ?: "0"
        val hints = arguments?.getString("hints") ?: "0"
        val textHint = v.findViewById(R.id.textHintsGot) as TextView
        val textHints = v.findViewById(R.id.textHintsTotal) as TextView
        val button = v.findViewById(R.id.buttonHintsOk) as Button

        // With hint "3" and hints "10" the texts read "+ 3 подсказок" and "Всего подсказок: 10".
        textHint.text = "+ " + hint + " подсказок"
        textHints.text = "Всего подсказок: " + hints

        button.setOnClickListener {
            dismiss()
        }
        return v
    }
}
