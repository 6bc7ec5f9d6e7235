// Stand-in for the Play in-app review service (an app-store service, not rebuilt): ReviewInfo; getConfirmationIntent() is the intent that shows the review.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfo {
    private final PendingIntent confirmationIntent;

    ReviewInfo(PendingIntent confirmationIntent) {
        this.confirmationIntent = confirmationIntent;
    }

    public PendingIntent getConfirmationIntent() {
        return confirmationIntent;
    }
}
