// Stand-in for Google AdMob (an ad service, not rebuilt; no registry here serves it): the native ad; it loads a placeholder at once.
package com.google.android.gms.ads.nativead;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;

public final class NativeAd {
    public static void load(Context context, String adUnitId, AdLoadCallback<NativeAd> callback) {
        callback.onAdLoaded(new NativeAd());
    }

    public String getHeadline() {
        // Same fixed headline for every ad.
        return "Ad";
    }
}
