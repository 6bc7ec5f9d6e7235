/*
 * States of each item; COMPLETED items are skipped when resuming or retrying.
 */
package com.video.downloader.task

enum class TaskState {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED
}
