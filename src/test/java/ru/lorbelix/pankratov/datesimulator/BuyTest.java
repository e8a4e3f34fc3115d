/*
 * Robolectric tests of the purchase screen. open builds a fresh screen, and setPurchaseState
 * decides what the billing client reports for each product before a button is tapped. The tests
 * then check the saved hints, the result dialogs and which purchases remain owned. putBack runs
 * after each test, so purchase states and owned items do not leak into the next one.
 */
package ru.lorbelix.pankratov.datesimulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.*;
import androidx.fragment.app.DialogFragment;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import storage.AppData;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private final AppData data = new AppData();
    /**
     * This is the same preferences file the app uses, named by AppData.prefsName, so values
     * written here are the ones the activities read.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(data.prefsName, 0);
    private BuyActivity a;

    @After
    public void putBack() {
        // Every product goes back to UNSPECIFIED_STATE, and whatever is still owned is consumed.
        // This relies on a from the test having been opened.
        for (String sku : new String[] {"15hints", "50hints", "100hints", "1000hints", "adfreesim"})
            BillingClient.setPurchaseState(sku, Purchase.PurchaseState.UNSPECIFIED_STATE);
        for (Purchase p : owned())
            a.getBillingClient().consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build(), (r, t) -> {});
    }

    private List<Purchase> owned() {
        return a.getBillingClient().queryPurchases("inapp").getPurchasesList();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs posted billing callbacks and fragment transactions, so
        // dialogs exist before the assertions look for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(String tag, int id) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // This throws if no dialog with that tag is showing, which a few tests use as an implicit
        // check.
        return ((TextView) f.getDialog().findViewById(id)).getText().toString();
    }

    private void open() {
        // The static hint count is cleared so that a value left by an earlier test doesn't stand
        // in for the saved one.
        BuyActivity.hintCount = 0;
        a = Robolectric.buildActivity(BuyActivity.class).setup().get();
    }

    @Test
    public void rewardedAdAddsOneSavedHintShownInDialogAndGame() {
        prefs.edit().putInt(data.hintKey, 3).commit();
        open();
        click(R.id.imageButton1);
        assertEquals("+ 1 подсказок", text("DialogOK", R.id.textHintsGot));
        assertEquals("Всего подсказок: 4", text("DialogOK", R.id.textHintsTotal));
        assertEquals(4, prefs.getInt(data.hintKey, 0));
        GamingActivity.Companion.setHintCount(0);
        GamingActivity g = Robolectric.buildActivity(GamingActivity.class).setup().get();
        assertEquals("4", ((TextView) g.findViewById(R.id.textViewHintGame)).getText().toString());
    }

    @Test
    public void hintPacksAddNothingUnpaidAndAddSavedConsumedHintsWhenPaid() {
        open();
        click(R.id.imageButton15);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DialogOK"));
        assertFalse(prefs.contains(data.hintKey));
        assertTrue(owned().isEmpty());
        int[] ids = {R.id.imageButton15, R.id.imageButton3, R.id.imageButton4, R.id.imageButton5};
        int[] hints = {15, 50, 100, 1000};
        int total = 0;
        for (int i = 0; i < 4; i++) {
            BillingClient.setPurchaseState(hints[i] + "hints", Purchase.PurchaseState.PURCHASED);
            click(ids[i]);
            total += hints[i];
            assertEquals(total, prefs.getInt(data.hintKey, 0));
            assertEquals("+ " + hints[i] + " подсказок", text("DialogOK", R.id.textHintsGot));
            assertEquals("Всего подсказок: " + total, text("DialogOK", R.id.textHintsTotal));
            assertTrue(owned().isEmpty());
        }
    }

    @Test
    public void adFreePurchaseSavesAdsOffAcknowledgedAndMainReadsIt() {
        prefs.edit().putBoolean(data.soundKey, true).putInt(data.hintKey, 3).commit();
        BillingClient.setPurchaseState("adfreesim", Purchase.PurchaseState.PURCHASED);
        open();
        click(R.id.buttonAdTFreeBuy);
        assertFalse(prefs.getBoolean(data.adFreeKey, true));
        assertTrue(owned().get(0).isAcknowledged());
        MainActivity.subMenuOpen = false;
        MainActivity.adsEnabled = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MainActivity.adsEnabled);
    }

    @Test
    public void pendingPurchaseShowsMessageAndAddsNothing() {
        BillingClient.setPurchaseState("15hints", Purchase.PurchaseState.PENDING);
        open();
        click(R.id.imageButton15);
        assertEquals("Проверяется!", text("Dialog", R.id.textMessageHead));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DialogOK"));
        assertFalse(prefs.contains(data.hintKey));
    }

    @Test
    public void thirtyHintsOpensTimedRoundAndBackButtonGoesBack() {
        open();
        click(R.id.imageButton2);
        assertEquals(TimeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(R.id.action_button);
        assertTrue(a.isFinishing());
    }
}
