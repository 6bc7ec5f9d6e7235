/*
 * Holds one app-open ad from load to show. loadAd keeps the loaded ad and, when asked, posts the
 * showing step to the main thread. showAd passes the ad to AdsManager.show, which sets loaded, and
 * then drops it.
 */
package com.video.downloader.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.video.downloader.activity.MainActivity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app-open ad: AdShowTask kind 0 loads it and kind 1 shows it. loaded turns true once the ad
 * has been shown, so it shows once.
 */
class OpenAdManager {
    @JvmField var currentActivity: MainActivity? = null
    @JvmField val loaded = AtomicBoolean()
    private var ad: AppOpenAd? = null

    fun loadAd(context: Context, adUnitId: String?, showWhenLoaded: Boolean) {
        // A null adUnitId falls back to the built-in unit.
        AppOpenAd.load(context, adUnitId ?: AD_UNIT, object : AdLoadCallback<AppOpenAd>() {
            override fun onAdLoaded(ad: AppOpenAd) {
                this@OpenAdManager.ad = ad
                if (showWhenLoaded) {
                    Handler(Looper.getMainLooper()).post(AdShowTask(this@OpenAdManager, 1))
                }
            }
        })
    }

    fun showAd(activity: MainActivity) {
        // Returns without showing when nothing is loaded or the ad was already shown and cleared.
        AdsManager.show(ad ?: return, activity, loaded)
        ad = null
    }

    companion object {
        private const val AD_UNIT = "ca-app-pub-3940256099942544/9257395921"
    }
}
