// Stand-in for Google Play Billing (not rebuilt): the product details answer's listener.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    /**
     * Passes plain strings, where Play Billing passes SkuDetails objects.
     */
    void onSkuDetailsResponse(BillingResult billingResult, List<String> skuDetails);
}
