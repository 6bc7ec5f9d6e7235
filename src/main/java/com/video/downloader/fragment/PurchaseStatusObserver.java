/*
 * Observer that reacts to each emission of a purchase list by asking the BillingClientWrapper
 * whether the user is premium. When the user is premium, it appends two headers to the
 * SettingsFragment's adapter, using strings resolved from the captured Context. The outcome rests
 * on wrapper.isPremium(), not on the contents of the emitted list.
 */
package com.video.downloader.fragment;

import android.content.Context;

import com.all.social.video.downloader.R;
import com.video.downloader.adapter.SettingsAdapter;
import com.video.downloader.iap.BillingClientWrapper;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseStatusObserver implements androidx.lifecycle.Observer {
    public final BillingClientWrapper billingClientWrapper;
    public final SettingsFragment settingsFragment;
    public final Context context;
    public PurchaseStatusObserver(BillingClientWrapper adsRemovedManager, SettingsFragment settingsFragment, Context context) {
        this.billingClientWrapper = adsRemovedManager;
        this.settingsFragment = settingsFragment;
        this.context = context;
    }

    @Override
    public final void onChanged(Object obj) {
        BillingClientWrapper wrapper = this.billingClientWrapper;
        SettingsFragment fragment = this.settingsFragment;
        Context context = this.context;
        ArrayList arrayList = (ArrayList) obj;
        Intrinsics.checkNotNullParameter(wrapper, "$it");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        // Nothing here records that the headers were already added, so each emission while premium
        // appends another upgrade and remove-ads pair.
        if (wrapper.isPremium()) {
            // Throws UninitializedPropertyAccessException if the fragment's adapter has not been
            // set yet, so this observer must be registered only after the adapter exists.
            SettingsAdapter settingsAdapter = fragment.adapter;
            if (settingsAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            String upgradeTitle = context.getString(R.string.settings_group_upgrade);
            Intrinsics.checkNotNullExpressionValue(upgradeTitle, "context.getString(R.string.settings_group_upgrade)");
            settingsAdapter.addHeader(upgradeTitle);
            String removeAdsTitle = context.getString(R.string.settings_remove_ads);
            Intrinsics.checkNotNullExpressionValue(removeAdsTitle, "context.getString(R.string.settings_remove_ads)");
            settingsAdapter.addHeader(removeAdsTitle);
        }
    }
}
