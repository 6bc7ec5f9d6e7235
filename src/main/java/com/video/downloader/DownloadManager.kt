/*
 * Central store for the downloads: it owns the item list, one task per item, the selection, and a
 * state file that holds the list together with pendingIds. The load, every save made by add, and
 * removals run as jobs on one single-thread executor, so they happen in the order they were
 * queued. Every write to the file goes through writeState. A change follows one path: edit the
 * item or the maps, save, then call notifyChanged, which reposts mediaList and posts a
 * MediaRemovalTask of kind 0 to the main thread. Work that needs the saved items should wait for
 * startTask.
 */
package com.video.downloader

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.MoreExecutors
import com.video.downloader.data.MediaInfo
import com.video.downloader.ffmpeg.FfmpegSupport
import com.video.downloader.task.DownloadMediaInfoTask
import com.video.downloader.task.MergeTaskStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds every media item and its download task. The list and pendingIds are saved to one file and
 * read back on the executor at start; startTask completes once they are loaded.
 */
class DownloadManager(@JvmField val context: Context) {
    /**
     * Starts as an empty list rather than null, so the !! reads in add, saveState and loadState
     * hold. loadState appends to this same list object and reposts it.
     */
    @JvmField val mediaList = MutableLiveData(ArrayList<MediaInfo>())
    // receives the list of items resumed at start
    @JvmField val resumedItems = MutableLiveData<ArrayList<MediaInfo>>()
    // an item that the Wi-Fi-only policy stopped, for the user to allow cellular data
    @JvmField val cellularRequest = MutableLiveData<MediaInfo>()
    // whether any item is selected
    @JvmField val selecting = MutableLiveData<Boolean>()
    /**
     * Keyed by MediaInfo.id with one task per item; startDownload replaces any earlier entry for
     * the same id.
     */
    @JvmField val tasks = ConcurrentHashMap<String, DownloadMediaInfoTask>()
    /**
     * Ids whose download was started and not yet removed. They are written to the state file after
     * the list, so they survive a restart.
     */
    @JvmField val pendingIds = HashSet<String>()
    @JvmField val fileSizeCache = HashMap<String, Long>()
    /**
     * One thread runs the state load, add's save, removals and the list's FileSizeTask jobs,
     * strictly in submission order.
     */
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // hears each changed item on the main thread
    @JvmField var callback: ((MediaInfo) -> Unit)? = null
    /**
     * Below API 29 files go to a VideoDownloader folder in the shared Downloads directory. From
     * API 29 on they go to the app-specific Downloads directory.
     */
    @JvmField val directoryPath: String = if (Build.VERSION.SDK_INT < 29) {
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader").path
    } else {
        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
    }
    /**
     * Insertion-ordered set of chosen items. unselect reposts whether it is still non-empty, and
     * onMediaRemoved drops removed items from it.
     */
    val selected = LinkedHashSet<MediaInfo>()
    private val stateFile = File(context.filesDir, "downloads.dat")
    /**
     * Completed exactly once, by the load job queued in init; startTask exposes only its read
     * side.
     */
    private val startSource = TaskCompletionSource<Boolean>()
    val startTask: Task<Boolean> = startSource.task

    init {
        // mkdirs returns false without failing when the folder already exists, so repeated starts
        // do no harm.
        File(directoryPath).mkdirs()
        // A Task with no executor runs its listener on the main thread once loading has finished.
        startTask.addOnCompleteListener(ListenerAdapter(this))
        // Queued first, so on the single thread it runs before the saved list is read back.
        executor.execute(DownloadResumeTask(this, 0))
        executor.execute {
            loadState()
            // Runs only after loadState returns, so completion of startTask means the items and
            // pendingIds are in memory.
            startSource.setResult(true)
        }
    }

    /**
     * Saves mediaInfo, puts it at the head of the list and starts it; callback hears the saved
     * item or an error code.
     */
    fun add(mediaInfo: MediaInfo, callback: (MediaInfo?, String?) -> Unit) {
        // An item with no target gets a file URI under directoryPath, named by fileName. Below API
        // 29, for example, clip.mp4 ends up in Downloads/VideoDownloader/clip.mp4.
        if (mediaInfo.localUri.isEmpty()) {
            mediaInfo.localUri = Uri.fromFile(File(directoryPath, mediaInfo.fileName)).toString()
        }
        // Writes the state file with the new item placed ahead of the current list. The
        // one-element list it returns is what the second listener counts.
        val save = Callable {
            writeState(listOf(mediaInfo) + mediaList.value!!)
            listOf(mediaInfo)
        }
        // Submitted to the same executor, so the save waits for loadState and for any job queued
        // earlier.
        val future = MoreExecutors.listeningDecorator(executor).submit(save)
        // Both listeners run on the executor after the save finishes. The Wi-Fi-only preference is
        // read now, on the caller's thread.
        future.addListener(AddMediaTask(future, this, mediaInfo, isWifiOnly()), executor)
        future.addListener({
            // saved is 1 when the Callable returned and 0 when writeState threw. get does not
            // block here, because the future is already done.
            val saved = try { future.get().size } catch (e: Exception) { 0 }
            DownloadResultCallback(callback, mediaInfo).invoke(saved)
        }, executor)
    }

