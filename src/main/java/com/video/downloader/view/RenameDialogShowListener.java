package com.video.downloader.view;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.all.social.video.downloader.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Views are looked up in the dialog's window after it is shown. If the window is null, each lookup
 * yields null and each later step checks for that.
 */
public final class RenameDialogShowListener implements DialogInterface.OnShowListener {
    public final RenameDialogFragment renameDialog;
    public final androidx.appcompat.app.AlertDialog dialog;
    public RenameDialogShowListener(RenameDialogFragment renameDialogFragment, androidx.appcompat.app.AlertDialog alertDialog) {
        this.renameDialog = renameDialogFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        EditText editText;
        View view;
        final RenameDialogFragment renameDialog = this.renameDialog;
        final androidx.appcompat.app.AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(renameDialog, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        Window window = dialog.getWindow();
        // errorView is overwritten on every show and becomes null when there is no window.
        renameDialog.errorView = window == null ? null : window.findViewById(R.id.tvError);
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            editText = window2.findViewById(R.id.editName);
        } else {
            editText = null;
        }
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            view = window3.findViewById(R.id.tvOK);
        } else {
            view = null;
        }
        Window window4 = dialog.getWindow();
        if (window4 != null) {
            EditText editText2 = window4.findViewById(R.id.editExtension);
            if (editText2 != null) {
                // The extension field is filled from getExtension(), not from fileName, and only
                // when that field exists.
                editText2.setText("." + renameDialog.getExtension());
            }
        }
        Window window5 = dialog.getWindow();
        if (window5 != null) {
            View view2 = window5.findViewById(R.id.tvCancel);
            if (view2 != null) {
                // Cancel gets a listener only when its view is found. Otherwise it does nothing.
                view2.setOnClickListener(new DismissClickListener(dialog));
            }
        }
        if (editText != null) {
            String string = renameDialog.mediaInfo.fileName;
            // The hint is fileName from index 0 up to the index found for "." in it, or all of
            // it without a ".". fileName is read without a null check.
            int dotIndex = string.indexOf(".");
            editText.setHint(string.substring(0, dotIndex < 0 ? string.length() : dotIndex));
        }
        if (editText != null) {
            // The watcher receives the OK view, which may be null when the window or button is
            // missing.
            editText.addTextChangedListener(new FileNameWatcher(view));
        }
        if (view != null) {
            // The OK listener is attached even when editText is null. RenameClickListener handles
            // that case.
            view.setOnClickListener(new RenameClickListener(editText, renameDialog, dialog));
        }
    }
}
