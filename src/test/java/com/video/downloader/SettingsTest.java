/*
 * Exercises MainActivity's settings list and its exit rating prompt under Robolectric.
 * openSettings opens the settings tab and returns the RecyclerView that is the SettingsFragment's
 * whole view. row and toggle lay that list out and fetch a bound row, or the switch inside it, by
 * adapter position. Results are read from the default SharedPreferences, from AnalyticsPrefs and
 * from the intents the shadow application recorded.
 */
package com.video.downloader;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.ResultReceiver;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.video.downloader.activity.MainActivity;
import com.video.downloader.analytics.AnalyticsPrefs;
import com.video.downloader.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each getNextStartedActivity call takes one recorded intent off this shadow and gives null
     * once none is left.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    private RecyclerView openSettings() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_settings);
        // The fragment swap may complete only later, so the list is read once the container holds
        // a SettingsFragment.
        Loopback.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        // The fragment's root view is the list itself; any other root would make this cast throw.
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static View row(RecyclerView rows, int position) {
        shadowOf(getMainLooper()).idle();
        // Idling first runs posted work, and laying out by hand binds the view holders. The 2000
        // pixels must fit every position used here, up to 5, or findViewHolderForAdapterPosition
        // gives null and itemView throws.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static SwitchCompat toggle(RecyclerView rows, int position) {
        return row(rows, position).findViewById(R.id.toggle);
    }

    /**
     * Row 0 flips when its whole row is clicked, and row 1 is the master switch for rows 2 and 3.
     * Each getBoolean defaults to true, so only a stored false passes, not a missing key.
     */
    @Test
    public void switchesStoreTheirSettingAndTheNotificationRowsFollowTheMaster() throws Exception {
        RecyclerView rows = openSettings();
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(rows.getContext());
        assertTrue(toggle(rows, 0).isChecked());
        row(rows, 0).performClick();
        assertFalse(preferences.getBoolean("pref_download_with_wifi_only", true));

        toggle(rows, 1).performClick();
        assertFalse(preferences.getBoolean("pref_noti5_download", true));
        assertFalse(toggle(rows, 2).isEnabled());
        assertFalse(toggle(rows, 3).isEnabled());
        toggle(rows, 1).performClick();
        assertTrue(toggle(rows, 2).isEnabled() && toggle(rows, 3).isEnabled());

        toggle(rows, 2).performClick();
        toggle(rows, 3).performClick();
        assertFalse(preferences.getBoolean("pref_noti5_download_completed", true));
        assertFalse(preferences.getBoolean("pref_noti5_download_failed", true));
    }

    /**
     * checkActivities(true) makes an intent that nothing resolves throw ActivityNotFoundException.
     * Only the web page gets a resolver, so row 5 must fall back to it.
     */
    @Test
    public void rateUsAndMoreAppsOpenTheStoreOrItsWebPage() throws Exception {
        RecyclerView rows = openSettings();
        row(rows, 4).performClick();
        assertEquals("market://details?id=com.all.social.video.downloader", app.getNextStartedActivity().getDataString());
        row(rows, 5).performClick();
        assertEquals("market://search?q=pub:ExampleStudio", app.getNextStartedActivity().getDataString());

        app.checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
        shadowOf(rows.getContext().getPackageManager()).addResolveInfoForIntent(web, browser);
        row(rows, 5).performClick();
        assertEquals(web.getData(), app.getNextStartedActivity().getData());
    }

    /**
     * Each call builds a new activity, so the prompt shows only while has_rated is absent; idling
     * after the click lets the button's work run before the caller checks.
     */
    private MainActivity answerRateDialog(int button) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        Loopback.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * The positive answer stores has_rated, so the preferences are cleared before the negative
     * case. Otherwise no dialog would show and the wait would not be met.
     */
    @Test
    public void leavingAsksForARatingUntilAnswered() throws Exception {
        // The method reference calls answerRateDialog once, right away; only isFinishing is
        // checked again while waiting.
        Loopback.waitFor(answerRateDialog(DialogInterface.BUTTON_NEUTRAL)::isFinishing);
        assertFalse(AnalyticsPrefs.INSTANCE.getPreferences().contains("has_rated"));

        MainActivity reviewing = answerRateDialog(DialogInterface.BUTTON_POSITIVE);
        Intent review = app.getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.hasExtra("confirmation_intent") && review.hasExtra("result_receiver"));
        assertTrue(AnalyticsPrefs.INSTANCE.getPreferences().getBoolean("has_rated", false));
        assertFalse(reviewing.isFinishing());
        // Answering through the receiver ends the review; only then does the activity finish, and
        // it starts nothing else.
        review.<ResultReceiver>getParcelableExtra("result_receiver").send(0, null);
        Loopback.waitFor(reviewing::isFinishing);
        assertNull(app.getNextStartedActivity());

        AnalyticsPrefs.INSTANCE.getPreferences().edit().clear().commit();
        Loopback.waitFor(answerRateDialog(DialogInterface.BUTTON_NEGATIVE)::isFinishing);
        assertTrue(AnalyticsPrefs.INSTANCE.getPreferences().getBoolean("has_rated", false));
        // With has_rated stored, a fresh activity finishes on the first back press.
        MainActivity rated = Robolectric.buildActivity(MainActivity.class).setup().get();
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
    }
}
