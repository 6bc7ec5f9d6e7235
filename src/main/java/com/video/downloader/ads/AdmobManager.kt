/*
 * Holds the single interstitial between its load and its show; AdsManager.showInterstitial sets
 * currentActivity and posts the first task of the chain. A loaded ad is kept in ad until showAd
 * hands it to AdsManager.show, which sets loaded, and it is then dropped, so each loaded ad shows
 * at most once.
 */
package com.video.downloader.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.video.downloader.activity.MainActivity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The interstitial ad: AdLoadTask kinds 0, 1 and 2 initialize the SDK, load the ad and show it,
 * each posting the next. loaded turns true once the ad has been shown, and the tasks then stop.
 */
class AdmobManager {
    @JvmField var currentActivity: MainActivity? = null
    @JvmField val loaded = AtomicBoolean()
    @JvmField val initialized = AtomicBoolean()
    private var ad: InterstitialAd? = null

    fun initialize(context: Context) {
        // When initialized is already set, the SDK call is skipped and the load step is posted
        // directly.
        if (initialized.get()) {
            post(1)
        } else {
            MobileAds.initialize(context, InitCompleteListener(this) { post(1) })
        }
    }

    fun loadAd(context: Context, adUnitId: String?, showWhenLoaded: Boolean) {
        // A null adUnitId falls back to the built-in unit. Only a successful load is handled; on
        // failure nothing is posted and ad keeps its old value.
        InterstitialAd.load(context, adUnitId ?: AD_UNIT, object : AdLoadCallback<InterstitialAd>() {
            override fun onAdLoaded(ad: InterstitialAd) {
                this@AdmobManager.ad = ad
                if (showWhenLoaded) {
                    post(2)
                }
            }
        })
    }

    fun showAd(activity: MainActivity) {
        // Returns without showing anything when no ad is loaded.
        AdsManager.show(ad ?: return, activity, loaded)
        ad = null
    }

    private fun post(kind: Int) {
        Handler(Looper.getMainLooper()).post(AdLoadTask(this, kind))
    }

    companion object {
        private const val AD_UNIT = "ca-app-pub-3940256099942544/1033173712"
    }
}
