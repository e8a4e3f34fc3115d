/*
 * Runs a timed quiz round: each question shows one text and fifteen number buttons, one of which
 * holds the value paired with that text, and the player gets up to three presses per question.
 * onCreate reads the question and answer lists once from a raw resource. nextQuestion then
 * rebuilds the board from those lists, and handleAnswer reacts to each button press. startTimer
 * counts down sixty seconds while answerCount tracks correct presses, and at the end it converts
 * them to hints added to a total kept in shared preferences. Music is driven by starting and
 * stopping AudioServiceTime, and short effects play through one SoundPool that onDestroy releases.
 */
package ru.lorbelix.pankratov.datesimulator

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import base.BaseActivity
import ru.lorbelix.pankratov.datesimulator.services.AudioServiceTime
import storage.AppData
import util.ButtonValues
import dialogs.RulesDialog
import dialogs.StartTimeDialog
import dialogs.StopTimeDialog
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Random

/**
 * Registers itself as the audio focus listener when onCreate requests focus, and passes itself
 * again to abandonAudioFocus in onDestroy.
 */
class TimeActivity : BaseActivity(), AudioManager.OnAudioFocusChangeListener {
    private lateinit var button0: Button
    private lateinit var button1: Button
    private lateinit var button2: Button
    private lateinit var button3: Button
    private lateinit var button4: Button
    private lateinit var button5: Button
    private lateinit var button6: Button
    private lateinit var button7: Button
    private lateinit var button8: Button
    private lateinit var button9: Button
    private lateinit var button10: Button
    private lateinit var button11: Button
    private lateinit var button12: Button
    private lateinit var button13: Button
    private lateinit var button14: Button
    private lateinit var buttonReference: ImageButton
    private lateinit var buttonSound: ImageButton
    private lateinit var ovalAttempt1: ImageView
    private lateinit var ovalAttempt2: ImageView
    private lateinit var ovalAttempt3: ImageView
    private lateinit var questionView: TextView
    private lateinit var chronometer: TextView
    private lateinit var activMain: MainActivity
    private lateinit var data: AppData
    /**
     * Numeric answer for the shown question, parsed from the answers entry with the same index,
     * and compared with the pressed button's number.
     */
    private var correctAnswer = 0
    /**
     * Correct answers in the current round; startTimer zeroes it and onFinish turns it into hints.
     */
    private var answerCount = 0
    /**
     * Hint total reloaded from preferences and rewritten at the end of each round.
     */
    private var hintCount = 0
    /**
     * Presses on the current question, from 0 to 3; each press reddens one oval, and the third
     * wrong press moves on.
     */
    private var attempts = 0
    /**
     * Null until startTimer runs, hence the safe calls when cancelling.
     */
    private var timer: CountDownTimer? = null
    /**
     * Sound IDs returned by SoundPool.load; they stay 0 until onCreate assigns them.
     */
    private var answerWinSound = 0
    private var answerLoseSound = 0
    private var nextQuestionSound = 0
    private var endTimerSound = 0
    private val random = Random()
    /**
     * Filled in pairs, so questions[k] is asked with answers[k] as its answer; with an odd line
     * count, answers holds one extra entry that can only appear as a distractor.
     */
    private val questions: ArrayList<String> = ArrayList()
    private val answers: ArrayList<String> = ArrayList()
    /**
     * Buttons pressed wrongly on the current question; nextQuestion clears it.
     */
    private val clickedButtons = ArrayList<Button>()
    private lateinit var soundPool: SoundPool
    /**
     * Cancelling the timer before leaving means onFinish cannot fire later and show its dialog
     * once the screen is gone.
     */
    override fun onBackPressed() {
        MusicManager.stop()
        timer?.cancel()
        stopService(Intent(this@TimeActivity, AudioServiceTime::class.java))
        super.onBackPressed()
    }

