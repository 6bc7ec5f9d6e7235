/*
 * Marks the ad manager as initialized when the ads library reports that initialization is done,
 * then runs an optional follow-up.
 */
package com.video.downloader.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import kotlin.jvm.internal.Intrinsics;

public final class InitCompleteListener implements OnInitializationCompleteListener {
    public final AdmobManager manager;

    public final kotlin.jvm.functions.Function0 callback;

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AdmobManager manager = this.manager;
        kotlin.jvm.functions.Function0 callback = this.callback;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(status, "it");
        // initialized is set before the callback runs, so the callback already sees the manager as
        // initialized; the status object is only checked for null.
        manager.initialized.set(true);
        if (callback != null) {
            callback.invoke();
        }
    }

    public InitCompleteListener(AdmobManager admobManager, kotlin.jvm.functions.Function0 callback) {
        this.manager = admobManager;
        this.callback = callback;
    }
}
