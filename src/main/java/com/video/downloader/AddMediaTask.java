/*
 * Runs after a lookup future finishes and, when that future yields a non-empty list, puts the
 * given media at the head of the manager's live media list and tells the manager, passing along
 * addFlag.
 */
package com.video.downloader;

import androidx.lifecycle.MutableLiveData;

import com.video.downloader.data.MediaInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AddMediaTask implements Runnable {
    public final com.google.common.util.concurrent.ListenableFuture future;
    public final DownloadManager manager;
    public final MediaInfo mediaInfo;
    public final boolean addFlag;

    public AddMediaTask(com.google.common.util.concurrent.ListenableFuture future, DownloadManager downloadManager, MediaInfo mediaInfo, boolean addFlag) {
        this.future = future;
        this.manager = downloadManager;
        this.mediaInfo = mediaInfo;
        this.addFlag = addFlag;
    }

    @Override
    public final void run() {
        try {
            com.google.common.util.concurrent.ListenableFuture future = this.future;
            DownloadManager downloadManager = this.manager;
            MediaInfo mediaInfo = this.mediaInfo;
            boolean addFlag = this.addFlag;
            Intrinsics.checkNotNullParameter(future, "$this_apply");
            Intrinsics.checkNotNullParameter(downloadManager, "this$0");
            Intrinsics.checkNotNullParameter(mediaInfo, "$mediaInfo");
            // future.get() blocks the calling thread until the result is ready; a null or empty
            // result means nothing is added and the manager is not notified.
            List list = (List) future.get();
            if (list == null || list.isEmpty()) {
                return;
            }
            ArrayList<MediaInfo> items = downloadManager.mediaList.getValue();
            if (items != null) {
                // Index 0 keeps the newest entry first. If the live list was never set, no item is
                // added, but observers are still notified and onMediaAdded still runs.
                items.add(0, mediaInfo);
            }
            MutableLiveData<ArrayList<MediaInfo>> liveList = downloadManager.mediaList;
            // Reposting the same list object is what informs observers, since changing the list in
            // place does not; postValue also allows this to run off the main thread.
            liveList.postValue(liveList.getValue());
            downloadManager.onMediaAdded(mediaInfo, addFlag);
        } catch (Throwable throwable) {
            // Exceptions from get(), such as interruption or a failed future, escape run() without
            // being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from the future unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
