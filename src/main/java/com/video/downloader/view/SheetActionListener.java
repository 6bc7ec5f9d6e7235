/*
 * Click handler for an ActionSheet. Kind 0 only dismisses the sheet, while any other kind
 * dismisses it and then runs its onAction callback when one is set. The dismiss comes first, so
 * the action runs after the sheet has been asked to close.
 */
package com.video.downloader.view;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SheetActionListener implements View.OnClickListener {
    public final ActionSheet sheet;
    public final int kind;

    public SheetActionListener(ActionSheet actionSheet, int kind) {
        this.kind = kind;
        this.sheet = actionSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                com.google.android.material.bottomsheet.BottomSheetDialogFragment dialog = this.sheet;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            default:
                ActionSheet sheet = this.sheet;
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                sheet.dismiss();
                kotlin.jvm.functions.Function0<kotlin.Unit> action = sheet.onAction;
                if (action == null) {
                    return;
                }
                action.invoke();
                return;
        }
    }
}
