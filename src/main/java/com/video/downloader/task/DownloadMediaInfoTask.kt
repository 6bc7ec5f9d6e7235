/*
 * Downloads one MediaInfo, either as a single item written straight to localUri, or as separate
 * video and audio items in a cache folder that are merged afterwards. The constructor picks the
 * layout. Every item shares one listener. enqueueAll, resume and retry enqueue the unfinished
 * items. startMerge either puts this task at the end of MergeTaskManager's pending queue (two
 * parts) or finishes at once by filling in size and duration (one part). notifyMergingData takes
 * merge progress; on completion it fills in size and duration, marks the task COMPLETED, deletes
 * the cache files and starts the next merge. updateStatus copies the status into mediaInfo.status
 * as an ordinal and reports only COMPLETED to the downloader.
 */
package com.video.downloader.task

import android.net.Uri

import com.video.downloader.DownloadManager
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.data.MediaInfo
import com.video.downloader.ffmpeg.FFmpegManager
import com.video.downloader.utils.FileNameUtils

import java.io.File

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadMediaInfoTask(
    val mediaInfo: MediaInfo,
    val downloader: DownloadManager,
    val wifiRequired: Boolean
) {
    var status: MergeTaskStatus = MergeTaskStatus.QUEUED

    /**
     * One listener is passed to every item and reused whenever resume or retry enqueues them
     * again.
     */
    val itemListener = DownloadMediaInfoTaskListener(this)

    val items = ArrayList<DownloadItem>()
    /**
     * Both paths are set only in the split video-plus-audio case and stay empty otherwise, which
     * notifyMergingData checks before it adds up the cache file sizes.
     */
    var videoPath = ""
    var audioPath = ""

    /**
     * A single-part task downloads straight to localUri and has no cache files, so it returns true
     * without touching disk. A false result from delete() is ignored; only a thrown error gives
     * false.
     */
    fun deleteCacheFiles(): Boolean {
        if (!hasMultipleParts()) {
            return true
        }
        return try {
            val file = File(videoPath)
            if (file.exists()) {
                file.delete()
            }
            val audioFile = File(audioPath)
            if (audioFile.exists()) {
                audioFile.delete()
            }
            true
        } catch (_: Throwable) {
            false
        }
    }

    init {
        if (mediaInfo.isCompleted()) {
            status = MergeTaskStatus.COMPLETED
        } else {
            if (mediaInfo.isSplitStream() && mediaInfo.hasSeparateAudio()) {
                val videoFileName = FileNameUtils.sanitizeFileName(mediaInfo.videoUrl)
                val app = VideoDownloaderApplication.getApp()
                // Splits at the first dot, so "a.b.mp4" becomes ("a", ".b.mp4") and a clash gives
                // "a(1).b.mp4". A name with no dot gets an empty extension.
                val fullName = videoFileName.indexOf(".").let { pointIndex ->
                    if (pointIndex >= 0) {
                        Pair(videoFileName.substring(0, pointIndex), videoFileName.substring(pointIndex))
                    } else {
                        Pair(videoFileName, "")
                    }
                }
                // Falls back to the internal cache when externalCacheDir is null.
                val cacheDir = app.externalCacheDir ?: app.cacheDir
                val targetDir = File(cacheDir, "merge")
                if (!targetDir.exists()) {
                    targetDir.mkdirs()
                }
                var videoFile = File(targetDir, videoFileName)
                var index = 0
                // Tries a(1), a(2) and so on until the name is free, so a file already in the
                // folder is never reused.
                while (videoFile.exists()) {
                    index++
                    videoFile = File(targetDir, "${fullName.first}(${index})${fullName.second}")
                }
                // 创建空文件
                videoFile.createNewFile()
                // The empty video file now exists, so the audio name search below picks a
                // different name even when both URLs sanitize to the same name.
                videoPath = videoFile.absolutePath

                val videoItem = DownloadItem(
                    mediaInfo.videoUrl,
                    Uri.fromFile(videoFile),
                    wifiRequired,
                    itemListener
                )
                items.add(videoItem)

                val audioFileName = FileNameUtils.sanitizeFileName(mediaInfo.audioUrl)
                val nameWithoutExt = audioFileName.indexOf(".").let { pointIndex ->
                    if (pointIndex >= 0) {
                        Pair(audioFileName.substring(0, pointIndex), audioFileName.substring(pointIndex))
                    } else {
                        Pair(audioFileName, "")
                    }
                }
                var audioFile = File(targetDir, audioFileName)
                index = 0
                while (audioFile.exists()) {
                    index++
                    audioFile = File(targetDir, "${nameWithoutExt.first}(${index})${nameWithoutExt.second}")
                }
                // 创建空文件
                audioFile.createNewFile()
                audioPath = audioFile.absolutePath

                val audioItem = DownloadItem(
                    mediaInfo.audioUrl,
                    Uri.fromFile(audioFile),
                    wifiRequired,
                    itemListener
                )
                items.add(audioItem)
            } else {
                // Any other case downloads one item straight to localUri, using audioUrl when
                // separate audio exists and videoUrl otherwise.
                val url = if (mediaInfo.hasSeparateAudio()) mediaInfo.audioUrl else mediaInfo.videoUrl
                items.add(
                    DownloadItem(
                        url,
                        Uri.parse(mediaInfo.localUri),
                        wifiRequired,
                        itemListener
                    )
                )
            }
        }
    }

    fun enqueueAll() {
        // With no items (media already completed in init) nothing is enqueued and the status stays
        // as it is.
        if (items.isNotEmpty()) {
            for (item in items) {
                item.task.enqueue(item.listener)
            }
            updateStatus(MergeTaskStatus.QUEUED)
        }
    }

    /**
     * A known mediaInfo.fileSize wins. Otherwise it adds up each item's total length, but returns
     * 0 if any length is still unknown: a known 10 MB video with an unknown audio length gives 0,
     * not 10 MB.
     */
    fun getDownloadedSize(): Long {
        val fileSize = mediaInfo.fileSize
        if (fileSize > 0) {
            return fileSize
        }
        var totalBytes = 0L
        for (item in items) {
            val downloadedBytes = item.getTotalBytes()
            if (downloadedBytes > 0L) {
                totalBytes += downloadedBytes
            } else {
                return 0L
            }
        }
        return totalBytes
    }

    fun isAllCompleted() : Boolean {
        // With no items this is true, since the count of 0 equals the size of 0.
        return items.count { it.state == TaskState.COMPLETED } == items.size
    }

    /**
     * On COMPLETED, the work runs in the downloader's scope after 300 ms. RUNNING only notifies.
     * FAILED reports the error and moves the queue on. Other states, such as PAUSED, are ignored
     * here.
     */
    fun notifyMergingData(progress: MergeTaskProgressData) {
        if (progress.state == MergeTaskState.COMPLETED) {
            downloader.scope.launch {
                // 延迟0.3s
                delay(300)

                // Reads the size of the final output at localUri first. If that gives 0, it falls
                // back to the cache files, which must be read before deleteCacheFiles below
                // removes them.
                var fileSize = getMediaFileSize()
                if (fileSize <= 0L && videoPath.isNotEmpty() && audioPath.isNotEmpty()) {
                    // 取视频与音频缓存文件大小之和
                    val videoFile = File(videoPath)
                    val audioFile = File(audioPath)
                    if (videoFile.exists() && audioFile.exists()) {
                        fileSize = videoFile.length() + audioFile.length()
                    }
                }
                if (fileSize > 0) {
                    mediaInfo.fileSize = fileSize
                }
                progress.duration.let { duration ->
                    if (duration > 0) {
                        // 更新时长
                        mediaInfo.size = duration
                    } else {
                        // 计算实际时长
                        val finalDuration = downloader.fetchSize(mediaInfo)
                        if (finalDuration > 0L) {
                            mediaInfo.size = finalDuration
                        }
                    }
                }

                // The task becomes COMPLETED and is reported before the cache files are deleted
                // and before the next queued merge starts.
                updateStatus(MergeTaskStatus.COMPLETED)
                deleteCacheFiles()

                MergeTaskManager.startNextMerge()
            }
        } else if (progress.state == MergeTaskState.RUNNING) {
            downloader.notifyRunning(mediaInfo)
        } else if (progress.state == MergeTaskState.FAILED) {
            status = MergeTaskStatus.FAILED
            downloader.notifyStatus(mediaInfo, status, progress.errorCode ?: "error_merge_failed")
            // The next merge is started even after a failure, so one failed merge does not stall
            // the queue.
            downloader.scope.launch {
                MergeTaskManager.startNextMerge()
            }
        }
    }

    /**
     * For a content URI it reads OpenableColumns.SIZE from the first row and parses it as a Long.
     * For a file URI, or one with an empty or missing scheme, it uses the file length. Any other
     * scheme, or a missing row, path or file, gives 0.
     */
    private fun getMediaFileSize(): Long {
        val context = downloader.context
        val uri = Uri.parse(mediaInfo.localUri)
        return when (uri.scheme) {
            "content" -> {
                // 查询 ContentResolver 获取文件大小
                var sizeString: String? = null
                val cursor = context.contentResolver.query(uri, arrayOf(android.provider.OpenableColumns.SIZE), null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val sizeIndex = it.getColumnIndex(android.provider.OpenableColumns.SIZE)
                        if (!it.isNull(sizeIndex)) {
                            sizeString = it.getString(sizeIndex)
                        }
                    }
                }
                sizeString?.toLong() ?: 0L
            }
            "file", null, "" -> {
                // 从 path 读取
                val path = uri.path
                if (path != null) {
                    val file = File(path)
                    if (file.exists()) file.length() else 0L
                } else {
                    0L
                }
            }
            else -> 0L
        }
    }

    fun pause() {
        // Acts only while downloading or merging; tasks in any other status are left untouched.
        if (MergeTaskStatus.MERGING == status || MergeTaskStatus.RUNNING == status) {
            for (item in items) {
                item.pause()
            }
            if (MergeTaskStatus.MERGING == status) {
                // If this task is the merge in progress, its listener gets a PAUSED result with
                // the current percent and is then cleared. The FFmpeg session is cancelled only
                // when startOffset is at least 0, and the task is dropped from pendingTasks and
                // from currentTask. A task that is only waiting in pendingTasks stays there.
                if (this == MergeTaskManager.currentTask && MergeTaskManager.currentTask != null) {
                    MergeTaskManager.currentRequest?.let {
                        it.listener?.onMergeResult(MergeTaskProgressData(MergeTaskState.PAUSED, it.percent, -1))
                        it.listener = null
                        if (it.startOffset >= 0) {
                            FFmpegManager.currentSession?.cancel()
                        }
                        MergeTaskManager.currentRequest = null
                    }
                    MergeTaskManager.pendingTasks.remove(MergeTaskManager.currentTask!!)
                    MergeTaskManager.currentTask = null
                }
            }
            updateStatus(MergeTaskStatus.PAUSED)
        }
    }

    /**
     * Stops the item downloads without changing this task's status or touching the merge queue.
     */
    fun pauseItems() {
        for (item in items) {
            item.pause()
        }
    }

    fun retry() {
        // Unlike resume, this also accepts FAILED. If every item has finished it goes straight to
        // merging; otherwise only unfinished items are reset to QUEUED and enqueued again.
        if (status == MergeTaskStatus.PAUSED || status == MergeTaskStatus.FAILED) {
            if (isAllCompleted()) {
                startMerge()
            } else {
                updateStatus(MergeTaskStatus.RUNNING)
                for (item in items) {
                    if (TaskState.COMPLETED != item.state) {
                        item.state = TaskState.QUEUED
                        item.task.enqueue(item.listener)
                    }
                }
            }
        }
    }

    /**
     * True only in the split video-plus-audio case, the one case where init adds two items.
     */
    fun hasMultipleParts(): Boolean {
        return items.size > 1
    }

    fun startMerge() {
        if (hasMultipleParts()) {
            updateStatus(MergeTaskStatus.MERGING)
            downloader.notifyRunning(mediaInfo)
            downloader.scope.launch {
                // Removing first and then adding moves this task to the end of pendingTasks and
                // keeps it from appearing twice, since equality goes by mediaInfo.id.
                MergeTaskManager.pendingTasks.remove(this@DownloadMediaInfoTask)
                MergeTaskManager.pendingTasks.add(this@DownloadMediaInfoTask)
                MergeTaskManager.startNextMerge()
            }
        } else {
            // For a single part the size is set right away, but COMPLETED is set only after the
            // duration fetch returns in the scope.
            mediaInfo.fileSize = getDownloadedSize()
            downloader.scope.launch {
                val finalDuration = downloader.fetchSize(mediaInfo)
                if (finalDuration > 0L) {
                    mediaInfo.size = finalDuration
                }
                updateStatus(MergeTaskStatus.COMPLETED)
            }
        }
    }

    fun resume() {
        if (status == MergeTaskStatus.PAUSED) {
            if (isAllCompleted()) {
                startMerge()
            } else {
                updateStatus(MergeTaskStatus.RUNNING)
                for (item in items) {
                    if (TaskState.COMPLETED != item.state) {
                        item.state = TaskState.QUEUED
                        item.task.enqueue(item.listener)
                    }
                }
            }
        }
    }

    fun updateStatus(newStatus: MergeTaskStatus) {
        status = newStatus
        // Storing the ordinal makes mediaInfo.status depend on the declaration order of
        // MergeTaskStatus.
        mediaInfo.status = newStatus.ordinal
        if (MergeTaskStatus.COMPLETED == newStatus) {
            downloader.notifyStatus(mediaInfo, newStatus, null)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DownloadMediaInfoTask) {
            return false
        }
        // Tasks for the same media id are equal whatever their items or status, and the
        // remove-then-add in startMerge relies on this.
        return mediaInfo.id == other.mediaInfo.id
    }
}
