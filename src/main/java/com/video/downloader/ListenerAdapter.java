/*
 * Serves as one small callback object for four owners, with kind recording which constructor ran
 * and so what target holds: 0 a DownloadManager, 1 a MainActivity, 2 a HomeFragment, 3 a
 * PlatformAdapter. A completed task resumes downloads on the manager's executor for kind 0 and
 * shows an open ad for kind 1. An activity result refreshes the fragment's login state and logs
 * login or logout transitions to analytics. Tab configuration titles each tab from the platform
 * list.
 */
package com.video.downloader;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import com.video.downloader.activity.MainActivity;
import com.video.downloader.adapter.PlatformAdapter;
import com.video.downloader.ads.AdsManager;
import com.video.downloader.factory.facebook.FacebookLoginHelper;
import com.video.downloader.fragment.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ListenerAdapter implements OnCompleteListener<Boolean>, ActivityResultCallback<ActivityResult>, TabLayoutMediator.TabConfigurationStrategy {

    // Selects which owner type target holds and which callback behaviour runs
    public final int kind;

    public final Object target;

    public ListenerAdapter(HomeFragment homeFragment) {
        this.kind = 2;
        this.target = homeFragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // target must hold a HomeFragment, which only the kind 2 constructor sets.
        HomeFragment homeFragment = (HomeFragment) this.target;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // Login state is refreshed only when the result code is RESULT_OK. Analytics below run
        // either way.
        if (result.getResultCode() == Activity.RESULT_OK) {
            homeFragment.refreshLoginState();
        }
        boolean isLoggedIn = FacebookLoginHelper.isLoggedIn();
        boolean wasLoggedIn = homeFragment.loggedIn;
        // Events are logged only on a change: logged in now but not before logs a login, logged
        // out now but in before logs a logout, and equal states log nothing.
        if (isLoggedIn != wasLoggedIn) {
            if (isLoggedIn) {
                if (!wasLoggedIn) {
                    Intrinsics.checkNotNullParameter("login_facebook_popup_succeed", "name");
                    try {
                        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("login_facebook_popup_succeed", null);
                        return;
                    } catch (Throwable ignored) {
                        return;
                    }
                }
                return;
            }
            if (wasLoggedIn) {
                Intrinsics.checkNotNullParameter("logout_facebook_popup_succeed", "name");
                try {
                    AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("logout_facebook_popup_succeed", null);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            }
            return;
        }
    }

    public ListenerAdapter(DownloadManager downloadManager) {
        this.kind = 0;
        this.target = downloadManager;
    }

    @Override
    public final void onComplete(Task task) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                DownloadManager downloadManager = (DownloadManager) obj;
                Intrinsics.checkNotNullParameter(downloadManager, "this$0");
                Intrinsics.checkNotNullParameter(task, "it");
                // Kind 1 selects the resume branch of DownloadResumeTask, which runs on the
                // manager's executor rather than on the thread delivering the completion.
                downloadManager.executor.execute(new DownloadResumeTask(downloadManager, 1));
                return;
            default:
                // Reached for kind 1; the cast expects target to be a MainActivity.
                MainActivity mainActivity = (MainActivity) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(task, "it");
                AdsManager.INSTANCE.showOpenAd(mainActivity);
                return;
        }
    }

    public ListenerAdapter(MainActivity mainActivity) {
        this.kind = 1;
        this.target = mainActivity;
    }

    /**
     * Valid only for kind 3: each tab shows the title of the platform at its position.
     */
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // position indexes the enum in declaration order, so a position past the number of
        // platforms makes the array access throw.
        tab.setText(PlatformAdapter.Platform.values()[position].getTitle());
    }

    public ListenerAdapter(PlatformAdapter platformAdapter) {
        this.kind = 3;
        this.target = platformAdapter;
    }
}
