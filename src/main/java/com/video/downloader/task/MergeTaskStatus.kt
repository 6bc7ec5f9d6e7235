package com.video.downloader.task

/**
 * Overall status of a media task; RUNNING and MERGING make it eligible for merging.
 */
enum class MergeTaskStatus {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED,
    MERGING
}
