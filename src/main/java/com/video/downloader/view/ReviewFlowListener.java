/*
 * Completion callback for an in-app review info request. It logs the task's complete and
 * successful flags under the VideoDownloader tag and stores the result on the InAppReviewHolder
 * only when both flags are true. Any Throwable from logging or reading the result is swallowed,
 * leaving reviewInfo unchanged.
 */
package com.video.downloader.view;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final InAppReviewHolder reviewHolder;
    public ReviewFlowListener(InAppReviewHolder inAppReviewHolder) {
        this.reviewHolder = inAppReviewHolder;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        final InAppReviewHolder holder = this.reviewHolder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(task, "it");
        try {
            String message = "requestReviewFlow " + task.isComplete() + " , " + task.isSuccessful();
            Intrinsics.checkNotNullParameter(message, "msg");
            Log.i("VideoDownloader", message);
            if (task.isComplete() && task.isSuccessful()) {
                holder.reviewInfo = task.getResult();
            }
        }
        catch (Throwable unused) {
        }
    }
}
