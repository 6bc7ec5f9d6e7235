// Stand-in for Google AdMob (an ad service, not rebuilt; no registry here serves it): the interstitial ad; it loads a placeholder at once.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenAd;

public final class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdLoadCallback<InterstitialAd> callback) {
        // Calls back before load returns, unlike AdMob's asynchronous load.
        callback.onAdLoaded(new InterstitialAd());
    }
}
