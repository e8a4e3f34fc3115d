/*
 * Shows an untitled dialog on a transparent window that a tap outside cannot close, with a fixed
 * "60 секунд" label. Its button has the hosting TimeActivity load the next question and start its
 * timer, then dismisses the dialog.
 */
package dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.lorbelix.pankratov.datesimulator.R
import ru.lorbelix.pankratov.datesimulator.TimeActivity

class StartTimeDialog:DialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }
    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val v = inflater.inflate(R.layout.dialog_start_time, container)
        // Called here, before DialogFragment places this view in the dialog, because a window
        // feature must be requested before content is set.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)

        val startTimeText = v.findViewById(R.id.helloTime) as TextView
        val button = v.findViewById(R.id.buttonStartTime) as Button
        startTimeText.text = "60 секунд"

        // A host that is not a TimeActivity makes the cast throw; a null host skips both calls.
        button.setOnClickListener {
            (activity as TimeActivity?)?.nextQuestion()
            (activity as TimeActivity?)?.startTimer()
            dismiss()
        }


        return v
    }




    override fun onDestroyView() {
        super.onDestroyView()
    }
}
