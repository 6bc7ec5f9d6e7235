/*
 * Tests the download manager without the UI, against loopback servers: adding and completing an
 * item and keeping it after a restart, failing on a refused connection and retrying, pausing and
 * resuming, the Wi-Fi-only question, resuming saved unfinished items, removing and cancelling,
 * file sizes and selection. Each test starts a fresh server holding a 5000-byte clip and gets the
 * app-wide manager from Loopback.manager. add waits for the save callback. is compares the stored
 * int status with an enum ordinal. restarted builds a second manager over the same context and
 * saved state.
 */
package com.video.downloader;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.liulishuo.okdownload.StatusUtil;
import com.video.downloader.activity.MainActivity;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.noti5.RetryHandler;
import com.video.downloader.task.DownloadMediaInfoTask;
import com.video.downloader.task.MergeTaskStatus;
import com.video.downloader.view.DialogActionListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private Loopback web;
    private DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        web = new Loopback(0);
        web.files.put("/clip.mp4", new byte[5000]);
        manager = Loopback.manager();
    }

    @After
    public void tearDown() {
        web.server.stop(0);
    }

    /**
     * commit writes synchronously, so the next download already sees the setting.
     */
    private void wifiOnly(boolean on) {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(manager.context).edit().putBoolean("pref_download_with_wifi_only", on).commit();
    }

    /**
     * The callback fills the one-slot array with "saved" when it gets back the same item,
     * otherwise with the error text. The wait ends on either case, and the assert then fails the
     * test if the add was refused.
     */
    private MediaInfo add(String id, String url) throws Exception {
        MediaInfo item = new MediaInfo("https://page/" + id, "clip " + id, id + ".mp4", url, "", "", id);
        String[] outcome = new String[1];
        manager.add(item, (saved, error) -> {
            outcome[0] = saved == item ? "saved" : error;
            return kotlin.Unit.INSTANCE;
        });
        Loopback.waitFor(() -> outcome[0] != null);
        assertEquals("saved", outcome[0]);
        return item;
    }

    /**
     * MediaInfo keeps its status as an int, so it is compared with the enum's ordinal.
     */
    private static boolean is(MediaInfo item, MergeTaskStatus status) {
        return item.status == status.ordinal();
    }

    /**
     * It first waits for an empty job on the manager's executor to finish. It then waits until the
     * new manager has published its resumed items, so findMediaInfo on it is meaningful.
     */
    private DownloadManager restarted() throws Exception {
        manager.executor.submit(() -> { }).get();
        DownloadManager next = new DownloadManager(manager.context);
        Loopback.waitFor(() -> next.resumedItems.getValue() != null);
        return next;
    }

    @Test
    public void addedItemDownloadsToCompletedAndStaysSoAfterRestart() throws Exception {
        MediaInfo clip = add("one", web.url("/clip.mp4"));
        // A newly added item is expected first in the list.
        assertEquals(clip, manager.mediaList.getValue().get(0));
        Loopback.waitFor(() -> is(clip, MergeTaskStatus.COMPLETED));
        assertEquals(5000, new File(Uri.parse(clip.localUri).getPath()).length());
        assertEquals(5000, clip.fileSize);
        assertTrue(restarted().findMediaInfo("one").isCompleted());
    }

    @Test
    public void refusedConnectionFailsAndRetrySucceedsOnceTheServerIsUp() throws Exception {
        // Nothing listens on this port, so the connection is refused and the item fails with
        // "connect_exception".
        int port = Loopback.freePort();
        MediaInfo clip = add("two", "http://127.0.0.1:" + port + "/clip.mp4");
        Loopback.waitFor(() -> is(clip, MergeTaskStatus.FAILED));
        assertEquals("connect_exception", clip.error);

        // A server now listens on the same port, with a smaller 300-byte file. The RetryHandler
        // for id "two", invoked with the manager's start task, must download it and clear the
        // error.
        Loopback up = new Loopback(port);
        up.files.put("/clip.mp4", new byte[300]);
        new RetryHandler(manager, "two").invoke(manager.getStartTask());
        Loopback.waitFor(() -> is(clip, MergeTaskStatus.COMPLETED));
        assertNull(clip.error);
        up.server.stop(0);
    }

    @Test
    public void pausedDownloadResumesToCompleted() throws Exception {
        // The latch is set before adding, so the server stalls after 2500 of 5000 bytes and the
        // task stays RUNNING.
        web.hold = new CountDownLatch(1);
        MediaInfo clip = add("three", web.url("/clip.mp4"));
        DownloadMediaInfoTask task = manager.tasks.get("three");
        Loopback.waitFor(() -> task.getStatus() == MergeTaskStatus.RUNNING);
        // pause must set PAUSED at once. After the latch opens and okdownload drops the old
        // transfer, the status must still be PAUSED, so the late end of that transfer does not
        // overwrite it.
        task.pause();
        assertTrue(is(clip, MergeTaskStatus.PAUSED));
        web.hold.countDown();
        Loopback.waitFor(() -> !StatusUtil.isSameTaskPendingOrRunning(task.getItems().get(0).getTask()));
        assertTrue(is(clip, MergeTaskStatus.PAUSED));
        task.resume();
        Loopback.waitFor(() -> is(clip, MergeTaskStatus.COMPLETED));
    }

    @Test
    public void wifiOnlyOnMobileDataAsksBeforeDownloadingOverCellular() throws Exception {
        // The activity must exist to show the question dialog. Network-state permission lets the
        // manager read the connection type, and the test expects Robolectric's default network not
        // to count as Wi-Fi.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        wifiOnly(true);
        MediaInfo clip = add("four", web.url("/clip.mp4"));
        Loopback.waitFor(() -> is(clip, MergeTaskStatus.FAILED));
        assertEquals("network_policy_exception", clip.error);
        Loopback.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Declining leaves the item failed with no download.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Loopback.waitFor(() -> !question.isShowing());
        assertTrue(is(clip, MergeTaskStatus.FAILED));

        // Reporting the same failure again must ask again. Accepting is expected to download over
        // the current network and clear the task's Wi-Fi requirement.
        manager.notifyFailed(clip, MergeTaskStatus.FAILED, "network_policy_exception");
        Loopback.waitFor(() -> ShadowDialog.getLatestDialog() != question);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Loopback.waitFor(() -> is(clip, MergeTaskStatus.COMPLETED));
        assertFalse(manager.tasks.get("four").getWifiRequired());
    }

    @Test
    public void savedUnfinishedItemsResumeAtTheNextStart() throws Exception {
        MediaInfo clip = new MediaInfo("https://page/5", "clip five", "five.mp4", web.url("/clip.mp4"), "", "", "five");
        // The item is placed straight into the list and the pending ids with a local path under
        // the download directory, then saved, imitating a download interrupted by the app ending.
        clip.localUri = Uri.fromFile(new File(manager.directoryPath, "five.mp4")).toString();
        manager.mediaList.getValue().add(clip);
        manager.pendingIds.add("five");
        manager.saveState();

        DownloadManager next = restarted();
        assertEquals("five", next.resumedItems.getValue().get(0).id);
        // The new manager reports the item as resumed and empties the pending ids once it has
        // picked them up.
        assertTrue(next.pendingIds.isEmpty());
        MediaInfo resumed = next.findMediaInfo("five");
        Loopback.waitFor(() -> resumed.isCompleted());
    }

    @Test
    public void removedAndCancelledItemsLeaveTheListAndStayGone() throws Exception {
        MediaInfo done = add("six", web.url("/clip.mp4"));
        Loopback.waitFor(done::isCompleted);
        // Action 0 on a completed item removes it. The dialog is only passed because onClick takes
        // one.
        new DialogActionListener(done, 0).onClick(new AlertDialog.Builder(manager.context).create(), 0);

        // Closing the latch stalls both parts of the split item, so action 1 hits a running task.
        // It must drop the item, leave the task PAUSED and delete both part files.
        web.hold = new CountDownLatch(1);
        web.files.put("/v.mp4", new byte[4000]);
        web.files.put("/a.m4a", new byte[4000]);
        MediaInfo split = new MediaInfo("https://page/7", "split", "seven.mp4", web.url("/v.mp4"), web.url("/a.m4a"), "", "seven");
        manager.add(split, (saved, error) -> kotlin.Unit.INSTANCE);
        Loopback.waitFor(() -> manager.tasks.get("seven") != null && manager.tasks.get("seven").getStatus() == MergeTaskStatus.RUNNING);
        DownloadMediaInfoTask task = manager.tasks.get("seven");
        new DialogActionListener(split, 1).onClick(new AlertDialog.Builder(manager.context).create(), 0);
        Loopback.waitFor(() -> manager.findMediaInfo("seven") == null);
        assertEquals(MergeTaskStatus.PAUSED, task.getStatus());
        assertFalse(new File(task.getVideoPath()).exists());
        assertFalse(new File(task.getAudioPath()).exists());
        // Releases the stalled handler threads before tearDown stops the server.
        web.hold.countDown();

        assertNull(manager.findMediaInfo("six"));
        // Neither removed item may come back from the saved state.
        DownloadManager next = restarted();
        assertNull(next.findMediaInfo("six"));
        assertNull(next.findMediaInfo("seven"));
    }

    @Test
    public void sizesComeFromTheTaskOrFromTheCachedParts() throws Exception {
        MediaInfo clip = add("eight", web.url("/clip.mp4"));
        Loopback.waitFor(clip::isCompleted);
        long[] size = new long[1];
        // The lambda writes into a one-slot array because it cannot assign a local variable.
        kotlin.jvm.functions.Function1<Long, Object> report = value -> size[0] = value;
        // The completed task's size gives 5000. With the reversed constructor the size comes from
        // the cached parts: the missing video and the 700-byte audio give 700, and both missing
        // give -1.
        new FileSizeTask(manager, clip, report).run();
        assertEquals(5000, size[0]);

        File audio = File.createTempFile("audio", ".m4a");
        java.nio.file.Files.write(audio.toPath(), new byte[700]);
        clip.audioPath = audio.getPath();
        clip.videoPath = "/missing.mp4";
        new FileSizeTask(report, manager, clip).run();
        assertEquals(700, size[0]);
        clip.audioPath = "/missing.m4a";
        new FileSizeTask(report, manager, clip).run();
        assertEquals(-1, size[0]);
    }

    @Test
    public void selectingMarksItemsForTheListsMultiSelect() throws Exception {
        MediaInfo item = new MediaInfo();
        // true adds the item to the selection and false removes it. Once the selection is empty,
        // selecting is expected to turn false.
        new com.video.downloader.fragment.SelectionToggleLambda(manager, item).invoke(true);
        assertTrue(manager.getSelected().contains(item));
        new com.video.downloader.fragment.SelectionToggleLambda(manager, item).invoke(false);
        assertTrue(manager.getSelected().isEmpty());
        Loopback.waitFor(() -> Boolean.FALSE.equals(manager.selecting.getValue()));
    }
}
