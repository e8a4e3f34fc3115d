/*
 * Runs a quiz screen where the player sees a question from a raw text resource and types a
 * four-digit numeric answer on an on-screen keypad into four single-digit fields. onCreate picks
 * the resource from the "traningTag" intent extra and splits its lines into answers and questions.
 * It then wires the buttons and calls nextQuestion, which draws a random pair and stores its
 * number in the shared currentAnswer. Checking an answer or using a hint changes counters in the
 * companion object, and saveProgress adds those session counters to totals in SharedPreferences
 * and then zeroes them. Background music runs as a separate service started and stopped here,
 * while short effects play through a SoundPool that onDestroy releases.
 */
package ru.lorbelix.pankratov.datesimulator

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import base.BaseActivity

import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.MobileAds

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Random

import dialogs.HintDialog
import dialogs.ResultDialog
import dialogs.RulesDialog

import ru.lorbelix.pankratov.datesimulator.services.AudioServiceWorkout

import storage.AppData

/**
 * View references are found in onCreate, while game state that outlives one instance lives in the
 * companion object.
 */
class GamingActivity :
    BaseActivity()
{
    /**
     * Built with its constructor in onCreate and used here only to pass debug strings to
     * checkText.
     */
    var mainActivity: MainActivity? = null
    var mAppData: AppData? = null
    var mBannerAdView: BannerAdView? = null
    var mAdRequest: AdRequest? = null
    var soundPool: SoundPool? = null
    var nextSoundId = 0
    var answerWinSoundId = 0
    var answerLoseSoundId = 0
    var mQuestionStr: TextView? = null
    var mAnswerStr1: EditText? = null
    var mAnswerStr2: EditText? = null
    var mAnswerStr3: EditText? = null
    var mAnswerStr4: EditText? = null
    var mHintAnswer: Button? = null
    var mStartAnswer: Button? = null
    var mQestForward: Button? = null
    var mCleanAnswer: Button? = null
    var mSoundOnOff: ImageButton? = null
    var mReferencePravilaGame: ImageButton? = null
    /**
     * Parallel lists where mQuestions[i] pairs with mAnswers[i], both filled in onCreate from
     * alternating lines.
     */
    val mQuestions = ArrayList<String>()
    val mAnswers = ArrayList<String>()
    var mTextCounterHintGame: TextView? = null
    var mButton0: Button? = null
    var mButton1: Button? = null
    var mButton2: Button? = null
    var mButton3: Button? = null
    var mButton4: Button? = null
    var mButton5: Button? = null
    var mButton6: Button? = null
    var mButton7: Button? = null
    var mButton8: Button? = null
    var mButton9: Button? = null
    var mButtonEraser: Button? = null
    /**
     * Stops the background music service after the default back handling.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        stopService(Intent(this@GamingActivity, AudioServiceWorkout::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        var currentData = 0
        trainingType = intent.getIntExtra("traningTag", 0)
        // Each training type from 0 to 5 selects one raw question file.
        when (trainingType) {
            0 -> {
                currentData = R.raw.dates
            }
            1 -> {
                currentData = R.raw.allpravleniya
            }
            2 -> {
                currentData = R.raw.allbitvi
            }
            3 -> {
                currentData = R.raw.allvoini
            }
            4 -> {
                currentData = R.raw.allreforms
            }
            5 -> {
                currentData = R.raw.allhistory
            }
        }
        // Any read error is swallowed, leaving the lists with whatever lines were read before it.
        try {
            val inputStream = resources.openRawResource(currentData)
            val bufferedReader = BufferedReader(
                InputStreamReader(inputStream)
            )
            var count = 0
            var line: String? = bufferedReader.readLine()
            while (line != null) {
                if (count % 2 == 0) {
                    mAnswers.add(line)
                } else {
                    mQuestions.add(line)
                }
                count++
                line = bufferedReader.readLine()
            }
            bufferedReader.close()
        } catch (e: Exception) {
        }
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // Built before super.onCreate; playSound plays the loaded samples and onDestroy releases
        // the pool.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(100)
            .build()
        // load returns sample IDs, which are kept so the click handlers can pass them to
        // playSound.
        nextSoundId = soundPool!!.load(this, R.raw.next, 1)
        answerWinSoundId = soundPool!!.load(this, R.raw.answerwin, 1)
        answerLoseSoundId = soundPool!!.load(this, R.raw.answerlose, 1)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gaming)


        // инициализация MobileAds
        MobileAds.initialize(
            this@GamingActivity
        ) {}

        // Finds the banner view
        mBannerAdView = findViewById(R.id.banner_view)

        // если стоит Включить рекламу
        if (MainActivity.adsEnabled) {
            // The block ID for your ad unit
            mBannerAdView!!.setBlockId("YOUR_BLOCK_ID")
            mBannerAdView!!.setAdSize(AdSize.BANNER_320x50)

            // Creating an ad targeting object.
            mAdRequest = AdRequest.Builder().build()

            // add listener
            mBannerAdView!!.setBannerAdEventListener(adEventListener)

            // Load an ad.
            mBannerAdView!!.loadAd(mAdRequest!!)
        }


        mainActivity = MainActivity()
        mAppData = AppData()
        val sharedPref =
            getSharedPreferences(mAppData!!.prefsName, Context.MODE_PRIVATE)
        mAppData!!.preferences = sharedPref
        mButton0 = findViewById(R.id.btn0)
        mButton1 = findViewById(R.id.btn1)
        mButton2 = findViewById(R.id.btn2)
        mButton3 = findViewById(R.id.btn3)
        mButton4 = findViewById(R.id.btn4)
        mButton5 = findViewById(R.id.btn5)
        mButton6 = findViewById(R.id.btn6)
        mButton7 = findViewById(R.id.btn7)
        mButton8 = findViewById(R.id.btn8)
        mButton9 = findViewById(R.id.btn9)
        mButtonEraser = findViewById(R.id.btnEraser)
        mQuestionStr = findViewById(R.id.textViewQuestion)
        mAnswerStr1 = findViewById(R.id.editTextNumber1)
        mAnswerStr2 = findViewById(R.id.editTextNumber2)
        mAnswerStr3 = findViewById(R.id.editTextNumber3)
        mAnswerStr4 = findViewById(R.id.editTextNumber4)
        mHintAnswer = findViewById(R.id.buttonHint)
        mStartAnswer = findViewById(R.id.buttonStart)
        mQestForward = findViewById(R.id.buttonQest)
        mSoundOnOff = findViewById(R.id.buttonSound)
        mReferencePravilaGame = findViewById(R.id.buttonReference)
        mTextCounterHintGame = findViewById(R.id.textViewHintGame)
        // The hint count is read only when the key exists, so on a first run the companion default
        // of 10 stays.
        if (mAppData!!.preferences.contains(mAppData!!.hintKey))
        {
            hintCount = mAppData!!.preferences.getInt(mAppData!!.hintKey, 0)
            mainActivity!!.checkText("----------------- получили hint -------------- $hintCount ---")
        }
        mTextCounterHintGame?.text = hintCount.toString()
        // Both sound flags likewise keep their default of true when their keys are absent.
        if (mAppData!!.preferences.contains(mAppData!!.soundKey)) mSoundStatus =
            mAppData!!.preferences.getBoolean(mAppData!!.soundKey, true)
        if (mAppData!!.preferences.contains(mAppData!!.effectsKey)) mSoundEffectsStatus =
            mAppData!!.preferences.getBoolean(mAppData!!.effectsKey, true)

        mQuestionStr?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                playSound(nextSoundId)
                nextQuestion()
            }
        })
        mHintAnswer?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                // With no hints left, HintDialog is shown with activity = 2 instead of a field
                // being filled.
                if (hintCount <= 0)
                {
                    playSound(answerLoseSoundId)
                    val mBundle = Bundle()
                    mBundle.putInt("activity", 2)
                    val mDialogFragment = HintDialog()
                    mDialogFragment.arguments = mBundle
                    mDialogFragment.show(supportFragmentManager, "DialogScreen")
                }
                else
                {
                    playSound(nextSoundId)
                    // A currentAnswer of 0 is taken as no question loaded, so no hint is given.
                    if (currentAnswer != 0 && hintCount > 0)
                    {
                        playSound(nextSoundId)
                        val emptyFields = ArrayList<Int>()
                        val str1 = mAnswerStr1?.text.toString()
                        val str2 = mAnswerStr2?.text.toString()
                        val str3 = mAnswerStr3?.text.toString()
                        val str4 = mAnswerStr4?.text.toString()
                        if (str1.isEmpty()) emptyFields.add(0)
                        if (str2.isEmpty()) emptyFields.add(1)
                        if (str3.isEmpty()) emptyFields.add(2)
                        if (str4.isEmpty()) emptyFields.add(3)
                        if (emptyFields.isEmpty())
                        {
                            Toast.makeText(this@GamingActivity, "Все поля заполнены", Toast.LENGTH_SHORT)
                                .show()
                        }
                        else
                        {
                            val itemToFill = emptyFields.random()
                            // Zero-padding to four places lines each digit up with its field
                            // index: for currentAnswer 988 the string is "0988", so itemToFill 0
                            // gives "0" and 1 gives "9".
                            val answerDigit = "%04d".format(currentAnswer)[itemToFill].toString()
                            when(itemToFill)
                            {
                                0 -> mAnswerStr1?.setText(answerDigit)
                                1 -> mAnswerStr2?.setText(answerDigit)
                                2 -> mAnswerStr3?.setText(answerDigit)
                                3 -> mAnswerStr4?.setText(answerDigit)
                            }
                            // The pre-decrement shows the new count, and saveProgress writes it to
                            // preferences at once.
                            mTextCounterHintGame?.text = (--hintCount).toString()
                            saveProgress()
                        }
                    }
                }
            }
        })
        mQestForward?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                playSound(nextSoundId)
                nextQuestion()
            }
        })
        mStartAnswer?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                playSound(nextSoundId)
                // Hides the keyboard for all four fields, since any of them may hold focus.
                hideKeyboard(mAnswerStr1!!)
                hideKeyboard(mAnswerStr2!!)
                hideKeyboard(mAnswerStr3!!)
                hideKeyboard(mAnswerStr4!!)
                // If every field is empty the joined string is empty and parseInt throws
                // NumberFormatException, which ends in the toast.
                try {
                    val str1 = mAnswerStr1?.text.toString()
                    val str2 = mAnswerStr2?.text.toString()
                    val str3 = mAnswerStr3?.text.toString()
                    val str4 = mAnswerStr4?.text.toString()
                    checkAnswer(str1, str2, str3, str4, answerWinSoundId, answerLoseSoundId)
                } catch (ex: NumberFormatException) {
                    Toast.makeText(this@GamingActivity, "Введите цифры", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
        // Each keypad button passes its digit to enterDigit, which puts it in the first empty
        // answer field.
        mButton0!!.setOnClickListener {
            playSound(nextSoundId)
            enterDigit(0)
        }
        mButton1!!.setOnClickListener {
            playSound(nextSoundId)
            enterDigit(1)
        }
        mButton2!!.setOnClickListener {
            playSound(nextSoundId)
            enterDigit(2)
        }
        mButton3!!.setOnClickListener {
            playSound(nextSoundId)
            enterDigit(3)
        }
        mButton4!!.setOnClickListener {
            playSound(nextSoundId)
            enterDigit(4)
        }
        mButton5!!.setOnClickListener {
            playSound(nextSoundId)
            enterDigit(5)
        }
        mButton6!!.setOnClickListener {
            playSound(nextSoundId)
            enterDigit(6)
        }
        mButton7!!.setOnClickListener {
            playSound(nextSoundId)
            enterDigit(7)
        }
        mButton8!!.setOnClickListener {
            playSound(nextSoundId)
            enterDigit(8)
        }
        mButton9!!.setOnClickListener {
            playSound(nextSoundId)
            enterDigit(9)
        }
        // Clears all four fields so entry starts again from the first one.
        mButtonEraser!!.setOnClickListener {
            playSound(nextSoundId)
            mAnswerStr1?.setText("")
            mAnswerStr2?.setText("")
            mAnswerStr3?.setText("")
            mAnswerStr4?.setText("")
        }
        // Toggles only the background music; the new state is kept in the companion flag and is
        // not written to preferences here.
        mSoundOnOff?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                if (mSoundStatus) {
                    mSoundStatus = false
                    mSoundOnOff?.setImageResource(R.drawable.ic_sound_off)
                    stopService(Intent(this@GamingActivity, AudioServiceWorkout::class.java))
                } else {
                    mSoundStatus = true
                    mSoundOnOff?.setImageResource(R.drawable.ic_sound_on)
                    startService(Intent(this@GamingActivity, AudioServiceWorkout::class.java))
                }
            }
        })
        // Applies the loaded music state to the icon and starts the service if music is on.
        if (mSoundStatus) {
            mSoundOnOff?.setImageResource(R.drawable.ic_sound_on)
            startService(Intent(this@GamingActivity, AudioServiceWorkout::class.java))
        } else {
            mSoundOnOff?.setImageResource(R.drawable.ic_sound_off)
        }
        // Shows the rules text from resources in RulesDialog.
        mReferencePravilaGame?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                val textPravila = getString(R.string.text_pravila_gaming)
                val mBundle = Bundle()
                mBundle.putString("text", textPravila)
                val mDialogFragment = RulesDialog()
                mDialogFragment.arguments = mBundle
                mDialogFragment.show(supportFragmentManager, "dialogPravila")
            }
        })
        // Loads the first question only after every view and list is ready.
        nextQuestion()
    }

    /**
     * Treats answerCount, questionCount and scorePoints as changes since the last save: each is
     * added to its stored total, written back and then zeroed so it is not added twice. For
     * example, a stored answers total of 5 and a session answerCount of 1 writes 6 and leaves
     * answerCount at 0. hintCount is written as it stands, not added, and apply writes in the
     * background.
     */
    @SuppressLint("CommitPrefEdits")
    fun saveProgress()
    {
        var mAnswerCountDataSet = 0
        if (mAppData!!.preferences.contains(mAppData!!.answersKey))
            mAnswerCountDataSet = mAppData!!.preferences.getInt(mAppData!!.answersKey, 0)

        var mQuestionAnswerCountDataSet = 0
        if (mAppData!!.preferences.contains(mAppData!!.questionsKey))
            mQuestionAnswerCountDataSet = mAppData!!.preferences.getInt(mAppData!!.questionsKey, 0)

        var mQuestionPointsDataSet = 0
        if (mAppData!!.preferences.contains(mAppData!!.questionsKey))
            mQuestionPointsDataSet = mAppData!!.preferences.getInt(mAppData!!.scoreKey, 0)

        answerCount += mAnswerCountDataSet
        questionCount += mQuestionAnswerCountDataSet
        scorePoints += mQuestionPointsDataSet

        val sharedPrefEditor = mAppData!!.preferences.edit()
        sharedPrefEditor.putInt(mAppData!!.hintKey, hintCount)
        sharedPrefEditor.putInt(mAppData!!.answersKey, answerCount)
        sharedPrefEditor.putInt(mAppData!!.questionsKey, questionCount)
        sharedPrefEditor.putInt(mAppData!!.scoreKey, scorePoints)
        sharedPrefEditor.apply()
        mainActivity!!.checkText("----------------- ЗАПИСАЛИ hint -------------- $hintCount ---")
        mainActivity!!.checkText("----------------- ЗАПИСАЛИ счетчик ответов --- $answerCount ---")
        mainActivity!!.checkText("----------------- ЗАПИСАЛИ счетчик вопросов --- $questionCount ---")
        mainActivity!!.checkText("----------------- ЗАПИСАЛИ баллы --- $scorePoints ---")
        // сохранённое уже учтено: дальше считаем с нуля
        answerCount = 0
        questionCount = 0
        scorePoints = 0
    }

    /**
     * Joins the four field texts and compares the parsed number with currentAnswer, so leading
     * zeros do not matter: 0, 9, 8, 8 gives 988. A partly filled set such as 1, 9 and two empty
     * fields parses as 19 and is judged on that value, while all-empty fields throw
     * NumberFormatException to the caller.
     */
    fun checkAnswer(str1: String, str2: String, str3: String, str4: String, winSound: Int, loseSound: Int)
    {
        val userAnswer = Integer.parseInt(str1+str2+str3+str4)

        var pointResultText = ""
        // правильно
        if (userAnswer == currentAnswer) {
            answerCount++
            mainActivity!!.checkText("--- mAnswerCount + 1 = $answerCount ---")
            mResultText = getString(R.string.text_win)
            isWin = true
            // A correct answer also earns a hint, shown and then saved by saveProgress.
            mTextCounterHintGame!!.text = (++hintCount).toString()
            saveProgress()
            pointResultText = "+ 3 Балла\n\n+ 1 Подсказка"
            // saveProgress has already run and zeroed the counters, so these three points stay in
            // scorePoints until the next save, such as a hint or onDestroy.
            scorePoints += 3
            playSound(winSound)
        } else { // ошибка
            mResultText = getString(R.string.text_lose)
            pointResultText = "- 2 Балла"
            // The two-point loss is held in scorePoints and reaches preferences at the next
            // saveProgress.
            scorePoints -= 2
            playSound(loseSound)
        }
        val mBundle = Bundle()
        mBundle.putString("WinLose", mResultText)
        // currentAnswer is read before nextQuestion replaces it, so the dialog shows the answer to
        // the question just checked.
        mBundle.putString("WinAnswer", currentAnswer.toString())
        mBundle.putString("WinLoseScore", pointResultText)
        mBundle.putBoolean("WinLoseImage", isWin)
        mBundle.putBoolean("PROFF", true)
        val mDialogFragment = ResultDialog()
        mDialogFragment.arguments = mBundle
        mDialogFragment.show(supportFragmentManager, "DialogRez")
        // Reset after being copied into the bundle so the next result starts as a loss.
        isWin = false
        nextQuestion()
    }

    /**
     * Clears the fields, picks a random index into mQuestions, stores the matching answer as an
     * Int in currentAnswer and counts the question as asked. Random.nextInt needs a positive
     * bound, so mQuestions must not be empty, and a non-numeric answer line makes toInt throw
     * NumberFormatException.
     */
    fun nextQuestion()
    {
        mQuestionStr?.text = ""
        mAnswerStr1?.setText("")
        mAnswerStr2?.setText("")
        mAnswerStr3?.setText("")
        mAnswerStr4?.setText("")
        val count = mQuestions.size
        val rand2 = mRandom.nextInt(count)
        mQuestionStr?.text = mQuestions[rand2]
        currentAnswer = mAnswers[rand2].toInt()
        questionCount++
        mainActivity!!.checkText("--- mQuestCount + 1 = $questionCount ---")
    }

    /**
     * Saves the pending counter changes, stops the music and releases the SoundPool, after which
     * playSound must not run.
     */
    override fun onDestroy() {
        super.onDestroy()
        saveProgress()
        stopService(Intent(this@GamingActivity, AudioServiceWorkout::class.java))
        soundPool?.release()
    }

    /**
     * Plays at volume 0.1 on both channels with priority 0, no loop and normal rate, and only
     * while effects are enabled.
     */
    fun playSound(sound: Int) {
        if (mSoundEffectsStatus) {
            soundPool!!.play(sound, 0.1f, 0.1f, 0, 0, 1.0f)
        }
    }

    fun hideKeyboard(view: View) {
        val inputMethodManager =
            view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Fills fields strictly from left to right: the digit goes into the first empty field, and a
     * press with all four filled is ignored until the eraser or nextQuestion clears them.
     */
    fun enterDigit(digit: Int)
    {
        val str1 = mAnswerStr1?.text.toString()
        val str2 = mAnswerStr2?.text.toString()
        val str3 = mAnswerStr3?.text.toString()
        val str4 = mAnswerStr4?.text.toString()

        val indexToAdd = if(str1 == "") mAnswerStr1
        else if(str2 == "") mAnswerStr2
        else if(str3 == "") mAnswerStr3
        else if(str4 == "") mAnswerStr4
        else return

        indexToAdd?.setText(digit.toString())
    }

    /**
     * Created with the activity object, so it already exists when onCreate attaches it; the banner
     * is shown once an ad loads and the other events are ignored.
     */
    val adEventListener: BannerAdEventListener = object : BannerAdEventListener
    {
        override fun onAdLoaded() {
            mBannerAdView!!.visibility = View.VISIBLE
        }
        override fun onAdFailedToLoad(adRequestError: AdRequestError) {}
        override fun onLeftApplication() {}
        override fun onReturnedToApplication() {}
    }

    /**
     * Shared by all instances for the life of the process, so counters and flags survive the
     * activity being recreated; hintCount starts at 10 and both sound flags at true until
     * preferences override them.
     */
    companion object
    {
        var trainingType = 0
        var isWin = false
        // Zero means no question is loaded; the hint button checks for it.
        var currentAnswer = 0
        var questionCount = 0
        var answerCount = 0
        var scorePoints = 0
        val mRandom = Random()
        var mResultText = ""
        var hintCount = 10
        var mSoundStatus = true
        var mSoundEffectsStatus = true
    }
}
