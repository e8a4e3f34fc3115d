/*
 * Checks that the progress screen shows the four counters saved in shared preferences, and that
 * its back button finishes the screen. Values are written before the activity is built so that
 * creation reads them.
 */
package ru.lorbelix.pankratov.datesimulator;

import static org.junit.Assert.*;

import android.widget.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import storage.AppData;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    @Test
    public void progressShowsSavedCountsAndBackButtonGoesBack() {
        AppData d = new AppData();
        // commit is synchronous, so the values are on disk before the activity reads them; 0 is
        // MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences(d.prefsName, 0).edit()
                .putInt(d.answersKey, 7).putInt(d.questionsKey, 9).putInt(d.scoreKey, 120).putInt(d.hintKey, 4).commit();
        AchievementsActivity a = Robolectric.buildActivity(AchievementsActivity.class).setup().get();
        int[] ids = {R.id.textAnswers, R.id.textQuestions, R.id.textScore, R.id.textHints};
        String[] shown = {"Правильных ответов: 7", "Вопросов: 9", "Очков: 120", "Подсказок: 4"};
        // Each id in ids is paired by index with its expected caption in shown; for example, the
        // saved 120 must appear as "Очков: 120".
        for (int i = 0; i < 4; i++) assertEquals(shown[i], ((TextView) a.findViewById(ids[i])).getText().toString());
        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }
}
