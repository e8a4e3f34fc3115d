/*
 * Feeds a list view from a list of NameTag pairs, one row per item. Each row shows the pair's key
 * and value in two text views. Rows are inflated from item_list only when the list offers no
 * recycled view.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.NameTag;
import ru.lorbelix.pankratov.datesimulator.R;

public final class ItemListAdapter extends BaseAdapter {

  private final ArrayList<NameTag> items;
  private final LayoutInflater inflater;

  public ItemListAdapter(ArrayList<NameTag> items, Context context) {
    this.items = items;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids are not stable across inserts or removals.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      // attachToRoot is false because the list view attaches the returned row to parent itself.
      view = inflater.inflate(R.layout.item_list, parent, false);
    }
    NameTag item = items.get(position);
    TextView keyText = view.findViewById(R.id.textItemKey);
    TextView valueText = view.findViewById(R.id.textItemValue);
    keyText.setText(item.key);
    valueText.setText(item.value);
    return view;
  }
}
