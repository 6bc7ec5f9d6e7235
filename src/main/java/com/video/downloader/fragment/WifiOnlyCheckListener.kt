/*
 * Stores the Wi-Fi-only download switch state in the default shared preferences whenever the row
 * is toggled, applied asynchronously; view and position are ignored.
 */
package com.video.downloader.fragment

import android.content.Context
import android.view.View
import androidx.preference.PreferenceManager
import com.video.downloader.adapter.ItemListener

class WifiOnlyCheckListener(private val context: Context) : ItemListener() {
    //保存设置
    override fun onCheckedChanged(view: View, position: Int, isChecked: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean("pref_download_with_wifi_only", isChecked)
            .apply()
    }
}
