/*
 * A Serializable record of one download, saved whole in DownloadManager's state file, so any field
 * added here must also be serializable. id is a random UUID made once, and it is the key for
 * tasks, pendingIds and lookups. isSplitStream and hasSeparateAudio only test whether their URL is
 * non-empty.
 */
package com.video.downloader.data

import com.video.downloader.task.MergeTaskStatus
import java.io.Serializable
import java.util.UUID

/**
 * One media item. url is the page it was found on; videoUrl and audioUrl are its streams, and an
 * item with both downloads them apart and merges them. status holds a MergeTaskStatus ordinal,
 * size the duration in milliseconds and error the reason code of the last failure.
 */
class MediaInfo(
    @JvmField var url: String = "",
    @JvmField var title: String = "",
    @JvmField var fileName: String = "",
    @JvmField var videoUrl: String = "",
    @JvmField var audioUrl: String = "",
    @JvmField var localUri: String = "",
    @JvmField var id: String = UUID.randomUUID().toString()
) : Serializable {
    /**
     * Set by startDownload from the item's task.
     */
    @JvmField var videoPath = ""
    @JvmField var audioPath = ""
    /**
     * The byte count getMediaSize falls back to when the item has no task.
     */
    @JvmField var fileSize = 0L
    @JvmField var size = 0L
    /**
     * A new item starts as QUEUED. The field holds an ordinal, so reordering MergeTaskStatus
     * changes how saved items read back.
     */
    @JvmField var status = MergeTaskStatus.QUEUED.ordinal
    @JvmField var error: String? = null

    fun isCompleted() = status == MergeTaskStatus.COMPLETED.ordinal

    fun isSplitStream() = videoUrl.isNotEmpty()

    fun hasSeparateAudio() = audioUrl.isNotEmpty()
}