    /**
     * Data and sounds are prepared before super.onCreate and setContentView; no question is drawn
     * here, and startTimer is not called anywhere in this class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // Up to 100 effects may overlap; load returns IDs at once while decoding continues, so a
        // play issued too early can be silent.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(100)
            .build()
        soundPool.load(this@TimeActivity, R.raw.next, 1)
        answerWinSound = soundPool.load(this@TimeActivity, R.raw.answerwin, 1)
        answerLoseSound = soundPool.load(this@TimeActivity, R.raw.answerlose, 1)
        nextQuestionSound = soundPool.load(this@TimeActivity, R.raw.nextquest, 1)
        endTimerSound = soundPool.load(this@TimeActivity, R.raw.endtimer, 1)
        try {
            val inputStream = resources.openRawResource(R.raw.dates)
            val streamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(streamReader)
            var textLine = bufferedReader.readLine()
            var i = 0
            while (textLine != null) {
                if (i % 2 == 0) {
                    answers.add(textLine)
                } else {
                    questions.add(textLine)
                }
                textLine = bufferedReader.readLine()
                i++
            }
            bufferedReader.close()
        } catch (e: Exception) {
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time)
        // Used here only for checkText logging in onFinish.
        activMain = MainActivity()
        data = AppData()
        // Sound, effect and hint values are all read from this private preferences file named by
        // AppData.
        data.preferences = getSharedPreferences(data.prefsName, Context.MODE_PRIVATE)
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Focus is requested for the music stream; onDestroy gives it back.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        //Кнопки
        button0 = findViewById(R.id.btn0)
        button1 = findViewById(R.id.btn1)
        button2 = findViewById(R.id.btn2)
        button3 = findViewById(R.id.btn3)
        button4 = findViewById(R.id.btn4)
        button5 = findViewById(R.id.btn5)
        button6 = findViewById(R.id.btn6)
        button7 = findViewById(R.id.btn7)
        button8 = findViewById(R.id.btn8)
        button9 = findViewById(R.id.btn9)
        button10 = findViewById(R.id.btn10)
        button11 = findViewById(R.id.btn11)
        button12 = findViewById(R.id.btn12)
        button13 = findViewById(R.id.btn13)
        button14 = findViewById(R.id.btn14)
        //Текстовое поле вопрос
        questionView = findViewById(R.id.textViewQuestion)
        //Кнока "Помощь"
        buttonReference = findViewById(R.id.buttonReference)
        //Кнопка "звук выкл./вкл."
        buttonSound = findViewById(R.id.buttonSound)
        //Овалы "Attempt"
        ovalAttempt1 = findViewById(R.id.oval1)
        ovalAttempt2 = findViewById(R.id.oval2)
        ovalAttempt3 = findViewById(R.id.oval3)
        //Хронометр таймера
        chronometer = findViewById(R.id.chronometer)
        // The companion flags keep their current value when no key is stored, so they change only
        // if a preference was written.
        if (data.preferences.contains(data.soundKey)) {
            soundOn = data.preferences.getBoolean(data.soundKey, true)
        }
        if (data.preferences.contains(data.effectsKey)) {
            effectOn = data.preferences.getBoolean(data.effectsKey, true)
        }
        //Обработчики нажатий на кнопки
        button0.setOnClickListener {
            // Each handler passes the button's numeric value and its position 0–14; the position
            // must match the list order used in handleAnswer.
            val answer = ButtonValues.numberOf(button0)
            handleAnswer(answer, 0)
        }
        button1.setOnClickListener {
            val answer = ButtonValues.numberOf(button1)
            handleAnswer(answer, 1)
        }
        button2.setOnClickListener {
            val answer = ButtonValues.numberOf(button2)
            handleAnswer(answer, 2)
        }
        button3.setOnClickListener {
            val answer = ButtonValues.numberOf(button3)
            handleAnswer(answer, 3)
        }
        button4.setOnClickListener {
            val answer = ButtonValues.numberOf(button4)
            handleAnswer(answer, 4)
        }
        button5.setOnClickListener {
            val answer = ButtonValues.numberOf(button5)
            handleAnswer(answer, 5)
        }
        button6.setOnClickListener {
            val answer = ButtonValues.numberOf(button6)
            handleAnswer(answer, 6)
        }
        button7.setOnClickListener {
            val answer = ButtonValues.numberOf(button7)
            handleAnswer(answer, 7)
        }
        button8.setOnClickListener {
            val answer = ButtonValues.numberOf(button8)
            handleAnswer(answer, 8)
        }
        button9.setOnClickListener {
            val answer = ButtonValues.numberOf(button9)
            handleAnswer(answer, 9)
        }
        button10.setOnClickListener {
            val answer = ButtonValues.numberOf(button10)
            handleAnswer(answer, 10)
        }
        button11.setOnClickListener {
            val answer = ButtonValues.numberOf(button11)
            handleAnswer(answer, 11)
        }
        button12.setOnClickListener {
            val answer = ButtonValues.numberOf(button12)
            handleAnswer(answer, 12)
        }
        button13.setOnClickListener {
            val answer = ButtonValues.numberOf(button13)
            handleAnswer(answer, 13)
        }
        button14.setOnClickListener {
            val answer = ButtonValues.numberOf(button14)
            handleAnswer(answer, 14)
        }
        //Обработчик нажатий на кнопку "правила"
        buttonReference.setOnClickListener {
            // Rules text reaches the dialog under the key "text".
            val rulesText = resources.getString(R.string.text_pravila_time)
            val rulesDialog = RulesDialog()
            val args = Bundle()
            args.putString("text", rulesText)
            rulesDialog.arguments = args
            rulesDialog.show(supportFragmentManager, "dialogPravila")
        }
        //Обработчики нажатий на кнопку вкл./выкл. звука
        buttonSound.setOnClickListener {
            // The toggle changes only the in-memory flag and the music service and is not written
            // to preferences here, so a stored value, if any, replaces it the next time onCreate
            // runs.
            if (soundOn) {
                soundOn = false
                buttonSound.setImageResource(R.drawable.ic_sound_off)
                val intent = Intent(this@TimeActivity, AudioServiceTime::class.java)
                stopService(intent)
            } else {
                soundOn = true
                buttonSound.setImageResource(R.drawable.ic_sound_on)
                val intent = Intent(this@TimeActivity, AudioServiceTime::class.java)
                startService(intent)
            }
        }
        // The icon follows the flag after the preferences have been applied.
        if (soundOn) {
            buttonSound.setImageResource(R.drawable.ic_sound_on)
        } else {
            buttonSound.setImageResource(R.drawable.ic_sound_off)
        }
        //Вызываем стартовый диалог
        val startTimeDialog = StartTimeDialog()
        // The start dialog is shown last, once the layout and all listeners exist.
        startTimeDialog.show(supportFragmentManager, "DialogStartTime")
    }

    /**
     * Draws a random index, so questions can repeat. answers[newNo].toInt() needs the paired line
     * to be a plain integer, or it throws NumberFormatException. fillButtons must run before
     * placeCorrectAnswer, otherwise the correct value would be overwritten. A distractor that
     * happens to equal the answer is also accepted, because handleAnswer compares numbers, not
     * positions.
     */
    internal fun nextQuestion() {
        playSound(soundPool, nextQuestionSound)
        val newNo = random.nextInt(questions.size)
        questionView.text = questions[newNo]
        correctAnswer = answers[newNo].toInt()
        clickedButtons.clear()
        attempts = 0
        ovalAttempt1.setImageResource(R.drawable.oval_green)
        ovalAttempt2.setImageResource(R.drawable.oval_green)
        ovalAttempt3.setImageResource(R.drawable.oval_green)
        resetButtons()
        fillButtons()
        placeCorrectAnswer()
    }

