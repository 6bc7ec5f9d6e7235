/*
 * Runs one step of the manager's ad flow, chosen by kind: initialization, ad loading or showing an
 * ad. Each step returns at once when the manager's loaded flag is set. It also does nothing when
 * no current activity is recorded.
 */
package com.video.downloader.ads;

import android.app.Activity;
import android.content.Context;

import com.video.downloader.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AdLoadTask implements Runnable {
    // 0 initializes, 1 loads an ad, anything else shows an ad
    public final int kind;

    public final AdmobManager manager;

    @Override
    public final void run() {
        int kind = this.kind;
        AdmobManager manager = this.manager;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(manager, "this$0");
                if (manager.loaded.get()) {
                    return;
                }
                Activity activity = manager.currentActivity;
                if (activity != null) {
                    // initialize receives the activity's application context rather than the
                    // activity itself.
                    Context applicationContext = activity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "mCurrentActivity!!.applicationContext");
                    manager.initialize(applicationContext);
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(manager, "this$0");
                if (manager.loaded.get()) {
                    return;
                }
                Activity activity2 = manager.currentActivity;
                if (activity2 != null) {
                    Context applicationContext2 = activity2.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext2, "mCurrentActivity!!.applicationContext");
                    // loadAd likewise gets the application context.
                    manager.loadAd(applicationContext2, null, true);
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
                    // Showing is the only step that is handed the activity itself.
                    manager.showAd(mainActivity);
                    return;
                }
                return;
        }
    }

    public AdLoadTask(AdmobManager admobManager, int kind) {
        this.kind = kind;
        this.manager = admobManager;
    }
}
