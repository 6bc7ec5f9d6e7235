/*
 * Wraps FFmpegKit for the app. Merger builds a stream-copy merge command and runs it through
 * FFmpegManager, and duration then asks ffprobe for the output's length. isSupported reports,
 * computed once and lazily, whether the FFmpeg library answers with a version. MergeResult carries
 * the outcome back to the caller.
 */
package com.video.downloader.ffmpeg

import android.content.Context
import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.ReturnCode

/**
 * FFmpeg on this device: whether it runs, the merge of a video and an audio file into one, and a
 * file's duration.
 */
object FfmpegSupport {
    class MergeResult(val success: Boolean, val message: String?, val duration: Long)

    class Merger {
        /**
         * Copies the first video stream of videoPath and the first audio stream of audioPath into
         * the file at outputUri; duration is the output's, in milliseconds.
         */
        fun merge(context: Context, videoPath: String, audioPath: String, outputUri: Uri): MergeResult {
            // The output goes to the Uri's path, so outputUri must carry one; a null path throws
            // here.
            val output = outputUri.path!!
            val session = FFmpegManager.execute(
                arrayOf("-v", "error", "-y", "-i", videoPath, "-i", audioPath, "-map", "0:v:0", "-map", "1:a:0", "-c", "copy", output)
            )
            return if (ReturnCode.isSuccess(session.returnCode)) {
                MergeResult(true, null, duration(output))
            } else {
                // With -v error the log holds only errors, so its last line is the message, and a
                // blank log gives null; the duration is -1.
                MergeResult(false, session.output.trim().lines().lastOrNull()?.ifEmpty { null }, -1)
            }
        }
    }

    val merger: Merger? = Merger()

    private val supported by lazy { FFmpegKitConfig.getFFmpegVersion() != null }

    fun isSupported(context: Context) = supported

    /**
     * In milliseconds; 0 when ffprobe can't read it.
     */
    fun duration(path: String): Long {
        val session = FFprobeKit.executeWithArguments(arrayOf("-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path))
        // csv=p=0 leaves only the seconds, so an output of 12.345 becomes 12345.
        return session.output.trim().toDoubleOrNull()?.let { (it * 1000).toLong() } ?: 0L
    }
}
