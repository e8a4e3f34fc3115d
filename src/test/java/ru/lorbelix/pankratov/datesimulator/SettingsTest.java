/*
 * Robolectric tests of the settings screen. One test flips the music and button-sound switches,
 * then builds a new game screen to see whether music starts and key presses click. Others follow
 * the friends list into store links and the ad-free button into the purchase screen. keySounds and
 * nextService read results through Robolectric shadows of the sound pool and the application.
 */
package ru.lorbelix.pankratov.datesimulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import ru.lorbelix.pankratov.datesimulator.services.AudioServiceWorkout;
import storage.AppData;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  private static SettingsActivity settings() {
    return Robolectric.buildActivity(SettingsActivity.class).setup().get();
  }

  private static GamingActivity game() {
    return Robolectric.buildActivity(GamingActivity.class).setup().get();
  }

  private static boolean keySounds(GamingActivity g) {
    // Clicks one key on the game and reports whether the key sound played on that activity's sound
    // pool.
    g.findViewById(R.id.btn1).performClick();
    return shadowOf(g.getSoundPool()).wasResourcePlayed(R.raw.next);
  }

  private static Intent nextService() {
    // Takes the next queued service start, or null when none is queued.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
  }

  @Test
  public void switchesShowSavedStateAndEachChangeIsReadByTheGame() {
    SettingsActivity.musicEnabled = SettingsActivity.buttonSoundEnabled = true;
    GamingActivity.Companion.setMSoundStatus(true);
    GamingActivity.Companion.setMSoundEffectsStatus(true);
    AppData d = new AppData();
    RuntimeEnvironment.getApplication().getSharedPreferences(d.prefsName, 0).edit()
        .putBoolean(d.effectsKey, false).commit();
    SettingsActivity s = settings();
    Switch music = s.findViewById(R.id.switchMusic), buttons = s.findViewById(R.id.switchButton);
    assertTrue(music.isChecked());
    assertFalse(buttons.isChecked());
    buttons.performClick();
    music.performClick();
    GamingActivity g = game();
    assertNull(nextService());
    ImageButton icon = g.findViewById(R.id.buttonSound);
    assertEquals(R.drawable.ic_sound_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
    assertTrue(keySounds(g));
    music.performClick();
    buttons.performClick();
    g = game();
    assertEquals(AudioServiceWorkout.class.getName(), nextService().getComponent().getClassName());
    assertFalse(keySounds(g));
  }

  @Test
  public void friendsListsThreeAppsOpeningTheirStorePagesAndGoesBack() {
    settings().findViewById(R.id.buttonFriends).performClick();
    Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    FriendsActivity f = Robolectric.buildActivity(FriendsActivity.class, open).setup().get();
    ListView list = f.findViewById(R.id.list_view_friends);
    assertEquals(3, list.getAdapter().getCount());
    HashSet<Object> seen = new HashSet<>();
    int[] icons = {R.mipmap.ic_travel_app_vg, R.mipmap.ic_avto_app_vg, R.mipmap.ic_eyes_app_vg};
    String[] topics = {"путешестви", "автомобил", "глаз"};
    for (int i = 0; i < 3; i++) {
      // Passing null for convertView makes the adapter inflate a fresh row for each check.
      View row = list.getAdapter().getView(i, null, list);
      int icon = shadowOf(((ImageView) row.findViewById(R.id.imageFriendIcon)).getDrawable()).getCreatedFromResId();
      String title = ((TextView) row.findViewById(R.id.textFriendTitle)).getText().toString();
      assertEquals(icons[i], icon);
      assertTrue(title.contains(topics[i]));
      seen.add(icon);
      seen.add(title);
      assertTrue(((TextView) row.findViewById(R.id.textFriendLabel)).length() > 20);
      // Position and id are both i, matching the adapter's position-as-id.
      list.performItemClick(row, i, i);
      Intent link = shadowOf(f).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, link.getAction());
      assertTrue(link.getDataString().startsWith("https://play.google.com/store/apps/"));
      seen.add(link.getDataString());
    }
    // Integers never equal Strings, so 9 entries means the 3 icons, 3 titles and 3 links are each
    // distinct.
    assertEquals(9, seen.size());
    f.findViewById(R.id.action_button).performClick();
    assertTrue(f.isFinishing());
  }

  @Test
  public void adFreeOpensBuyWithAdFreeExtra() {
    SettingsActivity s = settings();
    s.findViewById(R.id.buttonAdTFree).performClick();
    Intent buy = shadowOf(s).getNextStartedActivity();
    assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
    // The default of false ensures the extra was actually set to true.
    assertTrue(buy.getBooleanExtra("AdFree", false));
  }
}
