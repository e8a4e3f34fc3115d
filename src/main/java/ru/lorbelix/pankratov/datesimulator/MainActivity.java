/*
 * Runs the app's main menu screen. It sets up a click-sound pool and reads the sound and ad flags
 * from shared preferences. It then binds four main buttons, six sub-menu buttons and four image
 * buttons, and gives most of them a click sound plus an action. Workout and Game set the static
 * gameMode flag and open the sub-menu. updateMenu shows either the main group or the sub-menu
 * group, based on the static subMenuOpen flag. Each sub-menu button passes its index 0 to 5 to
 * launchTraining, which starts GamingActivity or WorkoutActivity according to gameMode. Back first
 * closes an open sub-menu and only then leaves through the navigator.
 */
package ru.lorbelix.pankratov.datesimulator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import storage.AppData;

/**
 * Основное Activity приложения.
 */

public final class MainActivity extends BaseActivity {

    // Основное меню
    public Button trainingButton;
    /**
     * Main-menu buttons: updateMenu makes them VISIBLE while subMenuOpen is false and GONE while
     * it is true.
     */
    public Button gameButton;
    public Button workoutButton;
    public Button progressButton;
    /**
     * The four image buttons are not touched by updateMenu, so they stay shown in both menu
     * states.
     */
    public ImageButton reviewButton;
    public ImageButton soundSettingsButton;
    public ImageButton shareButton;
    public ImageButton buyButton;

    // Подменю
    public Button button0;
    /**
     * Sub-menu buttons: together with button0, each starts a training whose id equals the digit in
     * its name (0 to 5). They are visible only while subMenuOpen is true.
     */
    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    public Button button5;
    /**
     * This flag is static, so it is not reset when the activity is recreated. onCreate applies its
     * current value through updateMenu, so a recreated screen can open straight into the sub-menu.
     */
    public static boolean subMenuOpen;        // Режим открытого подменю
    /**
     * Read from the preferences under adFreeKey, with true as the default.
     */
    public static boolean adsEnabled = true;     // Показывать ли рекламу
    public static boolean soundEnabled = true;          // Включен ли звук
    
    /**
     * Set to true by the Game button and false by the Workout button, and read only by
     * launchTraining. It starts as false, which selects WorkoutActivity.
     */
    public static boolean gameMode; //игровой или тренировочный режим
    
    /**
     * Built in onCreate and released in onDestroy; playClickSound reads it through the activity
     * that is passed in.
     */
    public SoundPool soundPool;        // Пул звуков
    /**
     * Id returned by SoundPool.load for the click sound; every playClickSound call in this class
     * passes this value.
     */
    public int soundId;                // id звука нажатия
    public AppData prefsStore;        // Объект доступа к данным

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The XOR flips FLAG_FULLSCREEN instead of setting it: if the window flags lack it, it is
        // added; if they already have it, it is removed. The changed attributes only take effect
        // through setAttributes below.
        Window window = this.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Переключаем полноэкранный режим окна
        attrs.flags ^= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window = this.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        window.setAttributes(attrs);
        // The pool is tagged as game UI sound effects. It is built before super.onCreate and
        // allows up to 100 streams at once.
        AudioAttributes audioAttributes = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        SoundPool.Builder poolBuilder = new SoundPool.Builder();

