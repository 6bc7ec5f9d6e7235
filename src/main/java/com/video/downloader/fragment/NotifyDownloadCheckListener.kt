package com.video.downloader.fragment

import android.content.Context
import android.view.View
import androidx.preference.PreferenceManager
import com.video.downloader.adapter.SettingsAdapter
import com.video.downloader.adapter.ItemListener

class NotifyDownloadCheckListener(private val context: Context, private val adapter: SettingsAdapter) :
    ItemListener() {
    override fun onCheckedChanged(view: View, position: Int, isChecked: Boolean) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        preferences.edit().putBoolean("pref_noti5_download", isChecked)
            .apply()
        // 更新下面两个子选项的状态
        adapter.updateItem(position + 1, null, null, null, isChecked)
        // The two sub-option rows must directly follow this one; each is enabled while this one
        // is checked.
        adapter.updateItem(position + 2, null, null, null, isChecked)
    }
}
