/*
 * Wraps one URL-to-file download in a DownloadTask built from the constructor arguments with one
 * connection and progress callbacks at least 200 ms apart, and keeps its own TaskState beside it.
 * pause() marks the item PAUSED before cancelling the task, and it leaves a COMPLETED item alone.
 * Two items are equal when both the url and the uri string match.
 */
package com.video.downloader.task

import android.net.Uri

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask

class DownloadItem(
    val url: String,
    val uri: Uri,
    wifiRequired: Boolean,
    val listener: DownloadListener
) {
    val task: DownloadTask = DownloadTask.Builder(url, uri).apply {
        setWifiRequired(wifiRequired)
        setConnectionCount(1)
        setMinIntervalMillisCallbackProcess(200)
        setPassIfAlreadyCompleted(false)
    }.build()

    var state: TaskState = TaskState.QUEUED

    /**
     * Both sizes read 0 until the task has info, so an unknown size looks the same as an empty
     * one.
     */
    fun getDownloadedBytes(): Long = task.info?.totalOffset ?: 0
    fun getTotalBytes(): Long = task.info?.totalLength ?: 0

    fun pause() {
        if (TaskState.COMPLETED != state) {
            updateState(TaskState.PAUSED)
            task.cancel()
        }
    }

    fun canResume(): Boolean {
        return task.info?.let { info ->
            return !info.isChunked
        } ?: false
    }

    fun updateState(newState: TaskState) {
        state = newState
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DownloadItem) {
            return false
        }
        return url == other.url && (uri.toString() == other.uri.toString())
    }
}
