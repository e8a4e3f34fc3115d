// Stand-in for Google Play Billing's SkuDetails: the store's description of one
// sku, as answered by BillingClient.querySkuDetailsAsync.
package com.android.billingclient.api;

public final class SkuDetails {

    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku='" + sku + "', type='" + type + "'}";
    }
}
