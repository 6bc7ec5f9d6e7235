/*
 * Cancel handler that forwards a dialog cancellation to a two-argument callback as (dialog,
 * false). Every kind takes the same path, and a null callback turns the cancel into a no-op.
 */
package com.video.downloader.view;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final kotlin.jvm.functions.Function2 listener;
    /**
     * The three switch branches behave identically, so any int value yields the same call.
     */
    public final int kind;

    public DialogCancelListener(kotlin.jvm.functions.Function2 callback, int kind) {
        this.kind = kind;
        this.listener = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                kotlin.jvm.functions.Function2 callback = this.listener;
                if (callback == null) return;
                Intrinsics.checkNotNullExpressionValue(dialogInterface, "it");
                // The false argument is the same value DialogChoiceListener passes for odd kinds
                // and for its default, so a shared callback cannot tell those clicks from a
                // cancel.
                callback.invoke(dialogInterface, false);
                return;
            }
            case 1: {
                kotlin.jvm.functions.Function2 callback = this.listener;
                if (callback == null) return;
                Intrinsics.checkNotNullExpressionValue(dialogInterface, "it");
                callback.invoke(dialogInterface, false);
                return;
            }
            default: {
                kotlin.jvm.functions.Function2 callback = this.listener;
                if (callback == null) return;
                Intrinsics.checkNotNullExpressionValue(dialogInterface, "it");
                callback.invoke(dialogInterface, false);
                return;
            }
        }
    }
}
