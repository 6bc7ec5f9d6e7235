/*
 * Computes a media item's size and hands it to a listener, in one of two ways fixed by the
 * constructor used. The constructor taking the manager first sets kind 0 and reports
 * manager.getMediaSize. The one taking the listener first sets kind 1 and adds up the audio and
 * video file sizes, using the manager's fileSizeCache keyed by path.
 */
package com.video.downloader;

import com.video.downloader.data.MediaInfo;
import com.video.downloader.utils.FileSizeHelper;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class FileSizeTask implements Runnable {
    public final DownloadManager manager;
    public final MediaInfo mediaInfo;
    public final Function1 listener;
    // 0 reports the manager's media size, anything else sums the cached file sizes
    public final int kind;

    @Override
    public final void run() {
        int kind = this.kind;
        MediaInfo mediaInfo = this.mediaInfo;
        switch (kind) {
            case 0:
                DownloadManager downloadManager = this.manager;
                Intrinsics.checkNotNullParameter(downloadManager, "this$0");
                Intrinsics.checkNotNullParameter(mediaInfo, "$mediaInfo");
                Function1 listener = this.listener;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                listener.invoke(downloadManager.getMediaSize(mediaInfo));
                return;
            default:
                Function1 callback = this.listener;
                DownloadManager owner = this.manager;
                Intrinsics.checkNotNullParameter(callback, "$listener");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(mediaInfo, "$mediaInfo");
                long totalSize = 0;
                // An empty audioPath skips audio. An audio file present but without a positive
                // size fails the whole call: the listener gets -1 and the video is not checked.
                if (mediaInfo.audioPath.length() > 0) {
                    String audioPath = mediaInfo.audioPath;
                    Long audioSize = (Long) owner.fileSizeCache.get(audioPath);
                    if (audioSize == null) {
                        audioSize = FileSizeHelper.getFileSize(audioPath);
                        // Only positive sizes are cached, so a missing or empty file is looked up
                        // again on the next call.
                        if (audioSize > 0) {
                            owner.fileSizeCache.put(audioPath, audioSize);
                        }
                    }
                    if (audioSize <= 0) {
                        callback.invoke(-1L);
                        return;
                    }
                    totalSize = audioSize;
                }
                if (mediaInfo.videoPath.length() > 0) {
                    String videoPath = mediaInfo.videoPath;
                    Long videoSize = (Long) owner.fileSizeCache.get(videoPath);
                    if (videoSize == null) {
                        videoSize = FileSizeHelper.getFileSize(videoPath);
                        if (videoSize > 0) {
                            owner.fileSizeCache.put(videoPath, videoSize);
                        }
                    }
                    // A video size of zero or less adds nothing instead of failing. For example,
                    // audio 300 and video 0 gives 300, audio 0 gives -1, and both paths empty
                    // gives 0.
                    if (videoSize > 0) {
                        totalSize = videoSize + totalSize;
                    }
                }
                callback.invoke(Long.valueOf(totalSize));
                return;
        }
    }

    public FileSizeTask(DownloadManager downloadManager, MediaInfo mediaInfo, Function1 listener) {
        this.kind = 0;
        this.manager = downloadManager;
        this.mediaInfo = mediaInfo;
        this.listener = listener;
    }

    public FileSizeTask(Function1 listener, DownloadManager downloadManager, MediaInfo mediaInfo) {
        this.kind = 1;
        this.listener = listener;
        this.manager = downloadManager;
        this.mediaInfo = mediaInfo;
    }
}
