/*
 * Robolectric tests for the century list and each century's event list. The first test builds
 * TrainingActivity and checks its twelve rows and the intent that each tap sends. The second
 * rebuilds each century's expected rows from the raw dates resource and compares them with
 * TraningResultActivity. The third drives the result list's scroll listener against the back
 * button. Both lists are read through rows.
 */
package ru.lorbelix.pankratov.datesimulator;

import static android.widget.AbsListView.OnScrollListener.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.scalified.fab.ActionButton;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

  /**
   * Renders every adapter row with a null convertView, so each row is a fresh view. It joins the
   * key and value texts with a tab, e.g. "XV\tвек", so rows compare directly with expected
   * strings.
   */
  private static List<String> rows(Activity a, int listId) {
    ListView list = a.findViewById(listId);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      out.add(((TextView) row.findViewById(R.id.textItemKey)).getText() + "\t"
          + ((TextView) row.findViewById(R.id.textItemValue)).getText());
    }
    return out;
  }

  /**
   * Position c here matches row c of the training list, as the first test checks through the count
   * extra.
   */
  private static Activity century(int position) {
    Intent intent = new Intent().putExtra("count", position);
    return Robolectric.buildActivity(TraningResultActivity.class, intent).setup().get();
  }

  @Test
  public void listsTwelveCenturiesAndTapOpensThatCentury() {
    TrainingActivity a = Robolectric.buildActivity(TrainingActivity.class).setup().get();
    ListView list = a.findViewById(R.id.list_view_training);
    String[] names = {"IX", "X", "XI", "XII", "XIII", "XIV", "XV", "XVI", "XVII", "XVIII", "XIX", "XX, XXI"};
    assertEquals(12, rows(a, R.id.list_view_training).size());
    for (int i = 0; i < 12; i++) {
      assertEquals(names[i] + "\tвек", rows(a, R.id.list_view_training).get(i));
      // Position and id are both i, and the started intent must carry that position as count.
      list.performItemClick(null, i, i);
      Intent next = shadowOf(a).getNextStartedActivity();
      assertEquals(TraningResultActivity.class.getName(), next.getComponent().getClassName());
      assertEquals(i, next.getIntExtra("count", -1));
    }
  }

  @Test
  public void eachCenturyShowsItsEventsFromDatesInYearOrder() throws IOException {
    List<String> all = new ArrayList<>();
    BufferedReader in = new BufferedReader(new InputStreamReader(
        RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.dates)));
    // The raw file holds pairs of lines, a year and then its event, so each pass reads two lines
    // into one "year\tevent" string.
    for (String year; (year = in.readLine()) != null; ) all.add(year + "\t" + in.readLine());
    // The sort is stable, so events of the same year keep their file order.
    all.sort(Comparator.comparingInt(e -> Integer.parseInt(e.split("\t")[0])));
    for (int c = 0; c < 12; c++) {
      // Century c spans 801+100c to 900+100c; for example, c=3 gives 1101..1200, row XII. The
      // first row also takes every year from 1, and the last runs 1901..2100 to cover XX and XXI
      // together.
      int from = c == 0 ? 1 : 801 + 100 * c, to = c == 11 ? 2100 : 900 + 100 * c;
      List<String> expected = new ArrayList<>();
      for (String e : all) {
        int year = Integer.parseInt(e.split("\t")[0]);
        if (year >= from && year <= to) expected.add(e);
      }
      // Every range needs two or more events, so the order check compares something.
      assertTrue(expected.size() >= 2);
      assertEquals(expected, rows(century(c), R.id.list_view_training_res));
    }
  }

  @Test
  public void scrollingHidesBackButtonStoppingShowsItAndItGoesBack() {
    Activity a = century(5);
    ListView list = a.findViewById(R.id.list_view_training_res);
    ActionButton back = a.findViewById(R.id.action_button);
    // Each active state is followed by idle, so hiding and showing are both checked twice.
    for (int state : new int[]{SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_IDLE, SCROLL_STATE_FLING, SCROLL_STATE_IDLE}) {
      shadowOf(list).getOnScrollListener().onScrollStateChanged(list, state);
      // The button is hidden exactly when the state is not idle.
      assertEquals(state != SCROLL_STATE_IDLE, back.isHidden());
    }
    back.performClick();
    assertTrue(a.isFinishing());
  }
}
