/*
 * Robolectric tests of the 60-second timed round. The tests drive the round through its start and
 * stop dialogs and advance the main looper clock to end it. Taps are chosen by matching button
 * text against the year that the raw dates resource gives for the shown question. Music is checked
 * through the application shadow's started and stopped service queues, and hints through the
 * shared preferences that WorkoutActivity later reads.
 */
package ru.lorbelix.pankratov.datesimulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.*;
import androidx.fragment.app.DialogFragment;
import java.io.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowApplication;
import ru.lorbelix.pankratov.datesimulator.services.AudioServiceTime;
import storage.AppData;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {
    private final AppData data = new AppData();
    private SharedPreferences prefs;
    private ShadowApplication app;
    private TimeActivity a;

    @Before
    public void setUp() {
        // The static sound flag is forced on so that each test expects the music service to start.
        TimeActivity.Companion.setSoundOn(true);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(data.prefsName, 0);
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    private void open() {
        a = Robolectric.buildActivity(TimeActivity.class).setup().get();
        // Idling lets the start dialog's fragment transaction commit before tests look it up.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private TextView view(String tag, int id) {
        return dialog(tag).getDialog().findViewById(id);
    }

    private String text(String tag, int id) {
        return view(tag, id).getText().toString();
    }

    private Button btn(int i) {
        // Buttons are looked up by the name "btn" plus i. Once a name is missing, getIdentifier
        // returns 0 and the call on the result throws, which would end the search loops below.
        return a.findViewById(a.getResources().getIdentifier("btn" + i, "id", a.getPackageName()));
    }

    private String rightYear() throws Exception {
        Map<String, String> years = new HashMap<>();
        BufferedReader r = new BufferedReader(new InputStreamReader(a.getResources().openRawResource(R.raw.dates)));
        // The resource is read in line pairs, a year followed by its question, and mapped from
        // question to year. For example, the pair "1812" and Q stores Q → "1812". A repeated
        // question keeps its last year.
        for (String y; (y = r.readLine()) != null; ) years.put(r.readLine(), y);
        return years.get(((TextView) a.findViewById(R.id.textViewQuestion)).getText().toString());
    }

    private void right(int n) throws Exception {
        for (int k = 0; k < n; k++) {
            String year = rightYear();
            // rightYear is read again on every pass because each right answer brings a new
            // question.
            for (int i = 0; ; i++) if (btn(i).getText().toString().equals(year)) { btn(i).performClick(); break; }
        }
    }

    private void miss() throws Exception {
        String year = rightYear();
        // Picks the first clickable button whose text differs from the right year.
        for (int i = 0; ; i++) if (btn(i).isClickable() && !btn(i).getText().toString().equals(year)) { btn(i).performClick(); return; }
    }

    private int ovalRes(int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void finishRound() {
        // Sixty-one seconds passes the 60-second countdown; the second idle lets the stop dialog
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        idle();
    }

    @Test
    public void startDialogStartsCountdownAndMusicRightYearCountsMissesMoveOn() throws Exception {
        open();
        assertEquals("60 секунд", text("DialogStartTime", R.id.helloTime));
        view("DialogStartTime", R.id.buttonStartTime).performClick();
        // parseInt throws unless btn0 to btn14 all show numbers.
        for (int i = 0; i < 15; i++) Integer.parseInt(btn(i).getText().toString());
        assertNotNull(rightYear());
        assertEquals(AudioServiceTime.class.getName(), service(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of looper time takes the countdown from 60 to 55.
        assertEquals("55", ((TextView) a.findViewById(R.id.chronometer)).getText().toString());

        miss();
        assertEquals(R.drawable.oval_red, ovalRes(R.id.oval1));
        right(1);
        assertEquals(R.drawable.oval_green, ovalRes(R.id.oval1));
        miss();
        miss();
        assertEquals(R.drawable.oval_red, ovalRes(R.id.oval2));
        miss();
        assertEquals(R.drawable.oval_green, ovalRes(R.id.oval3));
        finishRound();
        // Only one right answer was given in this round, so the stop dialog reports 1.
        assertEquals("1", text("DialogStopTime", R.id.textAnswersAdd));
    }

    private String service(boolean started) {
        // This throws if the chosen queue is empty.
        return (started ? app.getNextStartedService() : app.getNextStoppedService()).getComponent().getClassName();
    }

    @Test
    public void roundEndAddsHintsToSavedOnesStopLeavesAndWorkoutReadsThem() throws Exception {
        // 5 saved hints plus 1 earned gives 6, which a WorkoutActivity with its static count
        // zeroed then shows.
        prefs.edit().putInt(data.hintKey, 5).commit();
        open();
        view("DialogStartTime", R.id.buttonStartTime).performClick();
        right(1);
        finishRound();
        assertEquals("+ 1 подсказок", text("DialogStopTime", R.id.textHintsAdd));
        assertEquals(6, prefs.getInt(data.hintKey, 0));
        while (app.getNextStoppedService() != null) ;
        view("DialogStopTime", R.id.buttonStopTime).performClick();
        assertTrue(a.isFinishing());
        assertEquals(AudioServiceTime.class.getName(), service(false));
        WorkoutActivity.Companion.setHintCount(0);
        WorkoutActivity w = Robolectric.buildActivity(WorkoutActivity.class).setup().get();
        assertEquals("6", ((TextView) w.findViewById(R.id.textViewHint)).getText().toString());
    }

    @Test
    public void noRightAnswersEarnNoHintsAndSeveralEarnHalfInTheNextRound() throws Exception {
        open();
        view("DialogStartTime", R.id.buttonStartTime).performClick();
        finishRound();
        assertEquals("0", text("DialogStopTime", R.id.textAnswersAdd));
        assertEquals("+ 0 подсказок", text("DialogStopTime", R.id.textHintsAdd));
        assertEquals(0, prefs.getInt(data.hintKey, -1));
        while (app.getNextStartedService() != null) ;
        view("DialogStopTime", R.id.buttonStartTime).performClick();
        assertNull(dialog("DialogStopTime"));
        assertEquals(AudioServiceTime.class.getName(), service(true));
        right(5);
        finishRound();
        assertEquals("5", text("DialogStopTime", R.id.textAnswersAdd));
        assertEquals("+ 2 подсказок", text("DialogStopTime", R.id.textHintsAdd));
        assertEquals(2, prefs.getInt(data.hintKey, 0));
    }

    @Test
    public void rulesShowTimedRulesAndSoundButtonStopsAndStartsMusic() {
        open();
        a.findViewById(R.id.buttonReference).performClick();
        assertEquals(a.getString(R.string.text_pravila_time), text("dialogPravila", R.id.textRules));
        ImageButton sound = a.findViewById(R.id.buttonSound);
        sound.performClick();
        assertEquals(R.drawable.ic_sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertEquals(AudioServiceTime.class.getName(), service(false));
        sound.performClick();
        assertEquals(R.drawable.ic_sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertEquals(AudioServiceTime.class.getName(), service(true));
    }
}
