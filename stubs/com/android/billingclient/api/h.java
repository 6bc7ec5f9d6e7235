// Stand-in for Google Play Billing (not rebuilt): BillingResult under its short name; field a is the response code.
package com.android.billingclient.api;

public class h {
    public final int a;

    public h(int responseCode) {
        this.a = responseCode;
    }
}
