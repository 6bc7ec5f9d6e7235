/*
 * Writes a switch row's checked state to the default shared preferences under the failed-download
 * notification key, applied asynchronously; view and position are ignored.
 */
package com.video.downloader.fragment

import android.content.Context
import android.view.View
import androidx.preference.PreferenceManager
import com.video.downloader.adapter.ItemListener

class NotifyFailedCheckListener(private val context: Context) : ItemListener() {
    override fun onCheckedChanged(view: View, position: Int, isChecked: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean("pref_noti5_download_failed", isChecked)
            .apply()
    }
}
