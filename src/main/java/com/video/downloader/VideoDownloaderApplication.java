/*
 * Creates the app's shared objects once, in onCreate, and exposes them through static accessors.
 * instance is set before anything else, so every object created after it can already reach the
 * component. getApp and getComponent return the same object, and appContext is another name for
 * getAppContext. The download manager receives its DownloadNotifier callback only after its
 * constructor has queued the load job on its executor.
 */
package com.video.downloader;

import android.app.Application;
import android.content.Context;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.video.downloader.ads.AdmobManager;
import com.video.downloader.ads.OpenAdManager;
import com.video.downloader.iap.BillingClientWrapper;
import com.video.downloader.noti5.DownloadNotifier;

/**
 * The app's single instance is also its component: it creates and holds the download manager,
 * the billing client and the ad managers.
 */
public class VideoDownloaderApplication extends Application {
    /**
     * Null until onCreate runs. Every static accessor reads it, so getAppContext throws if it is
     * called any earlier.
     */
    public static VideoDownloaderApplication instance;

    private DownloadManager downloadManager;
    private BillingClientWrapper billingClientWrapper;
    private AdmobManager admobManager;
    private OpenAdManager openAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // okdownload's own manifest declares a provider that hands it this context; the app's
        // manifest is not merged with it, so the app hands it over itself
        OkDownloadProvider.context = this;
        downloadManager = new DownloadManager(this);
        // DownloadNotifier becomes the manager's callback, the listener that hears each changed
        // item on the main thread.
        downloadManager.callback = new DownloadNotifier(this);
        billingClientWrapper = new BillingClientWrapper(this);
        admobManager = new AdmobManager();
        openAdManager = new OpenAdManager();
    }

    public static VideoDownloaderApplication getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context appContext() {
        return getAppContext();
    }

    public static VideoDownloaderApplication getComponent() {
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public BillingClientWrapper getBillingClientWrapper() {
        return billingClientWrapper;
    }

    public AdmobManager getAdmobManager() {
        return admobManager;
    }

    public OpenAdManager getOpenAdManager() {
        return openAdManager;
    }
}
