/*
 * Forwards three kinds of callbacks to one BillingClientWrapper. A Task completion goes straight
 * to BillingClientWrapper.onTaskComplete, method a passes each updated purchase to handlePurchase
 * with true, and method b reconciles the queried purchases. In b, an empty result clears the
 * store's id list and the wrapper's purchases; otherwise each purchase is handled with a flag that
 * is true only once cacheSeconds have passed since lastQueryTime. Both a and b act only when
 * billingResult.a is 0.
 */
package com.video.downloader.iap;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.h;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BillingCallbacks implements m, l, OnCompleteListener<Boolean> {
    public final BillingClientWrapper wrapper;
    public BillingCallbacks(BillingClientWrapper adsRemovedManager, int i) {
        this.wrapper = adsRemovedManager;
    }

    @Override
    public final void onComplete(Task task) {
        BillingClientWrapper.onTaskComplete(this.wrapper, task);
    }

    public final void a(h billingResult, List list) {
        BillingClientWrapper client = this.wrapper;
        Intrinsics.checkNotNullParameter(client, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter("PurchasesUpdatedListener " + billingResult.a + ", " + list, "msg");
        // A null list with a zero result is ignored, and so is any non-zero result.
        if (billingResult.a == 0 && list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase)it.next();
                Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                client.handlePurchase(purchase, true);
            }
        }
    }

    public final void b(h billingResult, List list) {
        BillingClientWrapper client = this.wrapper;
        Intrinsics.checkNotNullParameter(client, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(list, "purchases");
        Intrinsics.checkNotNullParameter("queryPurchasesAsync " + billingResult.a + " , " + list, "msg");
        if (billingResult.a == 0) {
            // An empty list is treated as owning nothing: the stored id list, when getIds returns
            // one, is emptied in place before clearPurchases runs.
            if (list.isEmpty()) {
                ArrayList arrayList = client.store.getIds();
                if (arrayList != null) {
                    arrayList.clear();
                }
                client.clearPurchases();
                return;
            }
            // Example: with cacheSeconds 60 and lastQueryTime 30,000 ms ago, 30,000 >= 60,000 is
            // false, so every purchase in this batch gets false. At 60,000 ms or more the flag is
            // true. lastQueryTime is not updated here.
            boolean z = System.currentTimeMillis() - client.lastQueryTime >= client.cacheSeconds * 1000;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase)it.next();
                Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                client.handlePurchase(purchase, z);
            }
        }
    }
}
