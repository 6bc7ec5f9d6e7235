// Stand-in for Google AdMob (an ad service, not rebuilt; no registry here serves it): an ad load's callback; the stand-in's loads never fail.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public abstract void onAdLoaded(T ad);
}
