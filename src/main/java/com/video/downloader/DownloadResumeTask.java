/*
 * Performs one of two background jobs for the download manager, chosen by kind: preparing the
 * download directory, or restarting downloads kept in the manager's media list. The resume path
 * filters the live list and restarts unfinished items through per-id download tasks held in the
 * manager's task map. It then clears and saves the pending-id set and publishes the resumed items.
 * Finally it retries the items whose restart threw by calling startDownload.
 */
package com.video.downloader;

import android.os.Build;

import com.video.downloader.data.MediaInfo;
import com.video.downloader.task.DownloadMediaInfoTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadResumeTask implements Runnable
{
    public final DownloadManager manager;

    // 0 creates the .nomedia file, anything else resumes pending downloads
    public final int kind;

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
                DownloadManager downloadManager = manager;
                Intrinsics.checkNotNullParameter(downloadManager, "this$0");
                try
                {
                    // Runs only on versions before Android 10 (Q); on Q and later nothing is
                    // created. The .nomedia marker keeps the media scanner from indexing the
                    // folder's files.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    {
                        File directory = new File(downloadManager.directoryPath);
                        if (!directory.exists())
                        {
                            // The directory is made before the marker file because createNewFile
                            // fails when the parent folder is missing.
                            directory.mkdirs();
                        }

                        File noMedia = new File(directory, ".nomedia");
                        if (!noMedia.exists())
                        {
                            noMedia.createNewFile();
                        }
                    }
                }
                catch (Exception e)
                {
                    String msg = "createNoMediaFile err : " + e;
                    Intrinsics.checkNotNullParameter(msg, "msg");
                }
                break;
            default:
                DownloadManager queueManager = manager;
                Intrinsics.checkNotNullParameter(queueManager, "this$0");
                Object obj = queueManager.mediaList.getValue();
                // Throws if the media list has not been set yet.
                Intrinsics.checkNotNull(obj);
                Iterable iterable = (ArrayList) obj;
                ArrayList candidates = new ArrayList();
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext())
                {
                    Object next = iterator.next();
                    MediaInfo mediaInfo = (MediaInfo) next;
                    boolean pendingState;
                    // An item is a candidate only if it has a non-empty url and title and is
                    // either not completed or completed while its id is still in pendingIds. For
                    // example, a completed item whose id is absent from pendingIds is skipped.
                    if (mediaInfo.url.length() <= 0) pendingState = false;
                    else pendingState = true;

                    if (pendingState)
                    {
                        if (mediaInfo.title.length() <= 0) pendingState = false;
                        else pendingState = true;

                        if (pendingState)
                        {
                            if (!mediaInfo.isCompleted())
                            {
                                pendingState = true;
                            }
                            else
                            {
                                pendingState = queueManager.pendingIds.contains(mediaInfo.id);
                            }
                        }
                    }
                    if (pendingState)
                    {
                        candidates.add(next);
                    }
                }
                ArrayList resumed = new ArrayList();
                ArrayList failed = new ArrayList();
                // Read once for all items; defaults to true when the preference has never been
                // saved.
                boolean wifiOnly = androidx.preference.PreferenceManager.getDefaultSharedPreferences(VideoDownloaderApplication.getAppContext())
                        .getBoolean("pref_download_with_wifi_only", true);
                Iterator candidateIterator = candidates.iterator();
                while (candidateIterator.hasNext())
                {
                    MediaInfo media = (MediaInfo) candidateIterator.next();
                    if (!media.isCompleted())
                    {
                        try
                        {
                            // Reuses an existing task for this id so the same media does not get a
                            // second task object; a new one is registered in the map before it is
                            // enqueued.
                            DownloadMediaInfoTask mediaDownloadTask = queueManager.tasks.get(media.id);
                            if (mediaDownloadTask == null)
                            {
                                mediaDownloadTask = new DownloadMediaInfoTask(media, queueManager, wifiOnly);
                                queueManager.tasks.put(media.id, mediaDownloadTask);
                            }
                            mediaDownloadTask.enqueueAll();
                            resumed.add(media);
                        }
                        catch (Exception e)
                        {
                            String msg = "Error resume download task from error : " + e;
                            Intrinsics.checkNotNullParameter(msg, "msg");
                            // A failure leaves the item out of the resumed list and sends it to
                            // startDownload once the state has been saved and published.
                            failed.add(media);
                        }
                    }
                    else
                    {
                        // Completed items get here only through pendingIds and are reported as
                        // resumed without starting any task.
                        resumed.add(media);
                    }
                }
                // pendingIds is emptied before saveState, so a later resume run picks a completed
                // item again only if its id is added back.
                queueManager.pendingIds.clear();
                queueManager.saveState();
                // Observers receive a fresh list holding exactly the items handled here, in
                // candidate order.
                queueManager.resumedItems.postValue(resumed);
                Iterator failedIterator = failed.iterator();
                while (failedIterator.hasNext())
                {
                    queueManager.startDownload((MediaInfo) failedIterator.next());
                }
                break;
        }
    }

    public DownloadResumeTask(DownloadManager downloadManager, int kind)
    {
        this.kind = kind;
        this.manager = downloadManager;
    }
}
