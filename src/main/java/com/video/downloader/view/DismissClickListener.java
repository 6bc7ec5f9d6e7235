/*
 * Holds the dialog it was built for and dismisses it on any click of the view it is set on.
 */
package com.video.downloader.view;

import android.app.Dialog;
import android.view.View;

/**
 * The app's Cancel of the rename dialog: it dismisses the dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
