package com.video.downloader.fragment

import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.DownloadAdapter2

class FacebookOpenLambda(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // Does nothing once detached; any non-MainActivity host throws ClassCastException.
        fragment.activity?.let {
            (it as MainActivity).openPlatform(DownloadAdapter2.Platform.FACEBOOK)
        }
    }
}
