/*
 * Keeps the ids of the products the user owns that have passed verification. Building the wrapper
 * starts the billing connection. handleSetupResult runs the product query on the IO scope.
 * handlePurchase asks the verification server about the purchase token off the main thread and
 * hands the answer to PurchaseVerifier, with a callback that owns the purchase when given 1. own
 * adds the ids to store under its lock and posts a copy to purchases; isPremium reads the same
 * store.
 */
package com.video.downloader.iap

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.all.social.video.downloader.R
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.c
import com.google.android.gms.tasks.Task
import com.video.downloader.PurchaseCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Connects to Play Billing at start and keeps the ids of the verified products the user owns.
 * A purchase is checked with the verification server named by purchase_verify_url at most once
 * per cacheSeconds.
 */
class BillingClientWrapper(private val context: Context) {
    /**
     * Guarded by its own monitor: isPremium and own both lock the store itself.
     */
    class Store {
        val ids = ArrayList<String>()
    }

    @JvmField val store = Store()
    /**
     * Epoch milliseconds of the last verification request; 0 until the first one.
     */
    @JvmField var lastQueryTime = 0L
    /**
     * 3600 seconds is one hour.
     */
    @JvmField var cacheSeconds = 3600L
    // the owned product ids, posted on each change
    val purchases = MutableLiveData<ArrayList<String>>()
    var skuDetails: List<String> = emptyList()
    val billingClient = c(context, BillingCallbacks(this, 0))
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope and its other jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        billingClient.startConnection(BillingSetupListener(this, null))
    }

    fun isPremium() = synchronized(store) { REMOVE_ADS in store.ids }

    fun clearPurchases() {
        purchases.postValue(ArrayList())
    }

    fun handleSetupResult(task: Task<*>?) {
        scope.launch { QuerySkuDetailsCoroutine(this@BillingClientWrapper).querySkuDetails() }
    }

    fun querySkuDetails() {
        billingClient.querySkuDetailsAsync(listOf(REMOVE_ADS)) { _, details -> skuDetails = details }
    }

    /**
     * With verify false the purchase was checked within cacheSeconds and the stored ids stand.
     */
    fun handlePurchase(purchase: Purchase, verify: Boolean) {
        if (!verify) {
            return
        }
        // Stamped when the request starts, not when it is answered.
        lastQueryTime = System.currentTimeMillis()
        scope.launch {
            // The token is URL-encoded in UTF-8 so characters such as '+' or '/' reach the server
            // intact.
            val url = context.getString(R.string.purchase_verify_url) + "?token=" + URLEncoder.encode(purchase.purchaseToken, "UTF-8")
            // Any IOException, including the one inputStream throws for an error status, becomes
            // code -1 with an empty body.
            val (code, response) = try {
                (URL(url).openConnection() as HttpURLConnection).run { responseCode to inputStream.bufferedReader().readText() }
            } catch (e: IOException) {
                -1 to ""
            }
            PurchaseVerifier({ valid -> if (valid == 1) own(purchase) }, this@BillingClientWrapper, purchase).invoke(code, response)
        }
    }

    fun acknowledgePurchase(purchase: Purchase, callback: ((Int) -> Unit)?) {
        billingClient.acknowledgePurchase(purchase.purchaseToken) { PurchaseCallback(callback, 0).onAcknowledgeResult(it) }
    }

    private fun own(purchase: Purchase) {
        val owned = synchronized(store) {
            // Ids already in the store are skipped, so a repeated purchase adds no duplicates.
            purchase.skus.filter { it !in store.ids }.forEach { store.ids.add(it) }
            // A copy is posted, so observers never hold the list that the lock guards.
            ArrayList(store.ids)
        }
        // postValue is used because this runs on an IO thread; LiveData may then deliver only the
        // latest of several quick posts.
        purchases.postValue(owned)
    }

    companion object {
        const val REMOVE_ADS = "remove_ads"

        @JvmStatic
        fun onTaskComplete(wrapper: BillingClientWrapper, task: Task<*>) {
            wrapper.handleSetupResult(task)
        }
    }
}
