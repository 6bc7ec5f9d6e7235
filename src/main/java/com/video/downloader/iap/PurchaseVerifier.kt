/*
 * Turns a server reply about one purchase into an integer passed to callback. A 200 reply is
 * parsed as JSON: purchaseState "0" gives 1, and a missing or any other state gives 0. Any other
 * status code or any thrown exception passes purchase.a() instead.
 */
package com.video.downloader.iap

import com.android.billingclient.api.Purchase
import org.json.JSONObject
import java.util.Locale

class PurchaseVerifier(
    private val callback: (Int) -> Unit,
    private val manager: BillingClientWrapper,
    private val purchase: Purchase
) : (Int, String) -> Unit {
    override fun invoke(code: Int, response: String) {
        if (code == 200) {
            try {
                val json = JSONObject(response)
                var validPurchase = true
                val purchaseState = json.opt("purchaseState")
                val res = if (purchaseState == null) {
                    0
                } else if (purchaseState.toString() == "0") {
                    var acknowledgementState = json.opt("acknowledgementState")
                    // A missing or "0" acknowledgementState leaves validPurchase true. Any other
                    // value keeps it true only if it reads "false" in any letter case, so "1" or
                    // "TRUE" skips acknowledgePurchase.
                    if ((acknowledgementState != null) && acknowledgementState.toString() != "0") {
                        acknowledgementState =
                            acknowledgementState.toString().lowercase(Locale.ROOT)
                        validPurchase = acknowledgementState == "false"
                    }
                    // A purchase that is not acknowledged yet gets acknowledged here
                    if (validPurchase) {
                        manager.acknowledgePurchase(purchase, null)
                    }
                    // The result is 1 whether or not acknowledgement was started.
                    1
                } else {
                    0
                }
                callback.invoke(res)
            } catch (e: Exception) {
                callback.invoke(purchase.a())
            }
        } else {
            callback.invoke(purchase.a())
        }
    }
}
