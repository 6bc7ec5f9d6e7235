/*
 * Reacts to the end of billing setup, and only a response code of 0 goes any further. It then
 * starts a query for "inapp" purchases whose outcome goes to a BillingCallbacks built with 1.
 * Afterwards it either waits on completionTask through a BillingCallbacks built with 2, or calls
 * manager.handleSetupResult(null) at once. The cast requires the manager's billingClient to be of
 * type c.
 */
package com.video.downloader.iap

import android.text.TextUtils
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.c
import com.android.billingclient.api.q
import com.android.billingclient.api.s
import com.android.billingclient.api.w
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzu
import com.google.android.gms.tasks.Task

class BillingSetupListener(
    private val manager: BillingClientWrapper, private val completionTask: Task<Boolean>?
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any nonzero code returns here without a query, and handleSetupResult is not called.
        if (billingResult.responseCode == 0) {
            // Queries the in-app purchases once the billing client is connected
            val purchasesListener = BillingCallbacks(manager, 1)
            val client = manager.billingClient as c
            if (!client.a()) {
                purchasesListener.b(w.l, zzu.zzh())
            } else if (TextUtils.isEmpty("inapp")) {
                zzb.zzn("BillingClient", "Please provide a valid product type.")
                purchasesListener.b(w.g, zzu.zzh())
            } else if (client.f(q(client, "inapp", purchasesListener), 30000L, s(purchasesListener), client.b()) == null) {
                purchasesListener.b(client.d(), zzu.zzh())
            }
            if (completionTask != null) {
                completionTask.addOnCompleteListener(BillingCallbacks(manager, 2))
            } else {
                manager.handleSetupResult(null)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
