/*
 * Builds the settings list from the default shared preferences. Each toggle row gets its stored
 * value, which defaults to true, and a listener built with the context. The rate and more-apps
 * rows get null in place of a value, plus only a click handler. The completed and failed rows also
 * take the master notify value read here, and only NotifyDownloadCheckListener is given the
 * adapter. onViewCreated watches owned purchases through PurchaseStatusObserver.
 */
package com.video.downloader.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.all.social.video.downloader.R
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.adapter.SettingsAdapter

/**
 * The settings rows; the two notification rows below the master follow it.
 */
class SettingsFragment : Fragment() {
    lateinit var adapter: SettingsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Read once, so both dependent rows start from the same master value.
        val notify = preferences.getBoolean("pref_noti5_download", true)
        adapter = SettingsAdapter()
        adapter.addItem(getString(R.string.settings_wifi_only), preferences.getBoolean("pref_download_with_wifi_only", true), WifiOnlyCheckListener(context))
        adapter.addItem(getString(R.string.settings_notify_download), notify, NotifyDownloadCheckListener(context, adapter))
        adapter.addItem(getString(R.string.settings_notify_completed), preferences.getBoolean("pref_noti5_download_completed", true), NotifyCompletedCheckListener(context), notify)
        adapter.addItem(getString(R.string.settings_notify_failed), preferences.getBoolean("pref_noti5_download_failed", true), NotifyFailedCheckListener(context), notify)
        adapter.addItem(getString(R.string.settings_rate_us), null, ItemClickHandler(context))
        adapter.addItem(getString(R.string.settings_more_apps), null, PublisherClickHandler(context))
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // this@SettingsFragment is needed because inside apply, adapter names the
            // RecyclerView's own property.
            adapter = this@SettingsFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val wrapper = VideoDownloaderApplication.getComponent().billingClientWrapper
        // Observed with viewLifecycleOwner, so the observer stops with the view rather than with
        // the fragment.
        wrapper.purchases.observe(viewLifecycleOwner, PurchaseStatusObserver(wrapper, this, requireContext()))
    }
}
