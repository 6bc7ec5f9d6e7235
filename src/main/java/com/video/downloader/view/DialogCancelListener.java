package com.video.downloader.view;

import android.content.DialogInterface;

import kotlinx.coroutines.i0;

/**
 * All three kinds behave the same way: a cancel passes the dialog and false to the callback.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final kotlin.jvm.functions.p listener;
    public final int kind;

    public DialogCancelListener(kotlin.jvm.functions.p callback, int i) {
        this.kind = i;
        this.listener = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                kotlin.jvm.functions.p callback = this.listener;
                // A null callback makes a cancel a no-op, with nothing else done.
                if (callback == null) return;
                i0.l(dialogInterface, "it");
                callback.m(dialogInterface, false);
                return;
            }
            case 1: {
                kotlin.jvm.functions.p callback = this.listener;
                if (callback == null) return;
                i0.l(dialogInterface, "it");
                callback.m(dialogInterface, false);
                return;
            }
            default: {
                kotlin.jvm.functions.p callback = this.listener;
                if (callback == null) return;
                i0.l(dialogInterface, "it");
                callback.m(dialogInterface, false);
                return;
            }
        }
    }
}
