/*
 * Shows the outcome of an answer: a result line, the correct answer, an optional score line and a
 * green or red mark, all taken from the arguments. Unless "PROFF" is set, its button asks the
 * hosting WorkoutActivity to load the next question before closing.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.lorbelix.pankratov.datesimulator.R
import ru.lorbelix.pankratov.datesimulator.WorkoutActivity

class ResultDialog : DialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.dialog_result, container)
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)

        val winLose = arguments?.getString("WinLose") ?: ""
        val winAnswer = arguments?.getString("WinAnswer") ?: ""
        val winLoseScore = arguments?.getString("WinLoseScore") ?: ""
        // Absent flags read as false, which picks the red mark and lets the button load the next
        // question.
        val isWin = arguments?.getBoolean("WinLoseImage") ?: false
        val proff = arguments?.getBoolean("PROFF") ?: false

        val textResult = v.findViewById(R.id.textResult) as TextView
        val textAnswer = v.findViewById(R.id.textResultAnswer) as TextView
        val textScore = v.findViewById(R.id.textResultScore) as TextView
        val image = v.findViewById(R.id.imageResult) as ImageView
        val button = v.findViewById(R.id.buttonResultOk) as Button

        textResult.text = winLose
        textAnswer.text = "Правильный ответ: " + winAnswer
        textScore.text = winLoseScore
        // An absent or empty score hides the score line and frees its space; any other text shows
        // it.
        textScore.visibility = if (winLoseScore.isEmpty()) View.GONE else View.VISIBLE
        image.setImageResource(if (isWin) R.drawable.oval_green else R.drawable.oval_red)

        button.setOnClickListener {
            // The cast to a nullable type lets a null activity skip the call, but any other host
            // must be a WorkoutActivity.
            if (!proff) {
                (activity as WorkoutActivity?)?.loadNextQuestion()
            }
            dismiss()
        }
        return v
    }
}
