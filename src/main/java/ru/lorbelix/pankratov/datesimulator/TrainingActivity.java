/*
 * Shows a fixed list of century labels and opens a results screen for the tapped row. onCreate
 * builds one NameTag per label and passes the list to ItemListAdapter. A tap sends the row
 * position as the "count" extra to TraningResultActivity, which turns that number into a year
 * range. The floating back button goes back through the navigator and is hidden while the list
 * scrolls.
 */
package ru.lorbelix.pankratov.datesimulator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import base.BaseActivity;

import com.scalified.fab.ActionButton;

import java.util.ArrayList;
import java.util.Arrays;

import adapters.ItemListAdapter;

import app.model.NameTag;

public final class TrainingActivity extends BaseActivity {

  /**
   * Twelve labels at indices 0 to 11; each index is sent as "count" and must match a case in
   * TraningResultActivity's switch, so reordering or inserting entries shifts which year range
   * opens. The last entry covers two centuries in one row.
   */
  public static ArrayList<String> numerals =
          new ArrayList<>(
                  Arrays.asList(
                          "IX",
                          "X",
                          "XI",
                          "XII",
                          "XIII",
                          "XIV",
                          "XV",
                          "XVI",
                          "XVII",
                          "XVIII",
                          "XIX",
                          "XX, XXI"));

  public ListView listView;

  public ArrayList<NameTag> items = new ArrayList<>();
  public ActionButton backButton;

  @Override
  public void onCreate(Bundle bundle) {
    // The theme is set before super.onCreate and setContentView so the inflated views pick it up.
    setTheme(R.style.AppTheme);
    super.onCreate(bundle);
    setContentView(R.layout.activity_training);

    listView = findViewById(R.id.list_view_training);

    backButton = findViewById(R.id.action_button);
    backButton.setButtonColor(getResources().getColor(R.color.color_greenLight));
    backButton.setButtonColorPressed(getResources().getColor(R.color.color_greenDark));
    backButton.setImageResource(R.drawable.baseline_arrow_back_black_18dp);
    backButton.setOnClickListener(view -> navigator.goBack());

    // Every tag gets the same value text, so rows differ only by their Roman numeral key.
    for (String century : numerals) {
      NameTag tag = new NameTag();
      tag.key = century;
      tag.value = "век";
      items.add(tag);
    }

    listView.smoothScrollToPosition(0);
    ItemListAdapter adapter = new ItemListAdapter(items, this);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {

              @Override
              public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {

                // here positions in list is equals to <b>counter value</b>,
                //   look on arrays above

                Intent intent = new Intent(TrainingActivity.this, TraningResultActivity.class);
                // The position is sent unchanged: tapping "XI" at index 2 sends 2, which the
                // result screen maps to years 1001 to 1100.
                intent.putExtra("count", position);
                startActivity(intent);
              }
            });

    listView.setOnScrollListener(
            new AbsListView.OnScrollListener() {

              @Override
              public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The back button is hidden while the finger drags or the list flings, and shown
                // again once scrolling stops.
                switch (scrollState) {
                  case SCROLL_STATE_IDLE:
                    backButton.show();
                    break;
                  case SCROLL_STATE_TOUCH_SCROLL:
                  case SCROLL_STATE_FLING:
                    backButton.hide();
                    break;
                }
              }

              // Left empty because the interface requires it; only state changes matter here.
              @Override
              public void onScroll(
                      AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            });
  }
}
