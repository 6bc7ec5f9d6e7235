// Stand-in for Google Play Billing (not rebuilt): PurchasesUpdatedListener under its short name.
package com.android.billingclient.api;

import java.util.List;

public interface m {
    void a(h billingResult, List<Purchase> purchases);
}
