/*
 * Click handler that forwards a dialog button press to a two-argument callback as (dialog, flag),
 * where the flag depends only on kind. Kinds 0, 2 and 4 pass true, while 1, 3 and any other value
 * pass false. A null callback turns the click into a no-op. The which argument naming the pressed
 * button is not forwarded.
 */
package com.video.downloader.view;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final kotlin.jvm.functions.Function2 listener;
    /**
     * Example: kind 4 invokes callback(dialog, true), while kind 5 or -1 falls to the default
     * branch and invokes callback(dialog, false).
     */
    public final int kind;

    public DialogChoiceListener(kotlin.jvm.functions.Function2 callback, int kind) {
        this.kind = kind;
        this.listener = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                kotlin.jvm.functions.Function2 callback = this.listener;
                if (callback == null) return;
                Intrinsics.checkNotNullExpressionValue(dialogInterface, "dialog");
                callback.invoke(dialogInterface, true);
                return;
            }
            case 1: {
                kotlin.jvm.functions.Function2 callback = this.listener;
                if (callback == null) return;
                Intrinsics.checkNotNullExpressionValue(dialogInterface, "dialog");
                callback.invoke(dialogInterface, false);
                return;
            }
            case 2: {
                kotlin.jvm.functions.Function2 callback = this.listener;
                if (callback == null) return;
                Intrinsics.checkNotNullExpressionValue(dialogInterface, "dialog");
                callback.invoke(dialogInterface, true);
                return;
            }
            case 3: {
                kotlin.jvm.functions.Function2 callback = this.listener;
                if (callback == null) return;
                Intrinsics.checkNotNullExpressionValue(dialogInterface, "dialog");
                callback.invoke(dialogInterface, false);
                return;
            }
            case 4: {
                kotlin.jvm.functions.Function2 callback = this.listener;
                if (callback == null) return;
                Intrinsics.checkNotNullExpressionValue(dialogInterface, "dialog");
                callback.invoke(dialogInterface, true);
                return;
            }
            default: {
                kotlin.jvm.functions.Function2 callback = this.listener;
                if (callback == null) return;
                Intrinsics.checkNotNullExpressionValue(dialogInterface, "dialog");
                callback.invoke(dialogInterface, false);
                return;
            }
        }
    }
}
