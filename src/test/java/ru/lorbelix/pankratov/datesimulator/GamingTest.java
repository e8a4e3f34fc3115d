/*
 * Robolectric tests of the game screen, reusing static helpers from WorkoutTest. start zeroes the
 * companion's static counters, saves sound as on and builds the activity. The tests then press
 * digit keys, submit years and read back the fields, toasts, dialogs and saved progress.
 * assertShown is the common check after each step: the current answer must match the displayed
 * question's year, and all four fields must be empty.
 */
package ru.lorbelix.pankratov.datesimulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorbelix.pankratov.datesimulator.WorkoutTest.*;

import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamingTest {
    private static final GamingActivity.Companion G = GamingActivity.Companion;

    /**
     * The counters live on the companion object, so without this reset values from earlier tests
     * would carry over.
     */
    private ActivityController<GamingActivity> start(int hints) {
        G.setHintCount(hints);
        G.setAnswerCount(0);
        G.setQuestionCount(0);
        G.setScorePoints(0);
        prefs().edit().putBoolean(D.soundKey, true).commit();
        return Robolectric.buildActivity(GamingActivity.class).setup();
    }

    private static String fields(GamingActivity a) {
        return text(a, R.id.editTextNumber1) + "," + text(a, R.id.editTextNumber2) + ","
                + text(a, R.id.editTextNumber3) + "," + text(a, R.id.editTextNumber4);
    }

    private static void press(GamingActivity a, String digits) {
        // Each digit character picks its entry in B by numeric value; for example, '8' minus '0'
        // gives 8.
        for (char c : digits.toCharArray()) a.findViewById(B[c - '0']).performClick();
    }

    private static void answer(GamingActivity a, int year) {
        // The year is zero-padded to four digits, so 862 is typed as 0, 8, 6, 2.
        press(a, String.format("%04d", year));
        a.findViewById(R.id.buttonStart).performClick();
    }

    private static String toast() {
        // The toast is posted to the main looper, so the looper must be idled before the latest
        // toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertShown(GamingActivity a) {
        assertEquals(year(R.raw.dates, text(a, R.id.textViewQuestion)), G.getCurrentAnswer());
        assertEquals(",,,", fields(a));
    }

    @Test
    public void digitKeysFillFieldsInOrderAndEraserClears() {
        GamingActivity a = start(0).get();
        assertShown(a);
        press(a, "186");
        assertEquals("1,8,6,", fields(a));
        press(a, "25");
        assertEquals("1,8,6,2", fields(a));
        a.findViewById(R.id.btnEraser).performClick();
        assertEquals(",,,", fields(a));
    }

    @Test
    public void startRightGivesThreePointsAndHintWrongTakesTwo() {
        ActivityController<GamingActivity> c = start(1);
        GamingActivity a = c.get();
        a.findViewById(R.id.buttonStart).performClick();
        assertEquals("Введите цифры", toast());
        assertNull(frag(a, "DialogRez"));
        answer(a, G.getCurrentAnswer());
        assertEquals(a.getString(R.string.text_win), dlg(a, "DialogRez", R.id.textResult).getText().toString());
        assertEquals("2", text(a, R.id.textViewHintGame));
        assertShown(a);
        dlg(a, "DialogRez", R.id.buttonResultOk).performClick();
        answer(a, G.getCurrentAnswer() + 1);
        assertEquals(a.getString(R.string.text_lose), dlg(a, "DialogRez", R.id.textResult).getText().toString());
        assertShown(a);
        c.destroy();
        assertEquals(1, prefs().getInt(D.scoreKey, 0));
        assertEquals(2, prefs().getInt(D.hintKey, 0));
    }

    @Test
    public void hintFillsEachEmptyFieldWithRightDigitOfYearUnder1000() {
        GamingActivity a = start(5).get();
        G.setCurrentAnswer(862);
        for (int i = 0; i < 4; i++) a.findViewById(R.id.buttonHint).performClick();
        assertEquals("0,8,6,2", fields(a));
        assertEquals("1", text(a, R.id.textViewHintGame));
        assertEquals(1, prefs().getInt(D.hintKey, 0));
        a.findViewById(R.id.buttonHint).performClick();
        assertEquals("Все поля заполнены", toast());
        assertEquals("1", text(a, R.id.textViewHintGame));
        a.findViewById(R.id.buttonStart).performClick();
        assertEquals(a.getString(R.string.text_win), dlg(a, "DialogRez", R.id.textResult).getText().toString());
    }

    @Test
    public void noHintsShowsNoHintsDialog() {
        GamingActivity a = start(0).get();
        a.findViewById(R.id.buttonHint).performClick();
        assertNotNull(frag(a, "DialogScreen"));
        assertEquals(",,,", fields(a));
    }

    @Test
    public void nextAndQuestionTapSkipToAnotherQuestion() {
        GamingActivity a = start(0).get();
        // Both the next button and a tap on the question are tried. The answer is forced to 1 and
        // a digit is typed first, so assertShown passing means a new question replaced that state
        // and the field was cleared.
        for (int id : new int[] {R.id.buttonQest, R.id.textViewQuestion}) {
            G.setCurrentAnswer(1);
            press(a, "5");
            a.findViewById(id).performClick();
            assertShown(a);
        }
    }

    @Test
    public void rulesSoundButtonAndBannerWork() {
        MainActivity.adsEnabled = true;
        GamingActivity a = start(0).get();
        // Idling lets the banner finish its setup before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner_view).getVisibility());
        rulesAndSound(a, R.string.text_pravila_gaming);
    }

    @Test
    public void progressCountsEachOnceAcrossSavesAndShowsOnProgressScreen() {
        ActivityController<GamingActivity> c = start(1);
        answer(c.get(), G.getCurrentAnswer());
        c.destroy();
        c = Robolectric.buildActivity(GamingActivity.class).setup();
        answer(c.get(), G.getCurrentAnswer() + 1);
        c.get().saveProgress();
        c.get().saveProgress();
        c.destroy();
        AchievementsActivity p = Robolectric.buildActivity(AchievementsActivity.class).setup().get();
        assertTrue(text(p, R.id.textAnswers).endsWith(" 1"));
        assertTrue(text(p, R.id.textQuestions).endsWith(" 4"));
        assertTrue(text(p, R.id.textScore).endsWith(" 1"));
        assertTrue(text(p, R.id.textHints).endsWith(" 2"));
    }
}
