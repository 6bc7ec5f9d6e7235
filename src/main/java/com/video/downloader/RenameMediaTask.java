/*
 * Carries out one rename of an item's file and reports the outcome to a listener on the main
 * thread. run calls rename, which returns null on success or an error code, and posts that value.
 * Only on success do the item's fileName, and for file URIs its localUri, change before saveState
 * and notifyChanged run.
 */
package com.video.downloader;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.video.downloader.data.MediaInfo;
import com.video.downloader.view.DownloadRequestListener;

import java.io.File;

/**
 * The app's rename of a media item's file, run on the download manager's executor: the file is
 * renamed on disk (or in its content provider), the item follows and is saved, and the listener
 * hears null or an error code on the main thread.
 */
public final class RenameMediaTask implements Runnable {
    public final MediaInfo mediaInfo;
    public final DownloadManager manager;
    public final String toFileName;
    public final DownloadRequestListener listener;

    public RenameMediaTask(MediaInfo mediaInfo, DownloadManager downloadManager, String toFileName, DownloadRequestListener listener) {
        this.mediaInfo = mediaInfo;
        this.manager = downloadManager;
        this.toFileName = toFileName;
        this.listener = listener;
    }

    @Override
    public final void run() {
        String error = rename();
        // error is effectively final, so the lambda can capture it. The listener runs on the main
        // thread whatever thread ran this.
        new Handler(Looper.getMainLooper()).post(() -> listener.invoke(error));
    }

    private String rename() {
        Uri uri = Uri.parse(mediaInfo.localUri);
        // A content URI is renamed through its provider's DISPLAY_NAME column. The URI itself
        // stays the same, so localUri is left alone.
        if ("content".equals(uri.getScheme())) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, toFileName);
            // update returns the number of rows changed; 0 means nothing was renamed.
            if (manager.context.getContentResolver().update(uri, values, null, null) <= 0) {
                return "RENAME_FAILED";
            }
        } else {
            File from = new File(uri.getPath());
            File to = new File(from.getParentFile(), toFileName);
            // Never overwrites: an existing target name gives FILE_EXISTS and leaves the file as
            // it was.
            if (to.exists()) {
                return "FILE_EXISTS";
            }
            if (!from.renameTo(to)) {
                return "RENAME_FAILED";
            }
            // Only the file branch moves localUri, because only there does the path itself change.
            mediaInfo.localUri = Uri.fromFile(to).toString();
        }
        mediaInfo.fileName = toFileName;
        manager.saveState();
        manager.notifyChanged(mediaInfo);
        return null;
    }
}
