/*
 * Entry point for the app's three ad kinds. The two full-screen kinds record the activity to show
 * on, then post the first task of their manager's chain to the main thread. The native ad is
 * loaded here and published through ads, which the downloads list uses for its ad row. show is
 * shared by both full-screen managers and reports through an AtomicBoolean once the ad has
 * appeared.
 */
package com.video.downloader.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts the app's ads; a premium user gets none. ads maps a list slot to its native ad.
 */
object AdsManager {
    private const val NATIVE_AD_UNIT = "ca-app-pub-3940256099942544/2247696110"

    val ads = MutableLiveData<HashMap<Int, AdModel>>()

    fun showOpenAd(activity: MainActivity) {
        // Checked on every call, so a purchase stops ads from the next call on.
        if (isPremium()) {
            return
        }
        val manager = VideoDownloaderApplication.getComponent().openAdManager
        manager.currentActivity = activity
        Handler(Looper.getMainLooper()).post(AdShowTask(manager, 0))
    }

    fun showInterstitial(activity: MainActivity) {
        if (isPremium()) {
            return
        }
        val manager = VideoDownloaderApplication.getComponent().admobManager
        manager.currentActivity = activity
        Handler(Looper.getMainLooper()).post(AdLoadTask(manager, 0))
    }

    fun loadNativeAd(context: Context) {
        if (isPremium()) {
            // A premium user gets an empty map posted, so observers still hear an answer and show
            // no ad.
            ads.postValue(HashMap())
            return
        }
        NativeAd.load(context, NATIVE_AD_UNIT, object : AdLoadCallback<NativeAd>() {
            override fun onAdLoaded(ad: NativeAd) {
                // A fresh map on every load, keyed by slot 1, the same index as the list's ad row;
                // it replaces any earlier ad.
                ads.postValue(hashMapOf(1 to AdModel(ad)))
            }
        })
    }

    /**
     * Shows a loaded full-screen ad; shown turns true once it is on screen.
     */
    fun show(ad: FullScreenAd, activity: MainActivity, shown: AtomicBoolean) {
        // The callback is set before show, so the shown event cannot be missed.
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                shown.set(true)
            }
        })
        ad.show(activity)
    }

    private fun isPremium() = VideoDownloaderApplication.getComponent().billingClientWrapper.isPremium()
}
