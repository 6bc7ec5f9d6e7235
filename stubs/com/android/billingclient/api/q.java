// Stand-in for Google Play Billing (not rebuilt): the query of the account's purchases under its short name; answers on the client's handler.
package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.Callable;

public final class q implements Callable<Void> {
    private final c client;
    private final String productType;
    private final l listener;

    public q(c client, String productType, l listener) {
        this.client = client;
        this.productType = productType;
        this.listener = listener;
    }

    @Override
    public Void call() {
        List<Purchase> purchases = client.queryPurchases(productType);
        client.b().post(() -> listener.b(new BillingResult(0), purchases));
        return null;
    }
}
