/*
 * Runs one of two follow-ups for a media item on the download manager, chosen by kind: passing the
 * item to the manager's optional callback, or removing it from the live media list and reporting
 * the removal.
 */
package com.video.downloader;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.video.downloader.data.MediaInfo;

public final class MediaRemovalTask implements Runnable {
    public final DownloadManager manager;
    public final MediaInfo mediaInfo;
    // 0 notifies the callback, anything else removes the media from the list
    public final int kind;

    @Override
    public final void run() {
        int kind = this.kind;
        DownloadManager downloadManager = this.manager;
        MediaInfo mediaInfo = this.mediaInfo;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(downloadManager, "this$0");
                Intrinsics.checkNotNullParameter(mediaInfo, "$mediaInfo");
                Function1 listener = downloadManager.callback;
                // With no callback set, nothing happens.
                if (listener != null) {
                    listener.invoke(mediaInfo);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(downloadManager, "this$0");
                Intrinsics.checkNotNullParameter(mediaInfo, "$mediaInfo");
                Object obj = downloadManager.mediaList.getValue();
                // Throws if the live list has not been set.
                Intrinsics.checkNotNull(obj);
                ((ArrayList) obj).remove(mediaInfo);
                // The remove above drops the first entry equal to mediaInfo; if none matches, the
                // list is unchanged, yet observers are still notified and onMediaRemoved still
                // runs. Reposting the same list object is what tells observers about the in-place
                // change.
                MutableLiveData<ArrayList<MediaInfo>> liveList = downloadManager.mediaList;
                liveList.postValue(liveList.getValue());
                downloadManager.onMediaRemoved(mediaInfo);
                return;
        }
    }

    public MediaRemovalTask(DownloadManager downloadManager, MediaInfo mediaInfo, int kind) {
        this.kind = kind;
        this.manager = downloadManager;
        this.mediaInfo = mediaInfo;
    }
}
