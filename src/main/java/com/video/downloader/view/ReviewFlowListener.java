package com.video.downloader.view;

import android.util.Log;

import kotlinx.coroutines.i0;

public final class ReviewFlowListener implements com.google.android.play.core.tasks.a {
    public final InAppReviewHolder reviewHolder;
    public ReviewFlowListener(InAppReviewHolder inAppReviewHolder) {
        this.reviewHolder = inAppReviewHolder;
    }

    /**
     * reviewInfo is set only when both checks logged above are true.
     */
    @Override
    public final void a(com.google.android.play.core.tasks.l task) {
        final InAppReviewHolder holder = this.reviewHolder;
        i0.m(holder, "this$0");
        i0.m(task, "it");
        try {
            String message = "requestReviewFlow " + task.f() + " , " + task.g();
            i0.m(message, "msg");
            Log.i("VideoDownloader", message);
            if (task.f() && task.g()) {
                holder.reviewInfo = (com.google.android.play.core.review.a)task.e();
            }
        }
        catch (Throwable unused) {
        }
    }
}
