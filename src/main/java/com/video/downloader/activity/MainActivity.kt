/*
 * Hosts the three screens under a bottom navigation and reacts to download events. Each navigation
 * tap builds a fresh fragment and replaces the container; opening the downloads screen also asks
 * AdsManager for an interstitial. After the layout is set, the activity listens to the download
 * manager in two ways: to startTask through a ListenerAdapter tied to this activity, and to
 * cellularRequest, which opens a dialog that can restart a Wi-Fi-only item over any network. Back
 * shows a rating dialog until has_rated is set.
 */
package com.video.downloader.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.all.social.video.downloader.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.video.downloader.ListenerAdapter
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.adapter.PlatformAdapter
import com.video.downloader.ads.AdsManager
import com.video.downloader.analytics.AnalyticsPrefs
import com.video.downloader.data.MediaInfo
import com.video.downloader.fragment.DialogButtonStyler
import com.video.downloader.fragment.HomeFragment
import com.video.downloader.fragment.MediaInfoFragment
import com.video.downloader.fragment.RateAppDialogFragment
import com.video.downloader.fragment.SettingsFragment
import com.video.downloader.view.DialogCancelListener
import com.video.downloader.view.DialogChoiceListener
import com.video.downloader.view.InAppReviewHolder

/**
 * The launcher: home, downloads and settings under a bottom navigation.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var reviewHolder: InAppReviewHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        reviewHolder = InAppReviewHolder(this)
        // Returning true marks the tapped item as selected.
        findViewById<BottomNavigationView>(R.id.navigation)!!.setOnNavigationItemSelectedListener {
            show(it.itemId)
            true
        }
        // Runs only on a fresh start. After recreation the fragment manager restores the shown
        // fragment, and replacing it again would drop that fragment's state.
        if (savedInstanceState == null) {
            show(R.id.nav_home)
        }
        val manager = VideoDownloaderApplication.getComponent().downloadManager
        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops.
        manager.startTask.addOnCompleteListener(this, ListenerAdapter(this))
        // observe is tied to this lifecycle, so a request posted while the activity is stopped
        // still opens the dialog when it starts again.
        manager.cellularRequest.observe(this) { askCellular(it) }
    }

    private fun show(itemId: Int) {
        val fragment = when (itemId) {
            R.id.nav_downloads -> MediaInfoFragment()
            R.id.nav_settings -> SettingsFragment()
            else -> HomeFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        // Requested after the commit; showInterstitial itself returns early for premium users.
        if (itemId == R.id.nav_downloads) {
            AdsManager.showInterstitial(this)
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed, and the platform's
     * web page opens instead.
     */
    fun openPlatform(platform: PlatformAdapter.Platform) {
        startActivity(
            packageManager.getLaunchIntentForPackage(platform.packageName)
                ?: Intent(Intent.ACTION_VIEW, Uri.parse(platform.url))
        )
    }

    override fun onBackPressed() {
        // Until the user has rated, back never leaves the activity; it shows the rating dialog
        // instead.
        if (AnalyticsPrefs.preferences.getBoolean("has_rated", false)) {
            super.onBackPressed()
        } else {
            RateAppDialogFragment(reviewHolder).show(supportFragmentManager, "rate")
        }
    }

    /**
     * Asks whether an item that the Wi-Fi-only setting stopped may download over cellular data.
     */
    private fun askCellular(mediaInfo: MediaInfo) {
        // The dialog is dismissed first. Only a yes restarts the download, with wifiRequired false
        // so it may use cellular data.
        val answer: (DialogInterface, Boolean) -> Unit = { dialog, yes ->
            dialog.dismiss()
            if (yes) {
                VideoDownloaderApplication.getComponent().downloadManager.startDownload(mediaInfo, false)
            }
        }
        val dialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.download_with_cellular, mediaInfo.title))
            .setPositiveButton(R.string.download_with_cellular_yes, DialogChoiceListener(answer, 0))
            .setNegativeButton(R.string.download_with_cellular_no, DialogChoiceListener(answer, 1))
            .setOnCancelListener(DialogCancelListener(answer, 0))
            .create()
        // Styling waits for the show event, because the dialog's buttons exist only once it is
        // shown.
        dialog.setOnShowListener(DialogButtonStyler(dialog, 1))
        dialog.show()
    }
}
