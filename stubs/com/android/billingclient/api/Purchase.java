// Stand-in for Google Play Billing (not rebuilt): one purchase of the signed-in account.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String sku;
    private final String purchaseToken;
    private volatile boolean acknowledged;

    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    // getPurchaseState under its short name: 1 is PURCHASED
    public int a() {
        // Fixed for every purchase here; Play Billing reads it from the purchase's data.
        return 1;
    }

    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void acknowledge() {
        acknowledged = true;
    }
}
