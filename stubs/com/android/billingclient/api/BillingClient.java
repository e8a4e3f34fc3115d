// Stand-in for Google Play Billing's BillingClient: a process-wide in-memory store
// where every purchase flow is cancelled unless a test made its sku paid or pending.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BillingClient {

    /** Response codes, with the real library's values. */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    // The store, shared by all clients of the process. Guarded by LOCK.
    private static final Object LOCK = new Object();
    private static final Map<String, Integer> PURCHASE_STATES = new HashMap<String, Integer>();
    private static final List<Purchase> PURCHASES = new ArrayList<Purchase>();
    private static long lastToken;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Test hook: from now on a purchase flow for sku creates a purchase in the given
     * state (Purchase.PurchaseState.PURCHASED or PENDING). UNSPECIFIED_STATE puts the
     * sku back to the default, where the flow is cancelled. Purchases already in the
     * store are left as they are.
     */
    public static void setPurchaseState(String sku, int purchaseState) {
        if (sku == null) {
            throw new IllegalArgumentException("sku is null");
        }
        synchronized (LOCK) {
            switch (purchaseState) {
                case Purchase.PurchaseState.PURCHASED:
                case Purchase.PurchaseState.PENDING:
                    PURCHASE_STATES.put(sku, purchaseState);
                    break;
                case Purchase.PurchaseState.UNSPECIFIED_STATE:
                    PURCHASE_STATES.remove(sku);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown purchase state: " + purchaseState);
            }
        }
    }

    public static Builder newBuilder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!connected) {
            listener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> owned = new ArrayList<Purchase>();
        synchronized (LOCK) {
            for (Purchase purchase : PURCHASES) {
                if (purchase.getSkuType().equals(skuType)) {
                    owned.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
    }

    /**
     * Runs the purchase flow at once: the PurchasesUpdatedListener gets the new
     * purchase, or USER_CANCELED and null when the sku was not made paid or pending.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return disconnected();
        }
        SkuDetails skuDetails = params.getSkuDetails();
        Purchase purchase = null;
        synchronized (LOCK) {
            Integer state = PURCHASE_STATES.get(skuDetails.getSku());
            if (state != null) {
                lastToken++;
                String token = "token-" + lastToken + "-" + skuDetails.getSku();
                purchase = new Purchase(skuDetails.getSku(), skuDetails.getType(), state, token);
                PURCHASES.add(purchase);
            }
        }
        if (purchase == null) {
            purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled the purchase"), null);
        } else {
            List<Purchase> purchases = new ArrayList<Purchase>();
            purchases.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        if (!connected) {
            listener.onConsumeResponse(disconnected(), token);
            return;
        }
        boolean removed = false;
        synchronized (LOCK) {
            for (Iterator<Purchase> it = PURCHASES.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(token)) {
                    it.remove();
                    removed = true;
                    break;
                }
            }
        }
        listener.onConsumeResponse(removed ? result(BillingResponseCode.OK, "") : notOwned(token), token);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        if (!connected) {
            listener.onAcknowledgePurchaseResponse(disconnected());
            return;
        }
        String token = params.getPurchaseToken();
        Purchase found = null;
        synchronized (LOCK) {
            for (Purchase purchase : PURCHASES) {
                if (purchase.getPurchaseToken().equals(token)) {
                    found = purchase;
                    break;
                }
            }
        }
        if (found == null) {
            listener.onAcknowledgePurchaseResponse(notOwned(token));
            return;
        }
        found.markAcknowledged();
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Call startConnection first");
    }

    private static BillingResult notOwned(String token) {
        return result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with token " + token);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }
}
