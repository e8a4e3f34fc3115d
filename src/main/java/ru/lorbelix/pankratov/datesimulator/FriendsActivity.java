/*
 * Shows a list of other store apps and opens a chosen app's store page. It builds the list from
 * four parallel static lists (icons, titles, descriptions, links) that share the same index.
 * onCreate binds the list and the floating button, and colours the button. It wires the button to
 * navigator.goBack(), then turns each index into an ItemDetails and hands the filled list to
 * FriendsAdapter. A row tap uses the row position as the index into links, so all four lists must
 * keep the same length and order.
 */
package ru.lorbelix.pankratov.datesimulator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import adapters.FriendsAdapter;

import base.BaseActivity;

import com.scalified.fab.ActionButton;

import java.util.ArrayList;

import app.model.ItemDetails;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Какие еще есть классные приложения в плей маркете.
 */

public final class FriendsActivity extends BaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the views inflated
        // from the layout use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_friends);
        
        // checkNotNullExpressionValue throws at once, with this message, if the layout has no view
        // with this id, instead of failing later at the cast.
        View findViewById = findViewById(R.id.list_view_friends);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.list_view_friends)");
        mlistFriends = (ListView) findViewById;
        
        View findViewById2 = findViewById(R.id.action_button);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.action_button)");
        action_button = (ActionButton) findViewById2;

        //Делаем кнопку в соответствии с цветом фона экрана.
        ActionButton actionButton2 = action_button;
        // Each read of a view field is null-checked and throws
        // UninitializedPropertyAccessException naming the field; after the assignment above, these
        // checks pass.
        if (actionButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("action_button");
            throw null;
        }
        
        // The normal colour is the light green and the pressed colour is the dark green, so a tap
        // gives visible feedback.
        actionButton2.setButtonColor(getResources().getColor(R.color.color_greenLight));
        ActionButton actionButton3 = action_button;
        if (actionButton3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("action_button");
            throw null;
        }
        
        actionButton3.setButtonColorPressed(getResources().getColor(R.color.color_greenDark));
        ActionButton actionButton4 = action_button;
        if (actionButton4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("action_button");
            throw null;
        }
        
        actionButton4.setImageResource(R.drawable.baseline_arrow_back_black_18dp);

        ActionButton actionButton5 = action_button;
        if (actionButton5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("action_button");
            throw null;
        }

        // The round button only goes back, delegating to the navigator inherited from
        // BaseActivity.
        actionButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FriendsActivity.this.navigator
                        .goBack();
            }
        });
        
        // The loop runs to icons.size(), and titles and descriptions are read at the same index,
        // so a shorter list would throw IndexOutOfBoundsException. With three entries each, i runs
        // 0, 1 and 2 and adds three items.
        int i = 0;
        for (int size = icons.size(); i < size; i++) {
            ItemDetails friend = new ItemDetails();

            friend.icon = icons.get(i);
            friend.title = titles.get(i);
            friend.label = descriptions.get(i);
            
            // friends is an instance field, so each new activity instance starts from an empty
            // list before this loop fills it.
            friends.add(friend);
        }

        ListView listView = mlistFriends;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mlistFriends");
            throw null;
        }
        
        listView.smoothScrollToPosition(0);
        FriendsAdapter adapter = new FriendsAdapter(friends, this);

        ListView listView2 = mlistFriends;
        if (listView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mlistFriends");
            throw null;
        }
        
        listView2.setAdapter(adapter);

        ListView listView3 = mlistFriends;
        if (listView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mlistFriends");
            throw null;
        }
        
        // The adapter position is used directly as the index into links: tapping the second row
        // (position 1) parses the second link. If no app can handle ACTION_VIEW, startActivity
        // throws ActivityNotFoundException.
        listView3.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                
                browserIntent.setData(Uri.parse(links.get(position)));
                startActivity(browserIntent);
            }
        }));
    }

    public ActionButton action_button;

    public ListView mlistFriends;

    public final ArrayList<ItemDetails> friends = new ArrayList<>();

    public static final FriendsActivity instance = null;

    /**
     * Icon resource ids, in the same order as titles, descriptions and links; entry i of each list
     * describes the same app.
     */
    public static final ArrayList<Integer> icons = CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.mipmap.ic_travel_app_vg),
            Integer.valueOf(R.mipmap.ic_avto_app_vg), Integer.valueOf(R.mipmap.ic_eyes_app_vg)});

    public static final ArrayList<String> titles = CollectionsKt.arrayListOf(new String[]{"Мир удивительных путешествий: учебный тест", "Интересное про автомобили (тест)", "Отдых для глаз: гимнастика для зрения"});

    public static final ArrayList<String> descriptions = CollectionsKt.arrayListOf(new String[]{"Цель этого теста не проверка знаний, а развлечение. Отвечая на вопросы, вы будете узнавать много нового и интересного о нашем мире", "Аналогично предыдущему приложению, этот тест расскажет много нового и интересного о мире автомобилей. Если чего-то не знаете, то не беспокойтесь, - научитесь по ходу прохождения теста.", "В приложении собраны упражнения, которые помогут снять усталость и существенно облегчить напряжение глаз при работе за компьютером или в дальних поездках за рулём."});

    /**
     * Store page addresses, turned into a Uri only when a row is tapped.
     */
    public static final ArrayList<String> links = CollectionsKt.arrayListOf(new String[]{"https://play.google.com/store/apps/details?id=ru.appmaker.kindoftraveler&hl=ru&gl=US", "https://play.google.com/store/apps/details?id=ru.appmaker.interestingcars&hl=ru&gl=US", "https://play.google.com/store/apps/details?id=ru.appmaker.restfortheeyes&hl=ru&gl=US"});
}
