/*
 * Button handler for three dialogs, chosen by kind. Kind 0 dismisses the dialog and removes a
 * MediaInfo from the application's DownloadManager. Kind 1 first pauses that media's task and
 * deletes its cache files when a task exists, then removes the media. Kind 2, set only by the
 * HomeFragment constructor, dismisses the dialog and requests the external storage write
 * permission. The target field holds either a MediaInfo or a HomeFragment, and each branch casts
 * it to the type its kind expects.
 */
package com.video.downloader.view;

import android.content.DialogInterface;

import com.video.downloader.DownloadManager;
import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.fragment.HomeFragment;
import com.video.downloader.task.DownloadMediaInfoTask;

import kotlin.jvm.internal.Intrinsics;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Holds a MediaInfo for kinds 0 and 1 and a HomeFragment for kind 2. A MediaInfo built with
     * kind 2 or higher throws ClassCastException at click time.
     */
    public final Object target;

    public final int kind;

    public DialogActionListener(MediaInfo mediaInfo, int kind) {
        this.kind = kind;
        this.target = mediaInfo;
    }

    public DialogActionListener(HomeFragment homeFragment) {
        this.kind = 2;
        this.target = homeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                MediaInfo mediaInfo = (MediaInfo) this.target;
                Intrinsics.checkNotNullParameter(mediaInfo, "$mediaInfo");
                dialogInterface.dismiss();
                VideoDownloaderApplication.getComponent().getDownloadManager().removeMedia(mediaInfo);
                return;
            case 1:
                MediaInfo cancelledMediaInfo = (MediaInfo) this.target;
                Intrinsics.checkNotNullParameter(cancelledMediaInfo, "$mediaInfo");
                dialogInterface.dismiss();
                DownloadManager downloadManager = VideoDownloaderApplication.getComponent().getDownloadManager();
                // Tasks are looked up by the media's id. When no task is registered for that id,
                // the pause and cache deletion are skipped and the media is still removed below.
                DownloadMediaInfoTask mediaDownloadTask = downloadManager.tasks.get(cancelledMediaInfo.id);
                if (mediaDownloadTask != null) {
                    mediaDownloadTask.pause();
                    mediaDownloadTask.deleteCacheFiles();
                }
                downloadManager.removeMedia(cancelledMediaInfo);
                return;
            default:
                HomeFragment homeFragment = (HomeFragment) this.target;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                // With no Context, the dialog stays open and nothing is launched. With a null
                // permissionLauncher, the dialog is dismissed but no request is made.
                if (homeFragment.getContext() != null) {
                    dialogInterface.dismiss();
                    androidx.activity.result.ActivityResultLauncher<String> launcher = homeFragment.permissionLauncher;
                    if (launcher != null) {
                        launcher.launch("android.permission.WRITE_EXTERNAL_STORAGE", null);
                        return;
                    }
                }
                return;
        }
    }
}
