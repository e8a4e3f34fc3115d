/*
 * Shows an untitled, transparent dialog with an answer count and a hint bonus read from its
 * arguments, and lets the user start another timed round or leave. Starting has the hosting
 * TimeActivity load the next question, start its timer and launch AudioServiceTime before
 * dismissing. Stopping goes through the activity's back handling.
 */
package dialogs

import android.content.Intent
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
import ru.lorbelix.pankratov.datesimulator.services.AudioServiceTime

class StopTimeDialog: DialogFragment() {
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.dialog_stop_time, container)
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        // getInt gives 0 for a missing key. With no arguments bundle, both values are null and the
        // texts show "null".
        val hint = arguments?.getInt("hint")
        val mAnswerCount = arguments?.getInt("mAnswerCount")
        val textAnswers = v.findViewById(R.id.textAnswersAdd) as TextView
        val textHints  = v.findViewById(R.id.textHintsAdd) as TextView
        val buttonStart = v.findViewById(R.id.buttonStartTime) as Button
        val buttonStop = v.findViewById(R.id.buttonStopTime) as Button

        textAnswers.text = mAnswerCount.toString()
        // With hint 3 this reads "+ 3 подсказок".
        textHints.text = "+ " + hint + " подсказок"

        buttonStart.setOnClickListener {
            (activity as TimeActivity?)?.nextQuestion()
            (activity as TimeActivity?)?.startTimer()
            (activity as TimeActivity?)?.let { it.startService(Intent(it, AudioServiceTime::class.java)) }
            dismiss()
        }
        // onBackPressed runs before dismiss, so the activity's back behaviour happens while this
        // dialog is still showing.
        buttonStop.setOnClickListener {
            (activity as TimeActivity?)?.onBackPressed()
            dismiss()
        }
        return v
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
