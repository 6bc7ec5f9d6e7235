package com.video.downloader.task

/**
 * Snapshot of a merge: state, percent, duration (-1 when unknown) and an optional error code.
 */
data class MergeTaskProgressData(val state: MergeTaskState, val percent:Int, val duration:Long, var errorCode: String? = null)
