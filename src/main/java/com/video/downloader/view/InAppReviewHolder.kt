package com.video.downloader.view

import android.content.Context
import com.google.android.play.core.review.ReviewManager

/**
 * Requests the in-app review flow at once; reviewInfo is set when the request succeeds.
 */
class InAppReviewHolder(context: Context) {
    val manager = ReviewManager(context)
    @JvmField var reviewInfo: com.google.android.play.core.review.a? = null

    init {
        manager.requestReviewFlow().a(ReviewFlowListener(this))
    }
}
