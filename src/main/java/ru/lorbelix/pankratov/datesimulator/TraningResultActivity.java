/*
 * Reads year and event pairs from a raw resource and lists those in the year range chosen on the
 * previous screen. onCreate loads the file into two parallel lists, maps the "count" extra to a
 * range, and loadResultsInRange filters and sorts the matches into mDataTraining. That list is
 * then handed to ItemListAdapter, so it has to be filled before the adapter is set.
 */
package ru.lorbelix.pankratov.datesimulator;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import base.BaseActivity;

import com.scalified.fab.ActionButton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapters.ItemListAdapter;

import app.model.NameTag;

public final class TraningResultActivity extends BaseActivity {

  public int mCountTraning;
  public ListView mlistTraining;

  public ArrayList<NameTag> mDataTraining = new ArrayList<>();
  public ActionButton action_button;

  /**
   * inputDates and inputYears are filled together, so index i of one pairs with index i of the
   * other.
   */
  public final List<String> inputDates = new ArrayList<>();
  public final List<Integer> inputYears = new ArrayList<>();

  @Override
  public void onCreate(Bundle bundle) {
    setTheme(R.style.AppTheme);
    super.onCreate(bundle);
    setContentView(R.layout.activity_traning_result);

    Intent myIntent = getIntent();

    // With no extra, count defaults to 0, which selects the range up to year 900.
    mCountTraning = myIntent.getIntExtra("count", 0);
    Log.d("dateLogs", "--- mCountTraning --- " + mCountTraning);

    /**
     * чтение файла с датами
     */
    try {
      InputStream inputStream = getResources().openRawResource(R.raw.dates);
      InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
      BufferedReader reader = new BufferedReader(inputStreamReader);
      String readLine = reader.readLine();

      // lines alternate: year, then the event text
      int x = 0;
      // Even-numbered lines (0, 2, ...) are parsed as years, and odd lines are the event text for
      // the year just before them.
      while (readLine != null) {
        if (x % 2 == 0) {
          inputYears.add(Integer.parseInt(readLine));
        } else {
          inputDates.add(readLine);
        }
        readLine = reader.readLine();
        x++;
      }
      // Any read or number-parse failure jumps to the catch and ends loading, keeping only the
      // pairs read before it.
      reader.close();
    } catch (Exception e) {
    }

    // Each list position maps to a year range; a count outside 0 to 11 loads nothing and shows an
    // empty list.
    switch (mCountTraning) {
        // здесь используется позиция в списке счетчика
      case 0:
        loadResultsInRange(0, 900);
        break;
      case 1:
        loadResultsInRange(900, 1000);
        break;
      case 2:
        loadResultsInRange(1000, 1100);
        break;
      case 3:
        loadResultsInRange(1100, 1200);
        break;
      case 4:
        loadResultsInRange(1200, 1300);
        break;
      case 5:
        loadResultsInRange(1300, 1400);
        break;
      case 6:
        loadResultsInRange(1400, 1500);
        break;
      case 7:
        loadResultsInRange(1500, 1600);
        break;
      case 8:
        loadResultsInRange(1600, 1700);
        break;
      case 9:
        loadResultsInRange(1700, 1800);
        break;
      case 10:
        loadResultsInRange(1800, 1900);
        break;
      case 11:
        loadResultsInRange(1900, 2100);
        break;
    }

    mlistTraining = findViewById(R.id.list_view_training_res);

    action_button = findViewById(R.id.action_button);
    action_button.setButtonColor(getResources().getColor(R.color.color_greenLight));
    action_button.setButtonColorPressed(getResources().getColor(R.color.color_greenDark));
    action_button.setImageResource(R.drawable.baseline_arrow_back_black_18dp);

    action_button.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            navigator.goBack();
          }
        });

    mlistTraining.smoothScrollToPosition(0);

    ItemListAdapter adapter = new ItemListAdapter(mDataTraining, this);
    mlistTraining.setAdapter(adapter);

    mlistTraining.setOnItemSelectedListener(
        new ItemSelectedListener());

    mlistTraining.setOnScrollListener(
        new AbsListView.OnScrollListener() {

          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
              case SCROLL_STATE_IDLE:
                action_button.show();
                break;

              case SCROLL_STATE_TOUCH_SCROLL:
              case SCROLL_STATE_FLING:
                action_button.hide();
                break;
            }
          }

          @Override
          public void onScroll(
              AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
  }

  /**
   * Keeps years with start < year <= end, so a boundary year belongs to the lower range: with
   * (900, 1000), year 900 is skipped and 1000 is kept, while 900 appears under (0, 900).
   */
  public final void loadResultsInRange(int start, int end) {

    for (int i = 0; i < inputYears.size(); i++) {

      if (start + 1 <= inputYears.get(i) && end >= inputYears.get(i)) {

        NameTag item = new NameTag();
        item.key = String.valueOf(inputYears.get(i));
        item.value = inputDates.get(i);

        // Matches are appended, so results build up in mDataTraining if this is called more than
        // once.
        mDataTraining.add(item);
      }
    }

    // сортировка список.
    if (mDataTraining.size() > 1) {
      // The comparator orders by key string character by character, so years with the same number
      // of digits sort in numeric order.
      ItemComparator mcomparator = new ItemComparator();
      Collections.sort(mDataTraining, mcomparator);
    }
  }
}
