/*
 * Robolectric tests of the main menu. They check which button group is shown, the two flags read
 * from preferences, and the intents that each button starts. reset puts MainActivity's static
 * flags back before every test, since they outlive each activity. tap clicks a view and returns
 * the next intent the activity started, which lets each test assert on the target screen and its
 * extras.
 */
package ru.lorbelix.pankratov.datesimulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import storage.AppData;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
  /**
   * MAIN lists the four top-level buttons and TOPICS the six topic buttons; assertMenu expects
   * exactly one of these groups to be shown.
   */
  static final int[] MAIN = {R.id.buttonTraining, R.id.buttonGame, R.id.buttonWorkout, R.id.buttonGameProgress};
  static final int[] TOPICS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
  static final String LINK = "http://play.google.com/store/apps/details?id=ru.lorbelix.sample.datesimulator";

  @Before
  public void reset() {
    MainActivity.subMenuOpen = false;
    MainActivity.soundEnabled = true;
    MainActivity.adsEnabled = true;
  }

  private static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static Intent tap(MainActivity a, int id) {
    a.findViewById(id).performClick();
    // This is null if the click started no activity.
    return shadowOf(a).getNextStartedActivity();
  }

  private static void assertMenu(MainActivity a, boolean sub) {
    for (int id : MAIN) assertEquals(!sub, a.findViewById(id).isShown());
    for (int id : TOPICS) assertEquals(sub, a.findViewById(id).isShown());
    // These four buttons must stay visible in both menu states.
    for (int id : new int[]{R.id.buttonReview, R.id.buttonSettingsSound, R.id.buttonShare, R.id.buttonBuy})
      assertTrue(a.findViewById(id).isShown());
  }

  @Test
  public void startShowsMainMenuAndReadsSavedMusicAndAdsFlags() {
    AppData d = new AppData();
    RuntimeEnvironment.getApplication().getSharedPreferences(d.prefsName, 0).edit()
        .putBoolean(d.soundKey, false).putBoolean(d.adFreeKey, false).commit();
    assertMenu(start(), false);
    assertFalse(MainActivity.soundEnabled);
    assertFalse(MainActivity.adsEnabled);
  }

  @Test
  public void gameOrWorkoutOpensSixTopicsBackClosesThemThenLeaves() {
    MainActivity a = start();
    String[] names = {"Все даты", "Правления", "Битвы", "Войны", "Реформы", "История"};
    for (int id : new int[]{R.id.buttonGame, R.id.buttonWorkout}) {
      a.findViewById(id).performClick();
      assertMenu(a, true);
      for (int i = 0; i < 6; i++) assertEquals(names[i], ((Button) a.findViewById(TOPICS[i])).getText());
      a.onBackPressed();
      assertMenu(a, false);
      assertFalse(a.isFinishing());
    }
    a.onBackPressed();
    assertTrue(a.isFinishing());
  }

  @Test
  public void topicOpensWorkoutOrGameWithItsNumber() {
    MainActivity a = start();
    for (Class<?> c : new Class<?>[]{WorkoutActivity.class, GamingActivity.class}) {
      a.findViewById(c == GamingActivity.class ? R.id.buttonGame : R.id.buttonWorkout).performClick();
      for (int i = 0; i < 6; i++) {
        Intent next = tap(a, TOPICS[i]);
        assertEquals(c.getName(), next.getComponent().getClassName());
        assertEquals(i, next.getIntExtra("traningTag", -1));
      }
      a.onBackPressed();
    }
  }

  @Test
  public void menuButtonsOpenTheirScreens() {
    MainActivity a = start();
    int[] ids = {R.id.buttonTraining, R.id.buttonGameProgress, R.id.buttonSettingsSound, R.id.buttonBuy};
    Class<?>[] screens = {TrainingActivity.class, AchievementsActivity.class, SettingsActivity.class, BuyActivity.class};
    // ids and screens are paired by index.
    for (int i = 0; i < 4; i++) assertEquals(screens[i].getName(), tap(a, ids[i]).getComponent().getClassName());
  }

  @Test
  public void shareSendsStoreLinkThroughChooserAndReviewOpensStorePage() {
    MainActivity a = start();
    Intent chooser = tap(a, R.id.buttonShare);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
    Intent review = tap(a, R.id.buttonReview);
    assertEquals(Intent.ACTION_VIEW, review.getAction());
    assertEquals(LINK, review.getDataString());
  }

  @Test
  public void menuTapPlaysClickOnlyWhenSoundOn() {
    // The flag is set before each new activity, so every pass checks a fresh sound pool for the
    // click sound.
    for (boolean sound : new boolean[]{true, false}) {
      MainActivity.soundEnabled = sound;
      MainActivity a = start();
      tap(a, R.id.buttonTraining);
      assertEquals(sound, shadowOf(a.soundPool).wasResourcePlayed(R.raw.next));
    }
  }
}
