/*
 * Sends the review flow request as soon as it is built; ReviewFlowListener, given this holder,
 * receives the result.
 */
package com.video.downloader.view

import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Requests the in-app review flow at once; reviewInfo is set when the request succeeds.
 */
class InAppReviewHolder(context: Context) {
    val manager = ReviewManager(context)
    @JvmField var reviewInfo: ReviewInfo? = null

    init {
        manager.requestReviewFlow().addOnCompleteListener(ReviewFlowListener(this))
    }
}
