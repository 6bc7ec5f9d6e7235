/*
 * Reports the length in bytes of the file at path.
 */
package com.video.downloader.utils

import java.io.File

object FileSizeHelper {
    /**
     * 0 for a missing file.
     */
    @JvmStatic
    fun getFileSize(path: String): Long = File(path).length()
}
