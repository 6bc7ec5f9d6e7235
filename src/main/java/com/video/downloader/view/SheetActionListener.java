package com.video.downloader.view;

import android.view.View;

import kotlinx.coroutines.i0;

/**
 * Both kinds dismiss the sheet. Only kinds other than 0 also run the stored action.
 */
public final class SheetActionListener implements View.OnClickListener {
    public final ActionSheet sheet;
    public final int kind;

    public SheetActionListener(ActionSheet actionSheet, int i) {
        this.kind = i;
        this.sheet = actionSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                com.google.android.material.bottomsheet.e dialog = this.sheet;
                int i = ActionSheet.REQUEST_CODE;
                i0.m(dialog, "this$0");
                dialog.dismiss();
                return;
            default:
                ActionSheet sheet = this.sheet;
                int i3 = ActionSheet.REQUEST_CODE;
                i0.m(sheet, "this$0");
                // The sheet is dismissed before onAction runs. With no action set, the click only
                // dismisses.
                sheet.dismiss();
                kotlin.jvm.functions.a<kotlin.k> action = sheet.onAction;
                if (action == null) {
                    return;
                }
                action.b();
                return;
        }
    }
}
