/*
 * Closes the dialog whose button was clicked. Either shared instance, or a new one built with any
 * kind, can be set as a button listener, and every kind ends in the same dismiss call.
 */
package com.video.downloader.fragment;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public static final DialogDismissListener DISMISS_LOGGED = new DialogDismissListener(0);
    public static final DialogDismissListener DISMISS_PLAIN = new DialogDismissListener(1);

    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