    fun onMediaAdded(mediaInfo: MediaInfo, wifiRequired: Boolean) {
        startDownload(mediaInfo, wifiRequired)
    }

    fun removeMedia(mediaInfo: MediaInfo) {
        executor.execute(MediaRemovalTask(this, mediaInfo, 1))
    }

    fun onMediaRemoved(mediaInfo: MediaInfo) {
        // Clears the item's task, pending id and selection before saving and notifying.
        tasks.remove(mediaInfo.id)
        pendingIds.remove(mediaInfo.id)
        selected.remove(mediaInfo)
        saveState()
        notifyChanged(mediaInfo)
    }

    @JvmOverloads
    fun startDownload(mediaInfo: MediaInfo, wifiRequired: Boolean = isWifiOnly()) {
        // A new task always replaces any earlier one, so a retry starts from a fresh object. Its
        // paths are copied onto the item so they are saved with it. The last error is cleared
        // before the first notify.
        val task = DownloadMediaInfoTask(mediaInfo, this, wifiRequired)
        mediaInfo.videoPath = task.videoPath
        mediaInfo.audioPath = task.audioPath
        mediaInfo.error = null
        tasks[mediaInfo.id] = task
        pendingIds.add(mediaInfo.id)
        task.enqueueAll()
        saveState()
        notifyChanged(mediaInfo)
    }

    /**
     * Linear search by id. It returns null before loading has finished or when no item matches.
     */
    fun findMediaInfo(key: String): MediaInfo? = mediaList.value?.firstOrNull { it.id == key }

    /**
     * Uses the live byte count from the item's task when one exists, and otherwise the fileSize
     * stored on the item.
     */
    fun getMediaSize(mediaInfo: MediaInfo): Long = tasks[mediaInfo.id]?.getDownloadedSize() ?: mediaInfo.fileSize

    /**
     * The duration of the downloaded file in milliseconds, or 0 when it can't be read.
     */
    fun fetchSize(mediaInfo: MediaInfo): Long {
        // A URI with no path part yields 0 without calling FfmpegSupport.
        val path = Uri.parse(mediaInfo.localUri).path ?: return 0L
        return if (FfmpegSupport.isSupported(context)) FfmpegSupport.duration(path) else 0L
    }

    /**
     * Rewrites the whole current list together with pendingIds.
     */
    fun saveState() {
        writeState(mediaList.value!!)
    }

    /**
     * With notify false the item is added but selecting keeps its old value.
     */
    fun select(item: MediaInfo, notify: Boolean) {
        selected.add(item)
        if (notify) {
            selecting.postValue(true)
        }
    }

    /**
     * Posts false once the last selected item has been removed.
     */
    fun unselect(item: MediaInfo) {
        selected.remove(item)
        selecting.postValue(selected.isNotEmpty())
    }

    /**
     * postValue with the same list object still wakes observers, which is how in-place edits to
     * items reach the UI. The MediaRemovalTask of kind 0 runs on the main thread.
     */
    fun notifyChanged(mediaInfo: MediaInfo) {
        mediaList.postValue(mediaList.value)
        Handler(Looper.getMainLooper()).post(MediaRemovalTask(this, mediaInfo, 0))
    }

    fun notifyRunning(mediaInfo: MediaInfo) {
        notifyChanged(mediaInfo)
    }

    /**
     * Stores the status as its ordinal, matching MediaInfo.status. A null reason clears the last
     * error.
     */
    fun notifyStatus(mediaInfo: MediaInfo, status: MergeTaskStatus, reason: String?) {
        mediaInfo.status = status.ordinal
        mediaInfo.error = reason
        saveState()
        notifyChanged(mediaInfo)
    }

    fun notifyFailed(mediaInfo: MediaInfo, status: MergeTaskStatus, reason: String) {
        notifyStatus(mediaInfo, status, reason)
        // Only this reason code asks the user about cellular data. MainActivity observes
        // cellularRequest and may restart the item with wifiRequired false.
        if (reason == "network_policy_exception") {
            cellularRequest.postValue(mediaInfo)
        }
    }

    /**
     * Defaults to true, so downloads wait for Wi-Fi until the user turns the setting off.
     */
    private fun isWifiOnly() = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_download_with_wifi_only", true)

    /**
     * Synchronized because add's save runs on the executor while saveState also runs on the main
     * thread, for example from the cellular dialog. The file is rewritten whole, list first and
     * then pendingIds, the same order loadState reads them in.
     */
    @Synchronized
    private fun writeState(list: List<MediaInfo>) {
        ObjectOutputStream(stateFile.outputStream()).use {
            it.writeObject(ArrayList(list))
            it.writeObject(HashSet(pendingIds))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadState() {
        // A missing file means a first start: the list stays empty and startTask still completes.
        if (stateFile.exists()) {
            ObjectInputStream(stateFile.inputStream()).use {
                mediaList.value!!.addAll(it.readObject() as ArrayList<MediaInfo>)
                pendingIds.addAll(it.readObject() as HashSet<String>)
            }
            // Posted from the executor so that observers on the main thread see the loaded items.
            mediaList.postValue(mediaList.value)
        }
    }
}
