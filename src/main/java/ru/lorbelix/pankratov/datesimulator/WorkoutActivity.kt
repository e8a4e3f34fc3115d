/*
 * Runs a guessing drill: it reads a raw text resource of alternating answer and question lines,
 * shows a random question and puts answers on ten buttons, one of which is set to the correct
 * value. Button presses go through checkAnswer, and the hint button through its own listener; both
 * count mistakes with registerMistake, and three wrong presses end the round in a ResultDialog.
 * Round state, the hint count and the sound flags live in the companion object, so every instance
 * shares them. The hint count is loaded from SharedPreferences through AppData and written back,
 * and background music runs in AudioServiceWorkout while the music flag is on.
 */
package ru.lorbelix.pankratov.datesimulator

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import base.BaseActivity

import dialogs.ResultDialog
import dialogs.RulesDialog
import dialogs.HintDialog

import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.MobileAds

import ru.lorbelix.pankratov.datesimulator.services.AudioServiceWorkout

import storage.AppData
import util.ButtonValues

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Random

/**
 * Registers itself as the audio focus listener in onCreate and gives focus up in onDestroy; focus
 * changes themselves are ignored.
 */
class WorkoutActivity : BaseActivity(), AudioManager.OnAudioFocusChangeListener{

    // BANNER YANDEX ADS
    private inner class AdEventListener : BannerAdEventListener {

        /**
         * The banner is made visible only here, so a failed load leaves it at the visibility the
         * layout gives it.
         */
        override fun onAdLoaded() {
            // If this callback occurred, the ad has already been uploaded and you can show the banner.
            bannerAdView!!.visibility = View.VISIBLE
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            // Ad request error.
        }

        override fun onLeftApplication() {
            // Call when a user has clicked on an ad. The user leaves the application.
        }

        override fun onReturnedToApplication() {
            // Call when the user was on the ad screen and has returned to the application.
        }
    }
    /**
     * Found on every launch, but given a block id, size and request only when
     * MainActivity.adsEnabled is true.
     */
    private var bannerAdView:BannerAdView? = null
    private var adRequest: AdRequest? = null

    // Смена звукового фокуса не обрабатывается
    override fun onAudioFocusChange(focusChange: Int) {

    }

    /**
     * Filled in onCreate from the raw resource; the question at index i has its answer at
     * options[i].
     */
    private val questions = ArrayList<String>()
    /**
     * Answers as text. An entry becomes the correct answer through toInt, and any entry may be
     * drawn as a decoy for a button.
     */
    private val options = ArrayList<String>()
    /**
     * Buttons disabled in the current round by a wrong press or a hint; the hint listener reads it
     * so it never picks the same button twice, and loadNextQuestion clears it.
     */
    private val usedButtons = ArrayList<Button>()

    private lateinit var questionText: TextView
    private var soundPool: SoundPool? = null
    /**
     * Ids returned by SoundPool.load in onCreate; they stay 0 until then.
     */
    private var winSoundId: Int = 0
    private var loseSoundId: Int = 0
    private var nextQuestSoundId: Int = 0


    private lateinit var mainActivity: MainActivity
    private lateinit var prefsData: AppData

    private lateinit var answerButton0 : Button
    private lateinit var answerButton1 : Button
    private lateinit var answerButton2 : Button
    private lateinit var answerButton3 : Button
    private lateinit var answerButton4 : Button
    private lateinit var answerButton5 : Button
    private lateinit var answerButton6 : Button
    private lateinit var answerButton7 : Button
    private lateinit var answerButton8 : Button
    private lateinit var answerButton9 : Button

    private lateinit var hintButton : Button
    private lateinit var referenceButton : ImageButton
    private lateinit var soundButton : ImageButton
    private lateinit var hintCounter: TextView

