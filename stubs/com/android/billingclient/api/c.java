// Stand-in for Google Play Billing (not rebuilt): the BillingClient under its short name. It holds no
// purchases (the account is unpaid) unless a test's own call records one in TEST_PURCHASES, and
// offers no product details.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class c {
    public static final List<Purchase> TEST_PURCHASES = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final m purchasesUpdatedListener;
    private volatile boolean ready;

    /**
     * Ignores the context, where Play Billing uses it to bind to the Play Store service.
     */
    public c(Context context, m purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Purchase findPurchase(String purchaseToken) {
        for (Purchase purchase : TEST_PURCHASES) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    // a test's own call: the account buys purchase now, and the client reports it as a finished
    // purchase flow does
    public void recordPurchase(Purchase purchase) {
        TEST_PURCHASES.add(purchase);
        handler.post(() -> purchasesUpdatedListener.a(new BillingResult(0), Collections.singletonList(purchase)));
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        // Answers at once on the caller's thread with code 0, where Play Billing answers only
        // after its service connects.
        listener.onBillingSetupFinished(new BillingResult(0));
    }

    // isReady
    public boolean a() {
        return ready;
    }

    // the handler that answers run on
    public Handler b() {
        return handler;
    }

    // the result for a query that could not be submitted
    public BillingResult d() {
        return ready ? new BillingResult(-3) : w.l;
    }

    // runs the query in the background; onTimeout runs if it has not finished in time
    public Future<?> f(Callable<?> query, long timeoutMillis, Runnable onTimeout, Handler handler) {
        try {
            Future<?> future = executor.submit(query);
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMillis);
            return future;
        } catch (RejectedExecutionException e) {
            return null;
        }
    }

    List<Purchase> queryPurchases(String productType) {
        // Only in-app purchases exist here; any other type, such as subs, gets an empty list.
        return "inapp".equals(productType) ? new ArrayList<>(TEST_PURCHASES) : Collections.emptyList();
    }

    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = findPurchase(purchaseToken);
        if (purchase != null) {
            purchase.acknowledge();
        }
        // 8 is ITEM_NOT_OWNED
        listener.onAcknowledgePurchaseResponse(new BillingResult(purchase != null ? 0 : 8));
    }

    public void querySkuDetailsAsync(List<String> skus, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(new BillingResult(0), Collections.emptyList());
    }
}
