// Stand-in for Google Play Billing (not rebuilt): PurchasesResponseListener under its short name.
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void b(h billingResult, List<Purchase> purchases);
}
