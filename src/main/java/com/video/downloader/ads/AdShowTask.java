/*
 * Runs the load or show step of the open-ad manager, chosen by kind. Either step does nothing when
 * the manager's loaded flag is set or when no current activity is recorded.
 */
package com.video.downloader.ads;

import android.app.Activity;
import android.content.Context;

import com.video.downloader.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AdShowTask implements Runnable {
    // 0 loads an ad, anything else shows an ad
    public final int kind;

    public final OpenAdManager manager;

    @Override
    public final void run() {
        int kind = this.kind;
        OpenAdManager manager = this.manager;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(manager, "this$0");
                if (manager.loaded.get()) {
                    return;
                }
                Activity activity = manager.currentActivity;
                if (activity != null) {
                    Context applicationContext = activity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "mCurrentActivity!!.applicationContext");
                    // Loading uses the application context of the current activity rather than the
                    // activity itself.
                    manager.loadAd(applicationContext, null, true);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(manager, "this$0");
                if (manager.loaded.get()) {
                    return;
                }
                MainActivity mainActivity = manager.currentActivity;
                if (mainActivity != null) {
                    // Showing needs the activity itself, typed as MainActivity.
                    manager.showAd(mainActivity);
                    return;
                }
                return;
        }
    }

    public AdShowTask(OpenAdManager openAdManager, int kind) {
        this.kind = kind;
        this.manager = openAdManager;
    }
}
