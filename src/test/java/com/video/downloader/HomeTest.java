/*
 * Tests the main activity's home screen under Robolectric: the login-then-open flow of the
 * Facebook tile and its analytics events, the storage permission dialog on API 28, and how often
 * each ad is shown on the home screen and the downloads tab. home builds the activity and waits
 * for a HomeFragment in the container. The tests read started intents, the last permission
 * request, and log lines that ShadowLog captured under the "Ads" and "FirebaseAnalytics" tags.
 */
package com.video.downloader;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.video.downloader.activity.MainActivity;
import com.video.downloader.factory.facebook.FacebookLoginActivity;
import com.video.downloader.fragment.HomeFragment;
import com.video.downloader.fragment.MediaInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;

    /**
     * Keeps the activity in a field so the tests can later read its started intents and results
     * through shadowOf.
     */
    private HomeFragment home() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loopback.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The fragment's root view is the platform list, which Robolectric has not laid out. The
     * assert makes sure the first child really is the Facebook tile before it is clicked.
     */
    private static void clickFacebook(HomeFragment home) {
        RecyclerView platforms = (RecyclerView) home.getView();
        platforms.measure(0, 0);
        platforms.layout(0, 0, 480, 800);
        assertEquals("Facebook", ((android.widget.TextView) platforms.getChildAt(0)).getText().toString());
        platforms.getChildAt(0).performClick();
    }

    /**
     * Each log line that starts with the ad name followed by " shown" counts as one showing.
     */
    private static long shown(String ad) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(ad + " shown")).count();
    }

    /**
     * Matches by substring, so any line that mentions the event counts.
     */
    private static long events(String name) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.contains(name)).count();
    }

    @Test
    public void facebookLogsInFirstThenOpensAndALogoutIsLogged() throws Exception {
        HomeFragment home = home();
        clickFacebook(home);
        // Without a login cookie, the first click is expected to start the login screen for a
        // result rather than open the site.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // A login cookie is set before the OK result is delivered. The success event must be
        // logged once, the fragment must become logged in, and the site must open in a VIEW
        // intent.
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=42");
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(1, events("login_facebook_popup_succeed"));
        Loopback.waitFor(() -> home.loggedIn);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://m.facebook.com", site.getDataString());

        // Once logged in, a click opens the site directly.
        clickFacebook(home);
        assertEquals("https://m.facebook.com", shadowOf(activity).getNextStartedActivity().getDataString());

        // With the cookies cleared, a cancelled result must log the logout event once.
        CookieManager.getInstance().removeAllCookies(null);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, events("logout_facebook_popup_succeed"));
    }

    @Test
    public void belowApi29TheStorageDialogRequestsThePermission() throws Exception {
        // SDK_INT is lowered through reflection for the activity's start only. The finally block
        // resets it even if home() throws, and the dialog shown during start is checked
        // afterwards.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            home();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Loopback.waitFor(() -> !ask.isShowing());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void theOpenAdShowsOnceAndTheDownloadsScreenBringsTheInterstitialAndNativeAd() throws Exception {
        home();
        Loopback.waitFor(() -> !ShadowLog.getLogsForTag("Ads").isEmpty());
        assertEquals(1, shown("AppOpenAd"));
        // A second request for the open ad must not show it again; the looper is idled so any
        // posted showing would have been logged.
        com.video.downloader.ads.AdsManager.INSTANCE.showOpenAd(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shown("AppOpenAd"));

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_downloads);
        Loopback.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MediaInfoFragment);
        // Exactly two "Ads" lines are expected: the open ad from home and the interstitial from
        // the downloads tab.
        Loopback.waitFor(() -> ShadowLog.getLogsForTag("Ads").size() == 2);
        assertEquals(1, shown("InterstitialAd"));
        assertTrue(VideoDownloaderApplication.getComponent().getAdmobManager().initialized.get());
        MediaInfoFragment downloads = (MediaInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The native ad reaches the list's adapter asynchronously, so the test waits for it before
        // reading its headline.
        Loopback.waitFor(() -> downloads.adapter.ad != null);
        assertEquals("Ad", downloads.adapter.ad.getNativeAd().getHeadline());
    }
}
