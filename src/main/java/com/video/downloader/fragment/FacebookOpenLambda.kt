/*
 * A no-argument callback that asks the hosting MainActivity to open Facebook, and does nothing
 * while the fragment has no activity.
 */
package com.video.downloader.fragment

import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.PlatformAdapter

class FacebookOpenLambda(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.let {
            (it as MainActivity).openPlatform(PlatformAdapter.Platform.FACEBOOK)
        }
    }
}
