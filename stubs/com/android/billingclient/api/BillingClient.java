// Stand-in for Google Play Billing's BillingClient: an in-process store where every
// purchase flow comes back unpaid unless a test made its sku paid or pending.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    private static final Map<String, Integer> purchaseStates = new HashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static int lastToken;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook: the purchase flow for sku answers a purchase in this state
     * (PURCHASED or PENDING); UNSPECIFIED_STATE makes the sku unpaid again.
     */
    public static void setPurchaseState(String sku, int purchaseState) {
        if (purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            purchaseStates.remove(sku);
        } else {
            purchaseStates.put(sku, purchaseState);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup reports OK at once, within this call; the real client reports it later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        // Every requested sku gets details here; the real store returns only skus it knows.
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // The sku type is ignored here; the real client returns only purchases of that type.
        return new Purchase.PurchasesResult(new ArrayList<>(purchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        Integer state = purchaseStates.get(sku);
        // The listener hears the result before this method returns; the real client reports it
        // after the user leaves the purchase screen.
        if (state == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            Purchase purchase = new Purchase(sku, state, "token" + (++lastToken));
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        purchases.remove(find(params.getPurchaseToken()));
        consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener ackListener) {
        find(params.getPurchaseToken()).acknowledged = true;
        ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    private static Purchase find(String token) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
