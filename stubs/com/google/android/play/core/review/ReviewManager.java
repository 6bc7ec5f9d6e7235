// Stand-in for the Play in-app review service (an app-store service, not rebuilt): the ReviewManager. Its review request completes at once with a
// ReviewInfo whose intent opens the app's store page.
package com.google.android.play.core.review;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewManager {
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    public ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
        Intent review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The task is already complete when returned, where Play's review request runs in the
        // background.
        source.setResult(new ReviewInfo(PendingIntent.getActivity(context, 0, review, PendingIntent.FLAG_IMMUTABLE)));
        return source.getTask();
    }
}
