// Stand-in for Google AdMob (an ad service, not rebuilt; no registry here serves it): what its full-screen ads share. The placeholder ad is logged
// (tag Ads) as shown, then reported shown and closed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Log.i("Ads", getClass().getSimpleName() + " shown over " + activity.getClass().getSimpleName());
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            // Closed within show itself; AdMob waits until the user closes the ad.
            callback.onAdDismissedFullScreenContent();
        }
    }
}
