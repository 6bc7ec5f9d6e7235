/*
 * Receives the outcome of a merge as progress data.
 */
package com.video.downloader.task

interface MergeResultListener {
    fun onMergeResult(result: MergeTaskProgressData)
}
