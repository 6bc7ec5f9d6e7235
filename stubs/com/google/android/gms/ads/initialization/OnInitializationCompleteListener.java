// Stand-in for Google AdMob (an ad service, not rebuilt; no registry here serves it): the start's listener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
