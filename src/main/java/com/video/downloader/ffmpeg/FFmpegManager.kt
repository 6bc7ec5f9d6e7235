/*
 * Runs one FFmpeg command on the caller's thread and blocks until it ends, publishing the session
 * in currentSession meanwhile.
 */
package com.video.downloader.ffmpeg

import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession

/**
 * Runs FFmpeg; currentSession is the run in progress, which cancel() stops.
 */
object FFmpegManager {
    /**
     * Volatile, so another thread reading it sees the session the running thread stored.
     */
    @Volatile
    var currentSession: FFmpegSession? = null

    fun execute(arguments: Array<String>): FFmpegSession {
        val session = FFmpegSession.create(arguments)
        currentSession = session
        FFmpegKitConfig.ffmpegExecute(session)
        currentSession = null
        return session
    }
}
