// Stand-in for Google Play Billing (not rebuilt): the client's fixed results under their short name.
package com.android.billingclient.api;

public final class w {
    // SERVICE_DISCONNECTED
    public static final BillingResult l = new BillingResult(-1);
    // DEVELOPER_ERROR
    public static final BillingResult g = new BillingResult(5);
}
