package com.video.downloader.ads;

import android.app.Activity;
import android.content.Context;

import com.video.downloader.activity.MainActivity;

import kotlinx.coroutines.i0;

public final class AdLoadTask implements Runnable {
    // 0 initializes, 1 loads an ad, anything else shows an ad
    public final int kind;

    public final AdmobManager manager;

    /**
     * Every kind returns at once while loaded is true and does nothing without a current activity.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        AdmobManager manager = this.manager;
        switch (kind) {
            case 0:
                kotlinx.coroutines.i0.m(manager, "this$0");
                if (manager.loaded.get()) {
                    return;
                }
                Activity activity = manager.currentActivity;
                if (activity != null) {
                    // Initializing and loading receive the application context. Only showing uses
                    // the activity itself.
                    Context applicationContext = activity.getApplicationContext();
                    kotlinx.coroutines.i0.l(applicationContext, "mCurrentActivity!!.applicationContext");
                    manager.initialize(applicationContext);
                    return;
                }
                return;
            case 1:
                kotlinx.coroutines.i0.m(manager, "this$0");
                if (manager.loaded.get()) {
                    return;
                }
                Activity activity2 = manager.currentActivity;
                if (activity2 != null) {
                    Context applicationContext2 = activity2.getApplicationContext();
                    kotlinx.coroutines.i0.l(applicationContext2, "mCurrentActivity!!.applicationContext");
                    manager.loadAd(applicationContext2, null, true);
                    return;
                }
                return;
            default:
                kotlinx.coroutines.i0.m(manager, "this$0");
                if (manager.loaded.get()) {
                    return;
                }
                MainActivity mainActivity = manager.currentActivity;
                if (mainActivity != null) {
                    manager.showAd(mainActivity);
                    return;
                }
                return;
        }
    }

    public AdLoadTask(AdmobManager admobManager, int kind) {
        this.kind = kind;
        // Both branches store the same manager, so kind alone changes behaviour.
        if (kind != 1) {
            this.manager = admobManager;
        } else {
            this.manager = admobManager;
        }
    }
}