    /**
     * Music starts only if sound is on, and the per-round answer count is reset before counting
     * begins.
     */
    internal fun startTimer() {
        if (soundOn) {
            val intent = Intent(this@TimeActivity, AudioServiceTime::class.java)
            startService(intent)
        }
        answerCount = 0
        // 60,000 ms in total with a tick every 1,000 ms; the shown value is whole seconds left, so
        // 42,700 ms shows 42.
        timer = object : CountDownTimer(60000, 1000) {
            @SuppressLint("ResourceAsColor")
            override fun onTick(millisUntilFinished: Long) {
                chronometer.text = (millisUntilFinished / 1000).toString()
                // The last three seconds turn yellow, with the warning sound only at 3, and 0
                // turns red. Any other value resets to dark green, which also clears the colour
                // left from a previous round.
                when (chronometer.text) {
                    "3" -> {
                        chronometer.setTextColor(getColor(R.color.color_yellow))
                        playSound(soundPool, endTimerSound)
                    }
                    "2" -> chronometer.setTextColor(getColor(R.color.color_yellow))
                    "1" -> chronometer.setTextColor(getColor(R.color.color_yellow))
                    "0" -> chronometer.setTextColor(getColor(R.color.color_red))
                    else -> chronometer.setTextColor(getColor(R.color.color_greenDark))
                }
            }

            override fun onFinish() {
                chronometer.text = "0"
                //Подсказки за раунд: 0 за ноль ответов, 1 за один, иначе половина ответов
                val hint = when (answerCount) {
                    0 -> 0
                    1 -> 1
                    else -> answerCount / 2
                }
                // The previous total comes from preferences, or 0 when no hint key was ever
                // written.
                hintCount = if (data.preferences.contains(data.hintKey)) {
                    val savedHints = data.preferences.getInt(data.hintKey, 0)
                    activMain.checkText("----------------- получили hint -------------- $hintCount ---")
                    savedHints
                } else {
                    0
                }
                // Example: 4 stored plus 3 earned are saved as 7; apply writes the value
                // asynchronously.
                hintCount += hint
                val editor = data.preferences.edit()
                editor.putInt(data.hintKey, hintCount)
                editor.apply()
                activMain.checkText("----------------- ЗАПИСАЛИ hint -------------- $hintCount ---")
                stopService(Intent(this@TimeActivity, AudioServiceTime::class.java))
                // The dialog receives this round's hints and correct answers under the keys "hint"
                // and "mAnswerCount".
                val stopTimeDialog = StopTimeDialog()
                val args = Bundle()
                args.putInt("hint", hint)
                args.putInt("mAnswerCount", answerCount)
                stopTimeDialog.arguments = args
                stopTimeDialog.show(supportFragmentManager, "DialogStopTime")
            }
        }
        timer?.start()
    }

