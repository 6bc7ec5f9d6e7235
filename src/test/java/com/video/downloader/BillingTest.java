/*
 * Robolectric tests of purchase handling against a local verification server on the port taken
 * from purchase_verify_url. One test sets a forged token against a purchase held when a wrapper is
 * built. Another checks that a new purchase removes ads and changes the settings list. A third
 * checks that an empty purchase list clears ownership and that a just-verified token is not
 * checked again. Loopback.waitFor waits for conditions that other threads bring about.
 * Thread.sleep gives background verification time where success means nothing changes.
 */
package com.video.downloader;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;
import com.video.downloader.activity.MainActivity;
import com.video.downloader.ads.AdsManager;
import com.video.downloader.iap.BillingCallbacks;
import com.video.downloader.iap.BillingClientWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Only the port is read from the configured URL, so the server listens where the wrapper's
        // requests go.
        server = verification.VerificationServer.start(URI.create(context.getString(R.string.purchase_verify_url)).getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Empties the list the first test adds to, so no purchase leaks into the next test.
        c.TEST_PURCHASES.clear();
    }

    @Test
    public void aPurchaseHeldAtStartIsVerifiedAndAcknowledgedAndAForgedOneIsNot() throws Exception {
        BillingClientWrapper unpaid = VideoDownloaderApplication.getComponent().getBillingClientWrapper();
        // The shared wrapper starts without ownership, and a token the server rejects must leave
        // it that way.
        assertFalse(unpaid.isPremium());
        Purchase forged = new Purchase("remove_ads", "forged");
        unpaid.handlePurchase(forged, true);
        // A sleep rather than a wait, because success here is that nothing changes; 500 ms is the
        // margin given to the IO coroutine.
        Thread.sleep(500);
        assertFalse(unpaid.isPremium());
        // A rejected token must not be acknowledged either.
        assertFalse(forged.isAcknowledged());

        Purchase bought = new Purchase("remove_ads", "token-1");
        c.TEST_PURCHASES.add(bought);
        // Built after the purchase is added, so its own start-up must find, verify and acknowledge
        // the purchase with no purchase event.
        BillingClientWrapper started = new BillingClientWrapper(context);
        Loopback.waitFor(started::isPremium);
        assertTrue(bought.isAcknowledged());
    }

    @Test
    public void aNewPurchaseMakesThePremiumWithoutAdsAndTheSettingsHeaders() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An ad is placed under key 1 so the last step can see premium remove it.
        AdsManager.INSTANCE.getAds().postValue(new HashMap<>(Collections.singletonMap(1, null)));
        BillingClientWrapper wrapper = VideoDownloaderApplication.getComponent().getBillingClientWrapper();
        // A purchase made while the app runs must also end in premium.
        wrapper.getBillingClient().recordPurchase(new Purchase("remove_ads", "token-2"));
        Loopback.waitFor(wrapper::isPremium);

        // Logs are cleared, so only the two ad calls below could write to the Ads tag; with
        // premium neither may.
        ShadowLog.clear();
        com.video.downloader.ads.AdsManager.INSTANCE.showOpenAd(activity);
        com.video.downloader.ads.AdsManager.INSTANCE.showInterstitial(activity);
        // Idles the main looper so any work the ad calls posted has run before the log is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_settings);
        Loopback.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof com.video.downloader.fragment.SettingsFragment);
        RecyclerView rows = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Eight rows: SettingsFragment's six plus two premium rows, at positions 6 and 7.
        Loopback.waitFor(() -> rows.getAdapter().getItemCount() == 8);
        rows.measure(0, 0);
        // Measuring and laying out at 480 by 2000 creates the view holders, since
        // findViewHolderForAdapterPosition returns only laid-out rows.
        rows.layout(0, 0, 480, 2000);
        assertEquals("Upgrade", ((TextView) rows.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Remove ads", ((TextView) rows.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.title)).getText().toString());

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_downloads);
        // Opening the downloads screen must lead to the ad under key 1 being removed for a premium
        // user.
        Loopback.waitFor(() -> !AdsManager.INSTANCE.getAds().getValue().containsKey(1));
    }

    @Test
    public void anEmptyAnswerClearsTheOwnedIdsAndARecentCheckIsNotRepeated() throws Exception {
        BillingClientWrapper wrapper = VideoDownloaderApplication.getComponent().getBillingClientWrapper();
        wrapper.getBillingClient().recordPurchase(new Purchase("remove_ads", "token-3"));
        Loopback.waitFor(wrapper::isPremium);

        // A second BillingCallbacks for the same wrapper, built with 1 where the wrapper uses 0,
        // is fed purchase results directly.
        BillingCallbacks callbacks = new BillingCallbacks(wrapper, 1);
        callbacks.b(new BillingResult(0), Collections.emptyList());
        // The assert follows with no wait, so an empty list must drop premium synchronously.
        assertFalse(wrapper.isPremium());

        callbacks.b(new BillingResult(0), Collections.singletonList(new Purchase("remove_ads", "token-3")));
        Thread.sleep(500);
        // Re-sending token-3 right after its verification must not verify it again, so premium
        // stays off even after the sleep.
        assertFalse(wrapper.isPremium());
    }
}