        poolBuilder.setAudioAttributes(audioAttributes).setMaxStreams(100);
        this.soundPool = poolBuilder.build();
        SoundPool pool = this.soundPool;
        // SoundPool.Builder.build() has just been called, so this check only guards the
        // Kotlin-style non-null contract.
        if (pool == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // The click sound is loaded with priority 1, and the returned id is kept for every later
        // playClickSound call.
        this.soundId = pool.load(this, R.raw.next, 1);
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // layout uses it.
        this.setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        // A new AppData is created on each onCreate. Its preferences field is filled before
        // getPreferences() is read below, in MODE_PRIVATE under the file name from data.prefsName.
        prefsStore = new AppData();
        
        AppData data = prefsStore;
        
        SharedPreferences preferences;
        preferences = this.getSharedPreferences(data.prefsName, MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(preferences, "getSharedPreferences(dat…_PREFENCES, MODE_PRIVATE)");
        data.preferences = preferences;


        // prefsStore was assigned a few lines above, so these null checks pass; each one would
        // throw UninitializedPropertyAccessException naming "data".
        data = prefsStore;
        
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
            throw null;
        }
        preferences = data.getPreferences();
        
        // Both flags are read only when the sound key already exists in the preferences. On a
        // first launch neither is read, and both keep their current static values, which are true
        // in a fresh process.
        data = prefsStore;
        
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
            throw null;
        }
        
        
        //Проверим, были ли сохранены в него данные
        if (preferences.contains(data.soundKey)) {
            
            data = prefsStore;
           
            if (data == null) {
                Intrinsics.throwUninitializedPropertyAccessException("data");
                throw null;
            }
            preferences = data.getPreferences();
            
            data = prefsStore;
            
            if (data == null) {
                Intrinsics.throwUninitializedPropertyAccessException("data");
                throw null;
            }
            boolean defaultValue = true;
            
            // getBoolean returns the default true if the key is missing, so a stored false is the
            // only way to mute the click sound.
            soundEnabled = preferences.getBoolean(data.soundKey, defaultValue);

            data = prefsStore;
            
            if (data == null) {
                Intrinsics.throwUninitializedPropertyAccessException("data");
                throw null;
            }
            preferences = data.getPreferences();
            
            data = prefsStore;
            
            if (data == null) {
                Intrinsics.throwUninitializedPropertyAccessException("data");
                throw null;
            }
            defaultValue = true;
            

            // The presence check above tests soundKey, not adFreeKey. If only soundKey was ever
            // stored, this read falls back to true.
            adsEnabled = preferences.getBoolean(data.adFreeKey, defaultValue);
        }

