/*
 * Called with each changed MediaInfo, it either posts the item's notification or takes it down.
 * The master setting and the item's presence in the download manager are checked first. Then
 * COMPLETED and FAILED each need their own setting, PAUSED always cancels, and any other status
 * shows the downloading text. The id is the hash of the item id, shared by notify, cancel and the
 * Retry PendingIntent's request code. Each item therefore has one notification, which later calls
 * replace or remove.
 */
package com.video.downloader.noti5

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import com.all.social.video.downloader.R
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.data.MediaInfo
import com.video.downloader.task.MergeTaskStatus

/**
 * Posts an item's notification as it changes, as the notification settings allow: one while it
 * downloads, one when it completes and one with a Retry action when it fails. Where it posts nothing
 * for an item's new state, or the item has left the list, it takes the item's notification down.
 */
class DownloadNotifier(private val context: Context) : (MediaInfo) -> Unit {
    private val manager = NotificationManagerCompat.from(context)

    init {
        // Low importance, so the channel makes no sound; re-creating an existing channel leaves it
        // as it is.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.noti5_channel))
                .build()
        )
    }

    override fun invoke(mediaInfo: MediaInfo) {
        // Preferences are read on every call, so a settings change applies from the next update.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (!preferences.getBoolean("pref_noti5_download", true) ||
            VideoDownloaderApplication.getComponent().downloadManager.findMediaInfo(mediaInfo.id) == null
        ) {
            return cancel(mediaInfo)
        }
        val text = when (mediaInfo.status) {
            // status is an Int compared with enum ordinals, so the order of MergeTaskStatus must
            // match the stored values.
            MergeTaskStatus.COMPLETED.ordinal ->
                if (preferences.getBoolean("pref_noti5_download_completed", true)) R.string.noti5_completed else return cancel(mediaInfo)
            MergeTaskStatus.FAILED.ordinal ->
                if (preferences.getBoolean("pref_noti5_download_failed", true)) R.string.noti5_failed else return cancel(mediaInfo)
            MergeTaskStatus.PAUSED.ordinal -> return cancel(mediaInfo)
            else -> R.string.noti5_downloading
        }
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(mediaInfo.title)
            .setContentText(context.getString(text))
        if (text == R.string.noti5_failed) {
            val retry = Intent(context, RetryReceiver::class.java).putExtra(RetryReceiver.EXTRA_KEY, mediaInfo.id)
            builder.addAction(
                0, context.getString(R.string.action_retry),
                PendingIntent.getBroadcast(context, mediaInfo.id.hashCode(), retry, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
        manager.notify(mediaInfo.id.hashCode(), builder.build())
    }

    private fun cancel(mediaInfo: MediaInfo) = manager.cancel(mediaInfo.id.hashCode())

    companion object {
        const val CHANNEL = "downloads"
    }
}
