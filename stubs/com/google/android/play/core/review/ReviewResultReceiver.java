// Stand-in for the Play in-app review service (an app-store service, not rebuilt): the review flow's ResultReceiver; the flow's answer completes the source.
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewResultReceiver extends ResultReceiver {
    private final TaskCompletionSource<Object> source;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource<Object> source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.setResult(null);
    }
}