        // Each lookup is null-checked with the id in the message and then cast. A view of the
        // wrong type under this id would throw ClassCastException.
        View findViewById = this
                .findViewById(R.id.buttonTraining);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.buttonTraining)");

        trainingButton = (Button) findViewById;

        findViewById = this
                .findViewById(R.id.buttonGame);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.buttonGame)");

        gameButton = (Button) findViewById;

        findViewById = this
                .findViewById(R.id.buttonWorkout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.buttonWorkout)");

        workoutButton = (Button) findViewById;

        findViewById = this
                .findViewById(R.id.buttonGameProgress);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.buttonGameProgress)");

        progressButton = (Button) findViewById;
        findViewById = this
                .findViewById(R.id.button0);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.button0)");

        button0 = (Button) findViewById;

        findViewById = this
                .findViewById(R.id.button1);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.button1)");

        button1 = (Button) findViewById;

        findViewById = this
                .findViewById(R.id.button2);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.button2)");

        button2 = (Button) findViewById;


        findViewById = this
                .findViewById(R.id.button3);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.button3)");

        button3 = (Button) findViewById;


        findViewById = this
                .findViewById(R.id.button4);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.button4)");

        button4 = (Button) findViewById;

        findViewById = this
                .findViewById(R.id.button5);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.button5)");

        button5 = (Button) findViewById;


        findViewById = this
                .findViewById(R.id.buttonReview);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.buttonReview)");

        reviewButton = (ImageButton) findViewById;

        findViewById = this
                .findViewById(R.id.buttonSettingsSound);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.buttonSettingsSound)");

        soundSettingsButton = (ImageButton) findViewById;

        findViewById = this
                .findViewById(R.id.buttonShare);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.buttonShare)");

        shareButton = (ImageButton) findViewById;

        findViewById = this
                .findViewById(R.id.buttonBuy);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.buttonBuy)");

        buyButton = (ImageButton) findViewById;

        // updateMenu reads all ten menu and sub-menu buttons, so it must run only after every one
        // of them is bound above. Otherwise it would throw UninitializedPropertyAccessException.
        this.updateMenu();

        Button buttonTraining = trainingButton;

        if (buttonTraining == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnTraining");
            throw null;
        }

        // Training opens TrainingActivity directly, without going through the sub-menu or
        // gameMode.
        buttonTraining.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        Intent intent = new Intent(MainActivity.this, TrainingActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                });

        Button button = workoutButton;
        
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnWorkout");
            throw null;
        }
        
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);
                        // gameMode is set before the sub-menu is shown, so whichever sub-menu
                        // button is pressed next starts WorkoutActivity.
                        gameMode = false;

                        subMenuOpen = true;

                        //обновляем главное меню
                        MainActivity.this.updateMenu();
                    }
                });

        button = gameButton;
        
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnGame");
            throw null;
        }
        
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);
                        // With gameMode true, the next sub-menu button starts GamingActivity
                        // instead.
                        gameMode = true;

                        subMenuOpen = true;

                        //обновляем главное меню
                        MainActivity.this.updateMenu();
                    }
                });

        button = progressButton;
        
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnProgress");
            throw null;
        }
        
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        // Progress opens AchievementsActivity and leaves the menu state unchanged.
                        Intent intent = new Intent(MainActivity.this, AchievementsActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                });

        ImageButton imageButton = shareButton;
        
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnShare");
            throw null;
        }
        
        imageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        // Sends the store link as plain text through a system chooser titled
                        // "Поделиться", so the user picks the receiving app.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, "DateSimulator - http://play.google.com/store/apps/details?id=ru.lorbelix.sample.datesimulator");
                        intent.setType("text/plain");
                        MainActivity.this.startActivity(Intent.createChooser(intent, "Поделиться"));
                    }
                });

        imageButton = soundSettingsButton;
        
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnSettingsSound");
            throw null;
        }
        
        // Unlike the other buttons, this one plays no click sound before opening SettingsActivity.
        imageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                });

        imageButton = reviewButton;
        
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnReview");
            throw null;
        }
        
        imageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        // Opens the app's own store page in whatever handles ACTION_VIEW for that
                        // address.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=ru.lorbelix.sample.datesimulator"));
                        MainActivity.this.startActivity(browserIntent);
                    }
                });

        imageButton = buyButton;
        
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnBuy");
            throw null;
        }
        
        imageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        // Opens BuyActivity, which is separate from the adsEnabled flag read
                        // above.
                        Intent intent = new Intent(MainActivity.this, BuyActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                });

        button = button0;
        
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtn0");
            throw null;
        }
        
        // The six sub-menu handlers differ only in the id they pass to launchTraining: 0 here, up
        // to 5 for button5.
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        launchTraining(MainActivity.this, 0);
                    }
                });

        button = button1;
        
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtn1");
            throw null;
        }

        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        launchTraining(MainActivity.this, 1);
                    }
                });

        button = button2;

        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtn2");
            throw null;
        }

        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        launchTraining(MainActivity.this, 2);
                    }
                });

        button = button3;

        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtn3");
            throw null;
        }

        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        launchTraining(MainActivity.this, 3);
                    }
                });

        button = button4;

        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtn4");
            throw null;
        }

        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        launchTraining(MainActivity.this, 4);
                    }
                });

        button = button5;

        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtn5");
            throw null;
        }

        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        //При клике на кнопку - воспроизведем соответствующий звук.
                        playClickSound(MainActivity.this, MainActivity.this.soundId);

                        launchTraining(MainActivity.this, 5);
                    }
                });
    }

    /**
     * Throws through checkNotNullParameter only when text is null; for any other string it returns
     * without doing anything.
     */
    public final void checkText(String text) {
        if (text == null) {
            Intrinsics.checkNotNullParameter(text, "text");
            throw null;
        }
    }
    
    /**
     * Sets the two button groups to opposite states: the six sub-menu buttons follow subMenuOpen
     * and the four main buttons follow its inverse. GONE removes a view from layout, unlike
     * INVISIBLE, so the shown group can take the space of the hidden one.
     */
    public final void updateMenu() {
        Button subButton;
        Button menuButton;
        if (subMenuOpen) {
            subButton = button0;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn0");
                throw null;
            }

            subButton.setVisibility(View.VISIBLE);

            subButton = button1;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn1");
                throw null;
            }

            subButton.setVisibility(View.VISIBLE);

            subButton = button2;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn2");
                throw null;
            }

            subButton.setVisibility(View.VISIBLE);

            subButton = button3;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn3");
                throw null;
            }

            subButton.setVisibility(View.VISIBLE);

            subButton = button4;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn4");
                throw null;
            }

            subButton.setVisibility(View.VISIBLE);

            subButton = button5;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn5");
                throw null;
            }

            subButton.setVisibility(View.VISIBLE);

            menuButton = trainingButton;
        
            if (menuButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtnTraining");
                throw null;
            }
        
            menuButton.setVisibility(View.GONE);
            menuButton = workoutButton;
        
            if (menuButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtnWorkout");
                throw null;
            }
        
            menuButton.setVisibility(View.GONE);
            menuButton = gameButton;
        
            if (menuButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtnGame");
                throw null;
            }
        
            menuButton.setVisibility(View.GONE);
            menuButton = progressButton;
        
            if (menuButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtnProgress");
                throw null;
            }
        
            menuButton.setVisibility(View.GONE);

        } else {
            subButton = button0;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn0");
                throw null;
            }

            subButton.setVisibility(View.GONE);

            subButton = button1;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn1");
                throw null;
            }

            subButton.setVisibility(View.GONE);

            subButton = button2;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn2");
                throw null;
            }

            subButton.setVisibility(View.GONE);

            subButton = button3;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn3");
                throw null;
            }

            subButton.setVisibility(View.GONE);

            subButton = button4;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn4");
                throw null;
            }

            subButton.setVisibility(View.GONE);

            subButton = button5;

            if (subButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtn5");
                throw null;
            }

            subButton.setVisibility(View.GONE);

            menuButton = trainingButton;
        
            if (menuButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtnTraining");
                throw null;
            }
        
            menuButton.setVisibility(View.VISIBLE);
            menuButton = workoutButton;
        
            if (menuButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtnWorkout");
                throw null;
            }
        
            menuButton.setVisibility(View.VISIBLE);
            menuButton = gameButton;
        
            if (menuButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtnGame");
                throw null;
            }
        
            menuButton.setVisibility(View.VISIBLE);
            menuButton = progressButton;
        
            if (menuButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBtnProgress");
                throw null;
            }

            menuButton.setVisibility(View.VISIBLE);
        }
    }

    public static final void launchTraining(MainActivity activity, int trainingId) {

        //В соответствии с типом режима, разные активити тренировки.
        BaseActivity trainingActivity = gameMode
                ? new GamingActivity()
                : new WorkoutActivity();

        Intent intent = new Intent(activity, trainingActivity.getClass());
        // The receiving activity must read the id under this exact key spelling. For example, with
        // gameMode true, button3 starts GamingActivity with traningTag = 3.
        intent.putExtra("traningTag", trainingId);
        activity.startActivity(intent);
    }
    
    /**
     * Does nothing while soundEnabled is false. Otherwise it plays the sound at volume 0.1 on both
     * channels, with priority 0, no loop (0) and normal rate (1.0).
     */
    public static final void playClickSound(MainActivity activity, int soundId) {
        if (soundEnabled) {
            SoundPool pool = activity.soundPool;
            if (pool == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                pool.play(soundId, 0.1F, 0.1F, 0, 0, 1.0F);
            }
        }
    }

    @Override
    public void onBackPressed() {
        MainActivity activity;

        // Back from an open sub-menu only closes it and redraws the main menu. Back with the
        // sub-menu closed leaves through the navigator inherited from BaseActivity.
        if (subMenuOpen) {
            subMenuOpen = false;
            activity = this;
            activity.updateMenu();
        } else {
            navigator.goBack();
        }
    }

    @Override
    public void onDestroy() {
        // The pool is released before super.onDestroy, which frees its loaded sound; any
        // playClickSound call on this instance after that point would use a released pool.
        soundPool.release();
        super.onDestroy();
    }
}