    /**
     * Saves the hint count and stops the music before leaving. A started service keeps running
     * until it is stopped, so it is stopped here and in onDestroy.
     */
    override fun onBackPressed() {
        saveHintCount()
        MusicManager.stop()
        stopService(Intent(this, AudioServiceWorkout::class.java))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the inflated layout uses it; the SoundPool is
        // also built before that call.
        setTheme(R.style.AppTheme)

        // Загружаем звуки
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        val builder = SoundPool.Builder()
        builder.setAudioAttributes(audioAttributes)
            .setMaxStreams(100)
        soundPool = builder.build()

        soundPool!!.load(this, R.raw.next, 1)
        // load returns at once and decodes in the background, so a play request made before
        // decoding finishes may stay silent.
        winSoundId = soundPool!!.load(this, R.raw.answerwin, 1)
        loseSoundId = soundPool!!.load(this, R.raw.answerlose, 1)
        nextQuestSoundId = soundPool!!.load(this, R.raw.nextquest, 1)
        super.onCreate(savedInstanceState)
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this) { }

        setContentView(R.layout.activity_workout)

        // BANNER YANDEX ADS
        bannerAdView = findViewById(R.id.banner_view)

        if (MainActivity.adsEnabled) {
            //  Set ad params
            bannerAdView!!.setBlockId("YANDEX_BANNER_BLOCK_ID")
            // Set the sizes of the banner
            bannerAdView!!.setAdSize(AdSize.BANNER_320x50)
            //  Load ad
            adRequest = AdRequest.Builder().build()
            bannerAdView!!.setBannerAdEventListener(AdEventListener())
            bannerAdView!!.loadAd(adRequest!!)
        }


        // Выбираем, какой набор будет выдаваться в Trainings Activity
        trainingTag = intent.getIntExtra("traningTag", 0)

        // Maps the extra "traningTag" (default 0) to a question set. Tags 0 to 5 choose a
        // resource, and any other tag gives 0, which openRawResource rejects with an exception
        // that the catch below swallows, leaving both lists empty.
        val rawId = when(trainingTag) {
            0 -> R.raw.dates
            1 -> R.raw.allpravleniya
            2 -> R.raw.allbitvi
            3 -> R.raw.allvoini
            4 -> R.raw.allreforms
            5 -> R.raw.allhistory
            else -> 0
        }

        // Any read error is swallowed, so the lists keep whatever lines were read before it
        // happened.
        try {
            val inputStream = resources.openRawResource(rawId)
            // Указываем BufferedReader строки и проверяем на null
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String? = reader.readLine()
            var counter = 0
            // Заполняем два массива - текст и ответ
            while (line != null) {
                // Отделяем вопросы от ответов
                if (counter % 2 == 0) {
                    options.add(line)
                } else {
                    questions.add(line)
                }
                line = reader.readLine()
                counter++
            }
            reader.close()
        }catch (e: Exception)
        {
        }

        // This instance is used here only for its checkText calls.
        mainActivity = MainActivity()
        // Этот обьект содержить ключи и значения сохраняемых состояний
        prefsData = AppData()
        // preferences must be set before any read here or any saveHintCount call, so it is
        // assigned right after AppData is created.
        prefsData.preferences = getSharedPreferences(prefsData.prefsName, Context.MODE_PRIVATE)

        // Запрашиваем звуковой фокус
        val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Asks for lasting focus on the music stream with this activity as the listener; onDestroy
        // abandons it.
        am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

        // Находим вьюхи
        // Инициализация контролов
        answerButton0 = findViewById(R.id.btn0)
        answerButton1 = findViewById(R.id.btn1)
        answerButton2 = findViewById(R.id.btn2)
        answerButton3 = findViewById(R.id.btn3)
        answerButton4 = findViewById(R.id.btn4)
        answerButton5 = findViewById(R.id.btn5)
        answerButton6 = findViewById(R.id.btn6)
        answerButton7 = findViewById(R.id.btn7)
        answerButton8 = findViewById(R.id.btn8)
        answerButton9 = findViewById(R.id.btn9)
        hintButton = findViewById(R.id.buttonHint)
        questionText = findViewById(R.id.textViewQuestion)
        referenceButton = findViewById(R.id.buttonReference)
        soundButton = findViewById(R.id.buttonSound)
        hintCounter = findViewById(R.id.textViewHint)
        attemptOval1 = findViewById(R.id.oval1)
        attemptOval2 = findViewById(R.id.oval2)
        attemptOval3 = findViewById(R.id.oval3)