    /**
     * The timer is cancelled so that onTick and onFinish do not touch views or the released
     * SoundPool afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        stopService(Intent(this@TimeActivity, AudioServiceTime::class.java))
        soundPool.release()
        (getSystemService(AUDIO_SERVICE) as AudioManager).abandonAudioFocus(this)
    }

    /**
     * Plays only when effects are on: volume 0.1 on both channels, priority 0, no loop, normal
     * rate.
     */
    private fun playSound(soundPool: SoundPool, sound: Int) {
        if (effectOn) {
            soundPool.play(sound,0.1F,0.1F,0,0, 1f)
        }
    }

    /**
     * Undoes the red, unclickable state that handleAnswer gives wrong buttons.
     */
    private fun resetButtons() {
        //Включаем кнопки и цвет кнок делаем белым
        button0.isClickable = true
        button1.isClickable = true
        button2.isClickable = true
        button3.isClickable = true
        button4.isClickable = true
        button5.isClickable = true
        button6.isClickable = true
        button7.isClickable = true
        button8.isClickable = true
        button9.isClickable = true
        button10.isClickable = true
        button11.isClickable = true
        button12.isClickable = true
        button13.isClickable = true
        button14.isClickable = true
        button0.setBackgroundResource(R.drawable.selector_white)
        button1.setBackgroundResource(R.drawable.selector_white)
        button2.setBackgroundResource(R.drawable.selector_white)
        button3.setBackgroundResource(R.drawable.selector_white)
        button4.setBackgroundResource(R.drawable.selector_white)
        button5.setBackgroundResource(R.drawable.selector_white)
        button6.setBackgroundResource(R.drawable.selector_white)
        button7.setBackgroundResource(R.drawable.selector_white)
        button8.setBackgroundResource(R.drawable.selector_white)
        button9.setBackgroundResource(R.drawable.selector_white)
        button10.setBackgroundResource(R.drawable.selector_white)
        button11.setBackgroundResource(R.drawable.selector_white)
        button12.setBackgroundResource(R.drawable.selector_white)
        button13.setBackgroundResource(R.drawable.selector_white)
        button14.setBackgroundResource(R.drawable.selector_white)
    }

