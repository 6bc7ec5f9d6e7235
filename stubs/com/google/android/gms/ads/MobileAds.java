// Stand-in for Google AdMob (an ad service, not rebuilt; no registry here serves it): the SDK's start. It reaches no network and reports itself ready at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls the listener before initialize returns; AdMob calls it later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
