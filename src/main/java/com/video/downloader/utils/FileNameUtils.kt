/*
 * Derives a file name from a URL. A last segment "clip (1).mp4" gives "clip__1_.mp4", and since \w
 * matches ASCII only, "é" also turns into "_".
 */
package com.video.downloader.utils

import android.net.Uri

object FileNameUtils {
    /**
     * The last path segment of url, with every character but letters, digits, '.', '-' and '_'
     * made '_'; "media" when that leaves nothing.
     */
    fun sanitizeFileName(url: String): String =
        (Uri.parse(url).lastPathSegment ?: "").replace(Regex("[^\\w.-]"), "_").ifEmpty { "media" }
}
