// Stand-in for Google Play Billing's PurchasesUpdatedListener: told the outcome
// of each BillingClient.launchBillingFlow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /** purchases is null unless billingResult is OK. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
