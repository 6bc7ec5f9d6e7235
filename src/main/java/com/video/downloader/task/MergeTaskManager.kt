/*
 * Runs merges one at a time from a shared queue of DownloadMediaInfoTask, but only on devices
 * where FfmpegSupport reports support. startNextMerge takes the first queued task whose status is
 * RUNNING or MERGING and fills a MergeRequest. It calls the merger on the calling thread, which
 * blocks until the merge returns, and passes the result back to itself through onMergeResult.
 * onMergeResult forwards each result to the task, and on a final state removes the task from
 * pendingTasks and clears currentTask, which is what lets the next call start another merge.
 * Nothing here calls startNextMerge again, so callers must call it for each queued task.
 */
package com.video.downloader.task

import android.net.Uri
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.ffmpeg.FfmpegSupport
import java.io.File

object MergeTaskManager : MergeResultListener {
    val pendingTasks = ArrayList<DownloadMediaInfoTask>()
    var currentTask: DownloadMediaInfoTask? = null
    var currentRequest: MergeRequest? = null
    fun startNextMerge() {
        // A non-null currentTask means a merge still holds the slot, so the call does nothing;
        // without FFmpeg support queued tasks stay queued.
        if (FfmpegSupport.isSupported(VideoDownloaderApplication.appContext()) && currentTask == null) {
            // QUEUED, PAUSED, COMPLETED and FAILED tasks are skipped.
            val tmpTask = pendingTasks.firstOrNull {
                it.status == MergeTaskStatus.RUNNING || it.status == MergeTaskStatus.MERGING
            }
            if (tmpTask != null) {
                val tmpRequest = MergeRequest()
                // Set before any result is produced so that onMergeResult can route the result to
                // this task and later free the slot.
                currentTask = tmpTask
                currentRequest = tmpRequest
                val tmpVideoPath = tmpTask.videoPath
                val tmpAudioPath = tmpTask.audioPath
                // A missing path reports failure at 0 percent with duration -1, which frees the
                // slot.
                if (tmpVideoPath == null || tmpAudioPath == null) {
                    onMergeResult(
                        MergeTaskProgressData(MergeTaskState.FAILED,0,-1))
                } else {
                    val tmpOutputUri = Uri.parse(tmpTask.mediaInfo.localUri)
                    tmpRequest.videoPath = tmpVideoPath
                    tmpRequest.audioPath = tmpAudioPath
                    // File.length gives 0 for a missing file, so a 30 MB video and a missing audio
                    // file give 30 MB.
                    tmpRequest.totalBytes = File(tmpVideoPath).length()+File(tmpAudioPath).length()
                    tmpRequest.listener = this
                    tmpRequest.outputUri = tmpOutputUri
                    tmpRequest.percent=0
                    val tmpAppContext = VideoDownloaderApplication.appContext()
                    val event = if (FfmpegSupport.isSupported(tmpAppContext)) {
                        tmpRequest.startOffset=0
                        var success = false
                        var error: String? = null
                        if (tmpRequest.outputUri != null) {
                            val mergeResult = FfmpegSupport.merger!!.merge(
                                tmpAppContext,
                                tmpRequest.videoPath,
                                tmpRequest.audioPath,
                                tmpRequest.outputUri!!
                            )
                            success = mergeResult.success
                            error = mergeResult.message
                            // Failure results carry this duration, or -1 when the merger was not
                            // called.
                            tmpRequest.duration = mergeResult.duration
                        }
                        if (success) {
                            tmpRequest.percent=100
                            MergeTaskProgressData(MergeTaskState.COMPLETED,100, tmpRequest.duration)
                        } else {
                            tmpRequest.percent=0
                            MergeTaskProgressData(MergeTaskState.FAILED,0, tmpRequest.duration, error)
                        }
                    } else {
                        // Reached only if support is lost between the check above and this one.
                        MergeTaskProgressData(
                            MergeTaskState.FAILED,
                            0,
                            tmpRequest.duration,
                            errorCode = "ffmpeg_not_support"
                        )
                    }
                    // The listener is this object, so the result reaches onMergeResult on the same
                    // call stack.
                    tmpRequest.listener?.onMergeResult(event)
                }
            }
        }
    }


    /**
     * RUNNING, PAUSED and CANCEL results are only forwarded and keep the slot busy; only COMPLETED
     * and FAILED dequeue the task.
     */
    override fun onMergeResult(result: MergeTaskProgressData) {
        currentTask?.notifyMergingData(result)
        if (MergeTaskState.COMPLETED==result.state|| MergeTaskState.FAILED==result.state){
            currentTask?.apply {
                pendingTasks.remove(this)
            }
            currentTask=null
        }
    }
}
