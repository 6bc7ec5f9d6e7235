// Stand-in for Google AdMob (an ad service, not rebuilt; no registry here serves it): a full-screen ad's callback.
package com.google.android.gms.ads;

/**
 * Lacks AdMob's click, impression and failed-to-show callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
