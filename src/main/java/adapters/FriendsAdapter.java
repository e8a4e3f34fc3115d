/*
 * Feeds a list view from a list of ItemDetails, one row per item. getView reuses a recycled row
 * when the list offers one and inflates item_friend only otherwise. It then copies the item's icon
 * resource, title and label into the row's three views.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.ItemDetails;
import ru.lorbelix.pankratov.datesimulator.R;

public final class FriendsAdapter extends BaseAdapter {

  private final ArrayList<ItemDetails> items;
  private final LayoutInflater inflater;

  public FriendsAdapter(ArrayList<ItemDetails> items, Context context) {
    // The list is stored as passed, not copied, so later changes to it show up in getCount and
    // getView.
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
    // The id is simply the position, so an item's id changes whenever items before it are added or
    // removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    // Only a null convertView is inflated, with attachToRoot false because the list view itself
    // adds the row to parent.
    if (view == null) {
      view = inflater.inflate(R.layout.item_friend, parent, false);
    }
    ItemDetails item = items.get(position);
    ImageView icon = view.findViewById(R.id.imageFriendIcon);
    TextView title = view.findViewById(R.id.textFriendTitle);
    TextView label = view.findViewById(R.id.textFriendLabel);
    icon.setImageResource(item.icon);
    title.setText(item.title);
    label.setText(item.label);
    return view;
  }
}
