/*
 * Runs when a Task<Boolean> completes, and acts only if the task succeeded and its result is true.
 * It then either retries the existing download for the media info under key or starts a new one
 * with false.
 */
package com.video.downloader.noti5

import com.google.android.gms.tasks.Task
import com.video.downloader.DownloadManager

class RetryHandler(
    private val downloadManager: DownloadManager,
    private val key: String?
) : (Task<Boolean>) -> Unit {
    override fun invoke(task: Task<Boolean>) {
        if (task.isSuccessful) {
            if (task.result) {
                // A null key throws here, and a key with no media info does nothing.
                downloadManager.findMediaInfo(key!!)?.run {
                    // Retries the running task, or starts a new download if there is none
                    val downloadTask = downloadManager.tasks[id]
                    if (downloadTask != null) {
                        downloadTask.retry()
                    } else {
                        downloadManager.startDownload(this, false)
                    }
                }
            }
        }
    }
}
