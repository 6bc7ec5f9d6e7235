/*
 * Sets up the rename dialog each time it appears. It looks up the error, name, OK, extension and
 * cancel views in the dialog's window and stores the error view on the fragment. It shows the
 * extension after a dot, wires cancel to a DismissClickListener and hints the name field with the
 * current file name up to its first dot. It then attaches a FileNameWatcher and the
 * RenameClickListener. With a null window, every lookup is skipped, errorView becomes null and no
 * listeners are attached.
 */
package com.video.downloader.view;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.all.social.video.downloader.R;

import kotlin.jvm.internal.Intrinsics;

public final class RenameDialogShowListener implements DialogInterface.OnShowListener {
    public final RenameDialogFragment renameDialog;
    public final AlertDialog dialog;
    public RenameDialogShowListener(RenameDialogFragment renameDialogFragment, AlertDialog alertDialog) {
        this.renameDialog = renameDialogFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        EditText nameField;
        View okView;
        final RenameDialogFragment renameDialog = this.renameDialog;
        final AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(renameDialog, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        Window window = dialog.getWindow();
        // errorView is overwritten on each show, so the fragment refers to the current window's
        // view, or to null when there is no window.
        renameDialog.errorView = window == null ? null : window.findViewById(R.id.tvError);
        if (window != null) {
            nameField = window.findViewById(R.id.editName);
        } else {
            nameField = null;
        }
        if (window != null) {
            okView = window.findViewById(R.id.tvOK);
        } else {
            okView = null;
        }
        if (window != null) {
            EditText extensionField = window.findViewById(R.id.editExtension);
            if (extensionField != null) {
                extensionField.setText("." + renameDialog.getExtension());
            }
        }
        if (window != null) {
            View cancelView = window.findViewById(R.id.tvCancel);
            if (cancelView != null) {
                cancelView.setOnClickListener(new DismissClickListener(dialog));
            }
        }
        if (nameField != null) {
            String fileName = renameDialog.mediaInfo.fileName;
            // The hint is fileName from index 0 up to the index found for "." in it, or all of
            // it without a ".". fileName is read without a null check.
            int dotIndex = fileName.indexOf(".");
            // Example: clip.final.mp4 gives dotIndex 4 and the hint clip. A fileName of clip gives
            // dotIndex -1 and the hint clip.
            nameField.setHint(fileName.substring(0, dotIndex < 0 ? fileName.length() : dotIndex));
        }
        if (nameField != null) {
            // FileNameWatcher receives okView, which is null when the OK view was not found.
            nameField.addTextChangedListener(new FileNameWatcher(okView));
        }
        if (okView != null) {
            // The OK listener is attached even when nameField is null. RenameClickListener handles
            // that case.
            okView.setOnClickListener(new RenameClickListener(nameField, renameDialog, dialog));
        }
    }
}
