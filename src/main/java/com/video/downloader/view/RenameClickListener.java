/*
 * OK-button handler for the rename dialog. It reads the typed name and checks the whole string
 * against the pattern of word characters, whitespace, hyphen and underscore. On success it appends
 * the dialog's extension and queues a RenameMediaTask on the DownloadManager's executor, with a
 * DownloadRequestListener built from the same dialog and fragment. An invalid name is reported
 * through the fragment's errorReporter as FILE_NAME_INVALID, and the dialog stays open.
 */
package com.video.downloader.view;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.video.downloader.DownloadManager;
import com.video.downloader.RenameMediaTask;
import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.data.MediaInfo;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class RenameClickListener implements View.OnClickListener {
    public final EditText nameField;
    public final RenameDialogFragment renameDialog;
    public final AlertDialog dialog;

    public RenameClickListener(EditText editText, RenameDialogFragment renameDialogFragment, AlertDialog alertDialog) {
        this.nameField = editText;
        this.renameDialog = renameDialogFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        String str;
        EditText nameField = this.nameField;
        RenameDialogFragment renameDialog = this.renameDialog;
        final AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(renameDialog, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        // A null field or null text yields a null name, and a null name does nothing at all: no
        // error is reported and no rename is queued.
        if ((nameField == null ? null : nameField.getText()) == null) {
            str = null;
        } else {
            str = nameField.getText().toString();
        }
        if (str == null) {
        } else if (!Pattern.compile("^[\\w\\s-_]+$").matcher(str).find()) {
            renameDialog.errorReporter.report("FILE_NAME_INVALID");
        } else {
            DownloadManager downloadManager = VideoDownloaderApplication.getComponent().getDownloadManager();
            // Example: a typed name of holiday, with getExtension returning mp4, gives
            // holiday.mp4. The dot is added here, matching the dialog, which shows the extension
            // after a dot.
            String toFileName = str + "." + renameDialog.getExtension();
            MediaInfo mediaInfo = renameDialog.mediaInfo;
            DownloadRequestListener listener = new DownloadRequestListener(dialog, renameDialog);
            Intrinsics.checkNotNullParameter(mediaInfo, "mediaInfo");
            Intrinsics.checkNotNullParameter(toFileName, "toFileName");
            Intrinsics.checkNotNullParameter(listener, "listener");
            // the rename itself runs on the download manager's executor
            downloadManager.executor.execute(new RenameMediaTask(mediaInfo, downloadManager, toFileName, listener));
        }
    }
}
