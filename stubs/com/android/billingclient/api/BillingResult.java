// Stand-in for Google Play Billing (not rebuilt): a billing call's result.
package com.android.billingclient.api;

/**
 * Carries no debug message, unlike Play Billing's BillingResult.
 */
public class BillingResult extends h {
    public BillingResult(int responseCode) {
        super(responseCode);
    }

    public int getResponseCode() {
        return a;
    }
}
