// Stand-in for Google Play Billing (not rebuilt): the acknowledge answer's listener.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
