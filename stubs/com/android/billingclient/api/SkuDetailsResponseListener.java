// Stand-in for Google Play Billing's SkuDetailsResponseListener: gets the answer
// of BillingClient.querySkuDetailsAsync.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    /** skuDetailsList is null unless billingResult is OK. */
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