    /**
     * nextInt(15) picks one of the fifteen buttons uniformly, and list index k maps to buttonk.
     */
    private fun placeCorrectAnswer() {
        val rand = random.nextInt(15)
        val allButtons = arrayListOf(button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, button10, button11, button12, button13, button14)
        allButtons[rand].text = correctAnswer.toString()
    }

    /**
     * The attempt counter rises before the check, so a correct press also reddens an oval. For
     * example, wrong, wrong, right leaves all three red until nextQuestion turns them green.
     */
    private fun handleAnswer(answer: Int, index: Int) {
        attempts++
        when (attempts) {
            1 -> ovalAttempt1.setImageResource(R.drawable.oval_red)
            2 -> ovalAttempt2.setImageResource(R.drawable.oval_red)
            3 -> ovalAttempt3.setImageResource(R.drawable.oval_red)
        }
        if (answer == correctAnswer) {
            //Ответ верный
            playSound(soundPool, answerWinSound)
            attempts = 0 //Сбрасываем счетчик попыток
            // Only correct presses add to the round score.
            answerCount++
            nextQuestion()
            // nextQuestion has already rebuilt the board; these calls fill and place it again for
            // the same correctAnswer, so the player sees the layout from this second pass.
            resetButtons()
            fillButtons()
            placeCorrectAnswer()
        } else {
            //Ответ неверный
            if (attempts < 3) {
                // The first and second wrong presses only mark the pressed button. The third goes
                // to the else branch and draws a new question, with no lose sound and no score.
                playSound(soundPool, answerLoseSound)
                val listButtons = arrayListOf(button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, button10, button11, button12, button13, button14)
                // Making the button unclickable stops the same wrong button from costing another
                // attempt.
                listButtons[index].isClickable = false
                val lastAnswer = listButtons[index]
                clickedButtons.add(listButtons[index])
                lastAnswer.setBackgroundResource(R.drawable.selector_red)
            } else {
                nextQuestion()
            }
        }
    }

    /**
     * Any answer may be returned, repeats included, and it can equal the correct one.
     */
    private fun randomDate(): String {
        val rand = random.nextInt(answers.size)
        return answers[rand]
    }

    /**
     * Fifteen independent draws, so buttons can share values.
     */
    private fun fillButtons() {
        button0.text = randomDate()
        button1.text = randomDate()
        button2.text = randomDate()
        button3.text = randomDate()
        button4.text = randomDate()
        button5.text = randomDate()
        button6.text = randomDate()
        button7.text = randomDate()
        button8.text = randomDate()
        button9.text = randomDate()
        button10.text = randomDate()
        button11.text = randomDate()
        button12.text = randomDate()
        button13.text = randomDate()
        button14.text = randomDate()
    }

    /**
     * These flags live in the companion, so they outlast one instance and keep their value across
     * recreations of this activity within the process.
     */
    companion object {
        var soundOn = true
        var effectOn = true
    }

    override fun onAudioFocusChange(focusChange: Int) {

    }
}
