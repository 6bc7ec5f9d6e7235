/*
 * Exposes the wrapper's querySkuDetails through a suspending method.
 */
package com.video.downloader.iap

class QuerySkuDetailsCoroutine(private val iapManager: BillingClientWrapper) {
    suspend fun querySkuDetails() {
        iapManager.querySkuDetails()
    }
}
