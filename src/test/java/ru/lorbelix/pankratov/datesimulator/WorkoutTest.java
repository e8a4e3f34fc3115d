/*
 * Robolectric tests for the year-guessing workout, which can be scored against three misses and
 * offers hints and rules. They also cover its background music service and its ad banner. Each
 * test builds WorkoutActivity through start, finds the right year by looking up the question text
 * in a raw resource, then clicks buttons and reads back drawable resource ids, dialog texts,
 * started services and saved preferences. The hint count lives in a static field that is set
 * before the activity is built, and the sound preference is written first. This is why the music
 * service shows up as started.
 */
package ru.lorbelix.pankratov.datesimulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import ru.lorbelix.pankratov.datesimulator.services.AudioServiceWorkout;
import storage.AppData;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    /**
     * The ten answer buttons, scanned by every test that looks for the right or a wrong year.
     */
    static final int[] B = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
    /**
     * Supplies the preference file name and the keys for sound and hints.
     */
    static final AppData D = new AppData();

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(D.prefsName, 0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The resource holds a year line above each event line, so the line just before the question
     * is its year. If the question is absent, indexOf gives -1 and get(-2) throws, failing the
     * test.
     */
    static int year(int raw, String question) {
        List<String> lines = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getResources().openRawResource(raw)))
                .lines().collect(Collectors.toList());
        return Integer.parseInt(lines.get(lines.indexOf(question) - 1));
    }

    static Fragment frag(AppCompatActivity a, String tag) {
        // Idling the main looper first lets pending fragment transactions commit, so a dialog just
        // shown can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static TextView dlg(AppCompatActivity a, String tag, int id) {
        return ((DialogFragment) frag(a, tag)).getDialog().findViewById(id);
    }

    /**
     * Robolectric records which resource a drawable came from, so colours are compared as resource
     * ids.
     */
    static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * This is also used for activity intents, where it yields the class name of the target.
     */
    static String service(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * The order matters, because each getNext call takes the oldest queued intent. The first
     * started service is the one the activity launched on creation, and each click then queues one
     * stop or one start.
     */
    static void rulesAndSound(AppCompatActivity a, int rules) {
        a.findViewById(R.id.buttonReference).performClick();
        assertEquals(a.getString(rules), dlg(a, "dialogPravila", R.id.textRules).getText().toString());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String music = AudioServiceWorkout.class.getName();
        assertEquals(music, service(app.getNextStartedService()));
        ImageButton sound = a.findViewById(R.id.buttonSound);
        sound.performClick();
        assertEquals(music, service(app.getNextStoppedService()));
        assertEquals(R.drawable.ic_sound_off, res(sound.getDrawable()));
        sound.performClick();
        assertEquals(music, service(app.getNextStartedService()));
        assertEquals(R.drawable.ic_sound_on, res(sound.getDrawable()));
    }

    private WorkoutActivity start(int topic) {
        // commit writes synchronously, so the activity sees sound enabled as soon as it is built.
        prefs().edit().putBoolean(D.soundKey, true).commit();
        return Robolectric.buildActivity(WorkoutActivity.class,
                new Intent().putExtra("traningTag", topic)).setup().get();
    }

    /**
     * The right year is always taken from the dates resource. right=true keeps the buttons showing
     * it, and false keeps the other buttons.
     */
    private List<Button> buttons(WorkoutActivity a, boolean right) {
        String year = "" + year(R.raw.dates, text(a, R.id.textViewQuestion));
        List<Button> list = new ArrayList<>();
        for (int id : B) {
            Button b = a.findViewById(id);
            if (b.getText().toString().equals(year) == right) list.add(b);
        }
        return list;
    }

    private int oval(Activity a, int id) {
        return res(((ImageView) a.findViewById(id)).getDrawable());
    }

    @Test
    public void showsQuestionOfTopicAndTenYearsOneRight() {
        WorkoutActivity a = start(2);
        // Topic 2 draws its questions from the allbitvi resource rather than from dates.
        int right = year(R.raw.allbitvi, text(a, R.id.textViewQuestion));
        int found = 0;
        for (int id : B) if (Integer.parseInt(text(a, id)) == right) found++;
        assertTrue(found > 0);
    }

    @Test
    public void wrongYearTurnsButtonRedThirdMissLosesRightYearWins() {
        WorkoutActivity a = start(0);
        List<Button> wrong = buttons(a, false);
        // The first miss turns the button red, locks it and turns the first oval red.
        wrong.get(0).performClick();
        assertEquals(R.drawable.selector_red, res(wrong.get(0).getBackground()));
        assertFalse(wrong.get(0).isClickable());
        assertEquals(R.drawable.oval_red, oval(a, R.id.oval1));
        wrong.get(1).performClick();
        // Two misses are not enough to end the round, so no result dialog exists yet.
        assertNull(frag(a, "DialogRez"));
        wrong.get(2).performClick();
        assertEquals(a.getString(R.string.text_lose), dlg(a, "DialogRez", R.id.textResult).getText().toString());
        // Confirming the result resets the round: every button can be clicked again and the ovals
        // are back to green.
        dlg(a, "DialogRez", R.id.buttonResultOk).performClick();
        for (int id : B) assertTrue(a.findViewById(id).isClickable());
        assertEquals(R.drawable.oval_green, oval(a, R.id.oval1));
        assertEquals(R.drawable.oval_green, oval(a, R.id.oval3));
        buttons(a, true).get(0).performClick();
        assertEquals(a.getString(R.string.text_win), dlg(a, "DialogRez", R.id.textResult).getText().toString());
    }

    @Test
    public void hintMarksOneWrongUntriedButtonRedAndSavesHintsReadByGame() {
        // The count is set before the activity is built, so the activity starts with three hints.
        WorkoutActivity.setHintCount(3);
        WorkoutActivity a = start(0);
        List<Button> wrong = buttons(a, false);
        wrong.get(0).performClick();
        a.findViewById(R.id.buttonHint).performClick();
        int red = 0;
        for (Button b : wrong) if (res(b.getBackground()) == R.drawable.selector_red) red++;
        // The button clicked before plus the one that the hint marked make exactly two red
        // buttons, and the right buttons stay white.
        assertEquals(2, red);
        for (Button b : buttons(a, true)) assertEquals(R.drawable.selector_white, res(b.getBackground()));
        assertEquals("2", text(a, R.id.textViewHint));
        // Setting 9 first shows that the game takes its count from what the workout left, 3-1=2,
        // not from this static value.
        GamingActivity.Companion.setHintCount(9);
        GamingActivity g = Robolectric.buildActivity(GamingActivity.class).setup().get();
        assertEquals("2", text(g, R.id.textViewHintGame));
    }

    @Test
    public void noHintsShowsDialogLeadingToBuy() {
        WorkoutActivity.setHintCount(0);
        WorkoutActivity a = start(0);
        a.findViewById(R.id.buttonHint).performClick();
        dlg(a, "DialogScreen", R.id.buttonHintBuy).performClick();
        // service() here gives the class name of the activity started from the dialog's buy
        // button.
        assertEquals(BuyActivity.class.getName(), service(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void rulesShowWorkoutRulesAndSoundButtonTogglesMusic() {
        rulesAndSound(start(0), R.string.text_pravila_workout);
    }

    @Test
    public void musicServicePlaysTrackAndReleasesItOnDestroy() {
        // Giving every data source an empty media info lets the shadow player prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // Only create runs, so the test sees what onCreate leaves behind; destroy is called
        // separately below.
        ServiceController<AudioServiceWorkout> c = Robolectric.buildService(AudioServiceWorkout.class).create();
        MediaPlayer p = MusicManager.INSTANCE.getPlayer();
        assertTrue(p.isPlaying());
        c.destroy();
        assertNull(MusicManager.INSTANCE.getPlayer());
        // Destroying the service both clears the shared player and releases it, which moves it to
        // END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
    }

    @Test
    public void withAdsBannerShowsAndBackSavesHintsStopsMusicAndLeaves() {
        // The static flag is set before building. The idle below runs the banner's posted load
        // callback before visibility is checked.
        MainActivity.adsEnabled = true;
        WorkoutActivity a = start(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner_view).getVisibility());
        // The hint count is changed after the activity is built, so the saved 7 must come from the
        // back press.
        WorkoutActivity.setHintCount(7);
        a.onBackPressed();
        assertEquals(7, prefs().getInt(D.hintKey, 0));
        assertEquals(AudioServiceWorkout.class.getName(),
                service(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()));
        assertTrue(a.isFinishing());
    }
}
