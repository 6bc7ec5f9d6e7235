package com.twitter.sdk.android.tweetui.internal;

import android.app.Dialog;
import android.view.View;

/**
 * The app's Cancel of the rename dialog: it dismisses the dialog.
 */
public final class j implements View.OnClickListener {
    public final Dialog dialog;

    public j(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
