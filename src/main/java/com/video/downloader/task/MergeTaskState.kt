package com.video.downloader.task

/**
 * States a merge reports; MergeTaskManager treats COMPLETED and FAILED as final.
 */
enum class MergeTaskState {
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCEL
}
