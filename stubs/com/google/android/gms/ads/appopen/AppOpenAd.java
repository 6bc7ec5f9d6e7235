// Stand-in for Google AdMob (an ad service, not rebuilt; no registry here serves it): the app-open ad; it loads a placeholder at once.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenAd;

public final class AppOpenAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdLoadCallback<AppOpenAd> callback) {
        // Answers before load returns; AdMob answers later.
        callback.onAdLoaded(new AppOpenAd());
    }
}
