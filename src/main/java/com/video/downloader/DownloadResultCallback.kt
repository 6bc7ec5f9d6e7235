/*
 * Turns an integer download result into a callback with either the task or an error string.
 */
package com.video.downloader

import com.video.downloader.data.MediaInfo

class DownloadResultCallback(
    private val callback: (MediaInfo?, String?) -> Unit,
    private val task: MediaInfo
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        // Zero and negative results both count as failure.
        if (result > 0) {
            callback(task, null)
        } else {
            callback(null, "UNKNOWN_ERROR")
        }
    }
}