        // hintCount keeps its companion value (10 on a fresh process) unless a saved value exists.
        if (prefsData.preferences.contains(prefsData.hintKey)) {
            hintCount = prefsData.preferences.getInt(prefsData.hintKey, 0)
            mainActivity.checkText("----------------- получили hint -------------- $hintCount ---")
        }
        hintCounter.setText(hintCount.toString())


        // Each flag keeps its in-memory value when its key was never saved.
        if (prefsData.preferences.contains(prefsData.soundKey)) {
            musicEnabled = prefsData.preferences.getBoolean(prefsData.soundKey, true)
        }
        if (prefsData.preferences.contains(prefsData.effectsKey)) {
            effectsEnabled = prefsData.preferences.getBoolean(prefsData.effectsKey, true)
        }

        // Each listener passes the value of its button and the button's own position 0 to 9.
        // checkAnswer uses that position to index its array of the same ten buttons.
        answerButton0.setOnClickListener { checkAnswer(this, ButtonValues.numberOf(answerButton0), 0) }
        answerButton1.setOnClickListener { checkAnswer(this, ButtonValues.numberOf(answerButton1), 1) }
        answerButton2.setOnClickListener { checkAnswer(this, ButtonValues.numberOf(answerButton2), 2) }
        answerButton3.setOnClickListener { checkAnswer(this, ButtonValues.numberOf(answerButton3), 3) }
        answerButton4.setOnClickListener { checkAnswer(this, ButtonValues.numberOf(answerButton4), 4) }
        answerButton5.setOnClickListener { checkAnswer(this, ButtonValues.numberOf(answerButton5), 5) }
        answerButton6.setOnClickListener { checkAnswer(this, ButtonValues.numberOf(answerButton6), 6) }
        answerButton7.setOnClickListener { checkAnswer(this, ButtonValues.numberOf(answerButton7), 7) }
        answerButton8.setOnClickListener { checkAnswer(this, ButtonValues.numberOf(answerButton8), 8) }
        answerButton9.setOnClickListener { checkAnswer(this, ButtonValues.numberOf(answerButton9), 9) }

        // Needs the lists filled and the buttons, question view and ovals found, so it runs after
        // all of them.
        loadNextQuestion()

