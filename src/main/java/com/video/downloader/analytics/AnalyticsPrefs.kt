/*
 * Fetches the private "analytics" preferences on every access. It needs the application instance,
 * so it works only after VideoDownloaderApplication.onCreate has run.
 */
package com.video.downloader.analytics

import android.content.Context
import android.content.SharedPreferences
import com.video.downloader.VideoDownloaderApplication

/**
 * The app's own usage flags, such as has_rated.
 */
object AnalyticsPrefs {
    val preferences: SharedPreferences
        get() = VideoDownloaderApplication.getAppContext().getSharedPreferences("analytics", Context.MODE_PRIVATE)
}
