/*
 * Holds the inputs and results of one merge, plus the listener that receives its outcome.
 */
package com.video.downloader.task

import android.net.Uri

class MergeRequest {
    var videoPath: String = ""
    var audioPath: String = ""
    var totalBytes: Long = 0
    var outputUri: Uri? = null
    var startOffset: Long = -1
    var duration: Long = -1
    var percent = 0
    var listener: MergeResultListener? = null
}
