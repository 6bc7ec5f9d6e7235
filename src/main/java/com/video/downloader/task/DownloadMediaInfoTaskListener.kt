/*
 * Tracks the OkDownload tasks of one DownloadMediaInfoTask, which per the class comment downloads
 * video and audio and then merges them, and turns task callbacks into item states and the merge
 * task's overall status. Each callback finds its item by comparing the item's task to the
 * callback's task, so a task that isn't among the items changes no item state. Connection and
 * fetch callbacks are empty except fetchProgress, which only pushes a change notification. A
 * completed task starts the merge once every item is done. An errored task fails the whole merge
 * task and reports a reason string chosen from the exception type.
 */
package com.video.downloader.task

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.exception.FileBusyAfterRunException
import com.liulishuo.okdownload.core.exception.InterruptException
import com.liulishuo.okdownload.core.exception.NetworkPolicyException
import com.liulishuo.okdownload.core.exception.PreAllocateException
import com.liulishuo.okdownload.core.exception.ResumeFailedException
import com.liulishuo.okdownload.core.exception.RetryException
import com.liulishuo.okdownload.core.exception.SQLiteException
import com.liulishuo.okdownload.core.exception.ServerCanceledException
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * 视频音频下载(含合并)
 */
class DownloadMediaInfoTaskListener(val mergeTask: DownloadMediaInfoTask) :
    DownloadListener {

    override fun downloadFromBreakpoint(task: DownloadTask, cause: BreakpointInfo) {}

    override fun downloadFromBeginning(
        task: DownloadTask,
        info: BreakpointInfo,
        cause: ResumeFailedCause
    ) {

    }

    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: Map<String, List<String>>
    ) {
    }

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: Map<String, List<String>>
    ) {
    }

    override fun connectTrialEnd(
        task: DownloadTask,
        responseCode: Int,
        responseHeaderFields: Map<String, List<String>>
    ) {
    }

    override fun connectTrialStart(task: DownloadTask, requestHeaderFields: Map<String, List<String>>) {}

    /**
     * Marks the matching item RUNNING, then counts running items over all items, so the status
     * turns RUNNING whenever the task is among the items. The change notification is sent even if
     * it isn't.
     */
    override fun taskStart(task: DownloadTask) {
        var itemStateRunningCount = 0
        for (item in mergeTask.items) {
            if (item.task == task) {
                item.state = TaskState.RUNNING
            }
            if (TaskState.RUNNING == item.state) {
                itemStateRunningCount++
            }
        }
        if (itemStateRunningCount > 0) {
            mergeTask.status = MergeTaskStatus.RUNNING
        }
        mergeTask.downloader.notifyChanged(mergeTask.mediaInfo)
    }

    override fun fetchStart(task: DownloadTask, blockIndex: Int, currentOffset: Long) {
    }

    override fun fetchEnd(task: DownloadTask, blockIndex: Int, currentOffset: Long) {
    }

    /**
     * Fires on each fetched chunk, so the downloader is notified often and the progress figures
     * are read from mediaInfo, not from these arguments.
     */
    override fun fetchProgress(task: DownloadTask, blockIndex: Int, contentLength: Long) {
        mergeTask.downloader.notifyChanged(mergeTask.mediaInfo)
    }

    /**
     * Only COMPLETED and ERROR are handled; any other cause, such as a cancel, leaves item states
     * and status as they were and sends no notification.
     */
    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        realCause: Exception?
    ) {
        for (item in mergeTask.items) {
            if (item.task == task) {
                if (EndCause.COMPLETED == cause) {
                    item.state = TaskState.COMPLETED
                } else if (EndCause.ERROR == cause) {
                    item.state = TaskState.FAILED
                }
            }
        }
        if (cause == EndCause.COMPLETED) {
            // Only the completion of the last item starts the merge; earlier completions just
            // refresh the listener with the new state.
            if (mergeTask.isAllCompleted()) {
                mergeTask.startMerge()
            } else {
                mergeTask.downloader.notifyChanged(mergeTask.mediaInfo)
            }
        } else if (EndCause.ERROR == cause) {
            // One failed item fails the whole media task, even while its other items are still
            // downloading.
            mergeTask.status = MergeTaskStatus.FAILED
            // Kept when realCause is null or matches none of the types below; the checks run in
            // order and the first matching type sets the reason.
            var failedReason = "error_download_internal"
            if (realCause is NetworkPolicyException) {
                failedReason = "network_policy_exception"
            } else if (realCause is SQLiteException) {
                failedReason = "sqlite_exception"
            } else if (realCause is ResumeFailedException) {
                failedReason = "resume_failed_exception"
            } else if (realCause is PreAllocateException) {
                failedReason = "pre_allocate_exception"
            } else if (realCause is RetryException) {
                failedReason = "retry_exception"
            } else if (realCause is ServerCanceledException) {
                failedReason = "server_canceled_exception"
            } else if (realCause is FileBusyAfterRunException) {
                failedReason = "file_busy_after_run_exception"
            } else if (realCause is InterruptException) {
                failedReason = "interrupt_exception"
            } else if (realCause is SSLException) {
                failedReason = "ssl_exception"
            } else if (realCause is ConnectException) {
                failedReason = "connect_exception"
            } else if (realCause is UnknownHostException) {
                failedReason = "unknown_host_exception"
            }
            mergeTask.downloader.notifyFailed(mergeTask.mediaInfo, MergeTaskStatus.FAILED, failedReason)
        }
    }
}