        //Добавление листенеров на кнопки
        hintButton.setOnClickListener {
            // Если количество подсказок не равно ноль, то проверяем сколько подсказок
            // Если количество подсказок равно нулю, то создаем диалог HintDialog
            if (hintCount == 0){
                val bundle = Bundle()
                bundle.putInt("activity", 1)

                val hintDialog = HintDialog()
                hintDialog.setArguments(bundle)
                hintDialog.show(supportFragmentManager, "DialogScreen")


            } else {
                if (hintCount > 0) {
                    registerMistake()

                    // registerMistake has already run. After two wrong presses, a hint raises the
                    // count to 3 and still works; a further hint raises it to 4, only plays the
                    // sound and uses no hint.
                    if (wrongAttempts > 3) {
                        playSound(loseSoundId)
                    } else {
                        playSound(loseSoundId)
                        // Функция выбора не выбранных кнопок для срабатывания.
                        var indexUnpressedButtons = arrayListOf<Int>()

                        val unpressedButtons = arrayListOf(
                            answerButton0,
                            answerButton1,
                            answerButton2,
                            answerButton3,
                            answerButton4,
                            answerButton5,
                            answerButton6,
                            answerButton7,
                            answerButton8,
                            answerButton9
                        )
                        for (i in unpressedButtons.indices) {
                            // Проверяем, что кнопка не правильная и не выбранная
                            var skipButton = (ButtonValues.numberOf(unpressedButtons[i]) == correctAnswer)

                            // Проверяем есть ли в массиве выбранные кнопки,
                            // если есть, то сравниваем с массивом неперебранных
                            if (usedButtons.isNotEmpty()) {
                                for (j in usedButtons.indices) {
                                    if (usedButtons[j] == unpressedButtons[i]) {
                                        skipButton = true
                                    }
                                }
                            }
                            // если все верно, то добавляем индекс в массив
                            if (!skipButton) {
                                indexUnpressedButtons.add(i)
                            }
                        }

                        mainActivity.checkText("заполняем индексы свободных кнопок ------- : $indexUnpressedButtons")

                        // случайное значение из массива для выбора кнопки
                        val indexRandom = indexUnpressedButtons.random()
                        mainActivity.checkText("indexRandom ----- : $indexRandom")
                        usedButtons.add(unpressedButtons[indexRandom])

                        // Disabled and marked red as a wrong press is in checkAnswer, and recorded
                        // in usedButtons so a later hint skips it.
                        unpressedButtons[indexRandom].isClickable = false
                        unpressedButtons[indexRandom].setBackgroundResource(R.drawable.selector_red)

                        hintCount--
                        hintCounter.text = hintCount.toString()
                        // Saved at once rather than only on exit.
                        saveHintCount()
                    }


                } else {
                    // Reached only when hintCount is negative, since zero is handled above.
                    val toast = Toast.makeText(this,
                        "Отвечай правильно, чтобы получить подсказки",
                        Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
        // Таким же способом подключаем кнопку справка
        referenceButton.setOnClickListener {
            val textId = R.string.text_pravila_workout

            // Берем текст правил из ресурса
            val stringText =  getString(textId)

            // Передаем текст в rulesDialog через аргументы
            val bundle = Bundle()
            // RulesDialog gets the rules text under the key "text".
            bundle.putString("text", stringText)
            val rulesDialog = RulesDialog()
            rulesDialog.setArguments(bundle)
            rulesDialog.show(supportFragmentManager, "dialogPravila")
        }
        // BUTTON - ИЗМЕНЕНИЕ ЗВУКОВ
        soundButton.setOnClickListener {

            // Toggles only the in-memory flag, the icon and the music service; this listener
            // writes nothing to preferences.
            if (musicEnabled) {
                musicEnabled = false
                soundButton.setImageResource(R.drawable.ic_sound_off)


                stopService(Intent(this, AudioServiceWorkout::class.java))

            } else {
                musicEnabled = true
                soundButton.setImageResource(R.drawable.ic_sound_on)

                startService(Intent(this, AudioServiceWorkout::class.java))
            }
        }
        // BUTTON - ИЗМЕНЕНИЕ ЗВУКОВ - ИЗМЕНИТЬ КАРТИНКУ В ЗАВИСИМОСТИ ОТ ВЫВОДА ЗВУКОВ
        if (musicEnabled) {
            soundButton.setImageResource(R.drawable.ic_sound_on)

            startService(Intent(this, AudioServiceWorkout::class.java))

        } else {
            soundButton.setImageResource(R.drawable.ic_sound_off)
        }
    }

    /**
     * apply writes to disk asynchronously. Called after a hint is used, on back press and in
     * onDestroy.
     */
    fun saveHintCount (){
        val editor = prefsData.preferences.edit()
        editor.putInt(prefsData.hintKey, hintCount)
        editor.apply()
        mainActivity.checkText("----------------- ЗАПИСАЛИ hint -------------- $hintCount ---")
    }

    /**
     * Starts a round. It picks a random question, takes its paired answer as the correct value,
     * and resets the mistakes, the ovals and the disabled buttons before refilling the buttons.
     */
    fun loadNextQuestion() {
        playSound(nextQuestSoundId)
        val randomIndex = random.nextInt(questions.size)
        questionText.text = questions[randomIndex]
        // Answer lines must hold plain integers for toInt to succeed.
        correctAnswer = options[randomIndex].toInt()
        usedButtons.clear()

        // Сбрасывание попыток
        wrongAttempts = 0
        attemptOval1.setImageResource(R.drawable.oval_green)
        attemptOval2.setImageResource(R.drawable.oval_green)
        attemptOval3.setImageResource(R.drawable.oval_green)

        // fillOptions must run before placeCorrectAnswer, or the random decoys would overwrite the
        // correct value.
        resetButtons()
        fillOptions()
        placeCorrectAnswer()

    }

    /**
     * Any answer of the set can be drawn, repeats and the correct one included, so several buttons
     * may show the same value.
     */
    private fun randomOption(): String {
        val randomIndex = random.nextInt(options.size)
        return options[randomIndex]
    }

    /**
     * Does the same saving and service stop as onBackPressed, and also releases the SoundPool and
     * the audio focus; after release the pool can't play.
     */
    override fun onDestroy() {
        saveHintCount()
        stopService(Intent(this, AudioServiceWorkout::class.java))
        soundPool?.release()
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(this)
        super.onDestroy()
    }

    /**
     * Compares the button's value with correctAnswer, so any button showing the right value wins,
     * not only the one placeCorrectAnswer chose. A correct press shows the win dialog but starts
     * no new round here.
     */
    private fun checkAnswer(workoutActivity: WorkoutActivity, value: Int, indexOfButton: Int) {
        if (value == correctAnswer) {
            workoutActivity.playSound(winSoundId)
            resultText = workoutActivity.getString(R.string.text_win)
            lastResultWon = true
            workoutActivity.hintCounter.text = hintCount.toString()
            workoutActivity.showResultDialog()
        }
        else {
            workoutActivity.registerMistake()
            // With two red ovals, a third wrong press makes 3 and shows the lose dialog. Mistakes
            // from hints count toward the same total.
            if (wrongAttempts >= 3) {
                workoutActivity.playSound(loseSoundId)
                resultText = workoutActivity.getString(R.string.text_lose)
                lastResultWon = false
                workoutActivity.showResultDialog()
            } else {
                playSound(loseSoundId)

                val allTheButtons = arrayOf(workoutActivity.answerButton0,
                    workoutActivity.answerButton1,
                    workoutActivity.answerButton2,
                    workoutActivity.answerButton3,
                    workoutActivity.answerButton4,
                    workoutActivity.answerButton5,
                    workoutActivity.answerButton6,
                    workoutActivity.answerButton7,
                    workoutActivity.answerButton8,
                    workoutActivity.answerButton9)

                val pressedButton = allTheButtons[indexOfButton]
                // Recorded so the hint listener never picks this button.
                usedButtons.add(allTheButtons[indexOfButton])

                allTheButtons[indexOfButton].isClickable = false
                pressedButton.setBackgroundResource(R.drawable.selector_red)
            }
        }
    }

//    Сбрасывание состояния кнопок
    private fun resetButtons() {
        // Undoes the disabling and red backgrounds set by wrong presses and hints in the last
        // round.
        answerButton0.isClickable = true
        answerButton1.isClickable = true
        answerButton2.isClickable = true
        answerButton3.isClickable = true
        answerButton4.isClickable = true
        answerButton5.isClickable = true
        answerButton6.isClickable = true
        answerButton7.isClickable = true
        answerButton8.isClickable = true
        answerButton9.isClickable = true

        answerButton0.setBackgroundResource(R.drawable.selector_white)
        answerButton1.setBackgroundResource(R.drawable.selector_white)
        answerButton2.setBackgroundResource(R.drawable.selector_white)
        answerButton3.setBackgroundResource(R.drawable.selector_white)
        answerButton4.setBackgroundResource(R.drawable.selector_white)
        answerButton5.setBackgroundResource(R.drawable.selector_white)
        answerButton6.setBackgroundResource(R.drawable.selector_white)
        answerButton7.setBackgroundResource(R.drawable.selector_white)
        answerButton8.setBackgroundResource(R.drawable.selector_white)
        answerButton9.setBackgroundResource(R.drawable.selector_white)
    }

    private fun placeCorrectAnswer() {
        val answerButtons = arrayOf(
            answerButton0, answerButton1, answerButton2,
            answerButton3, answerButton4, answerButton5,
            answerButton6, answerButton7, answerButton8,
            answerButton9
        )

        // Генерируем случайное число от 0 до 9 индекс правильной кнопки
        val correctAnswerIndex = random.nextInt(10)

        // Заполняем этот индекс правильным значением, остальные задаем рандомом
        answerButtons[correctAnswerIndex].text = correctAnswer.toString()
    }

    private fun fillOptions() {
        answerButton0.text = randomOption()
        answerButton1.text = randomOption()
        answerButton2.text = randomOption()
        answerButton3.text = randomOption()
        answerButton4.text = randomOption()
        answerButton5.text = randomOption()
        answerButton6.text = randomOption()
        answerButton7.text = randomOption()
        answerButton8.text = randomOption()
        answerButton9.text = randomOption()
    }

    /**
     * Passes the outcome to ResultDialog through its arguments. The text and the win flag come
     * from the companion fields that checkAnswer sets just before this call.
     */
    private fun showResultDialog() {

        val bundle = Bundle()
        bundle.putString("WinLose", resultText)
        bundle.putString("WinAnswer", correctAnswer.toString())
        bundle.putString("WinLoseScore", "")
        bundle.putBoolean("WinLoseImage", lastResultWon)
        bundle.putBoolean("PROFF", false)

        val resultDialog = ResultDialog()
        resultDialog.setArguments(bundle)

        resultDialog.show(supportFragmentManager, "DialogRez")
    }



    // Отрисовываем три кружка обозначающие кол-во зарегистрированный ошибок

    private lateinit var attemptOval1: ImageView
    private lateinit var attemptOval2: ImageView
    private lateinit var attemptOval3: ImageView

    // Увеличиваем кол-во ошибок и отрисовываем их с помощью кружочков
    private fun registerMistake() {
        // Counts above 3 have no branch, so the ovals simply stay all red. loadNextQuestion turns
        // them green again.
        ++wrongAttempts

        when(wrongAttempts){
            1 -> {
                attemptOval1.setImageResource(R.drawable.oval_red)
            }
            2 -> {
                attemptOval2.setImageResource(R.drawable.oval_red)
            }
            3 -> {
                attemptOval3.setImageResource(R.drawable.oval_red)
            }
        }
    }

    // Вспомогательная методика для воспроизведения звука
    private fun playSound(resourceId: Int) {
        if(effectsEnabled){
            // Plays at a tenth of full volume on both channels, with priority 0, no loop and
            // normal rate.
            soundPool!!.play(resourceId, 0.1f, 0.1f, 0, 0, 1f)
        }
    }

    /**
     * Shared by all instances for the life of the process, so round state and the hint count carry
     * over when the activity is recreated.
     */
    companion object {
        /**
         * Set by loadNextQuestion from the question's answer, and compared in checkAnswer and in
         * the hint listener.
         */
        private var correctAnswer: Int = 0
        //Сколько было сделано ошибок в одном билете
        private var wrongAttempts: Int = 0
        private val random = Random()
        private var  lastResultWon: Boolean = false
        private var  resultText: String = ""
        //Подсказки переносятся во во все приложение
        @JvmStatic
        var hintCount: Int = 10
        /**
         * Read from preferences in onCreate when saved; musicEnabled also flips with the sound
         * button.
         */
        private var musicEnabled: Boolean = true
        private var effectsEnabled: Boolean = true

        /**
         * Tag field which defines which question set would be used
         */
        var trainingTag: Int = 0

    }
}
