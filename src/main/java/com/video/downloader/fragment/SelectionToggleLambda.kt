/*
 * Turns a Boolean for one item into the matching DownloadManager call, so the item can be passed
 * where a (Boolean) -> Unit is expected.
 */
package com.video.downloader.fragment

import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo

class SelectionToggleLambda(
    private val controller: DownloadManager,
    private val item: MediaInfo,
) : (Boolean) -> Unit {
    /**
     * Selecting passes true as the extra flag; unselecting passes only the item.
     */
    override fun invoke(isSelected: Boolean) {
        if (isSelected) {
            controller.select(item, true)
        } else {
            controller.unselect(item)
        }
    }
}
