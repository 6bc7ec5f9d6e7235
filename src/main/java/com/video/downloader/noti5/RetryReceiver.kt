/*
 * Retries from a notification's Retry action through RetryHandler, which gets the item id from the
 * intent. A listener added to an already finished startTask still fires, so a retry after start-up
 * runs at once.
 */
package com.video.downloader.noti5

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.video.downloader.VideoDownloaderApplication

/**
 * Receives a failed download notification's Retry and retries the item once the manager has
 * loaded its items.
 */
class RetryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = VideoDownloaderApplication.getComponent().downloadManager
        // getStringExtra gives null when the extra is absent.
        val handler = RetryHandler(manager, intent.getStringExtra(EXTRA_KEY))
        manager.startTask.addOnCompleteListener { handler(it) }
    }

    companion object {
        const val EXTRA_KEY = "key"
    }
}
