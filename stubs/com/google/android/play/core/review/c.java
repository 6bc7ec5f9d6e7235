// Stand-in for the Play in-app review service (an app-store service, not rebuilt): the review flow's ResultReceiver under its short name; the flow's answer completes the source.
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.play.core.tasks.h;

public final class c extends ResultReceiver {
    private final h<Object> source;

    public c(Handler handler, h<Object> source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.b(null);
    }
}
