/*
 * Tests merging of separately downloaded video and audio parts with FFmpegKit. setUp runs ffmpeg
 * itself to make a one-second test video and a one-second sine tone, and also serves plain text
 * under an .m4a path. addSplit adds an item whose video and audio both come from the loopback
 * server. The tests expect a merged file with both stream types and no part files left, a failure
 * that carries ffmpeg's message for a part that is not media, and a pause during a merge that ends
 * the ffmpeg run and drops the task from the merge queue.
 */
package com.video.downloader;

import android.net.Uri;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.ffmpeg.FFmpegManager;
import com.video.downloader.task.DownloadMediaInfoTask;
import com.video.downloader.task.MergeRequest;
import com.video.downloader.task.MergeTaskManager;
import com.video.downloader.task.MergeTaskStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {
    private Loopback web;
    private DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        web = new Loopback(0);
        web.files.put("/video.mp4", ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=10", "-pix_fmt", "yuv420p", "video.mp4"));
        web.files.put("/audio.m4a", ffmpeg("-f", "lavfi", "-i", "sine=duration=1", "audio.m4a"));
        web.files.put("/notes.m4a", "not a media file".getBytes());
        manager = Loopback.manager();
    }

    @After
    public void tearDown() {
        web.server.stop(0);
    }

    /**
     * The last argument is taken as the output file name and replaced in place by a path in a new
     * temporary directory. ffmpeg runs synchronously, and the file's bytes are returned to be
     * served.
     */
    private static byte[] ffmpeg(String... arguments) throws Exception {
        File out = new File(Files.createTempDirectory("media").toFile(), arguments[arguments.length - 1]);
        arguments[arguments.length - 1] = out.getPath();
        FFmpegSession session = FFmpegSession.create(arguments);
        com.arthenica.ffmpegkit.FFmpegKitConfig.ffmpegExecute(session);
        return Files.readAllBytes(out.toPath());
    }

    /**
     * Does not wait; callers poll the item's status.
     */
    private MediaInfo addSplit(String id, String audio) {
        MediaInfo item = new MediaInfo("https://page/" + id, id, id + ".mp4", web.url("/video.mp4"), web.url(audio), "", id);
        manager.add(item, (saved, error) -> kotlin.Unit.INSTANCE);
        return item;
    }

    @Test
    public void splitVideoAndAudioAreMergedIntoOneFile() throws Exception {
        MediaInfo item = addSplit("merged", "/audio.m4a");
        Loopback.waitFor(item::isCompleted);
        String output = Uri.parse(item.localUri).getPath();
        // The ffprobe output lists one codec_type per stream, so a merged file contains both
        // "video" and "audio".
        String streams = FFprobeKit.executeWithArguments(new String[]{"-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", output}).getOutput();
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
        assertTrue(item.size >= 900);
        assertEquals(new File(output).length(), item.fileSize);
        // The part files are expected to be deleted once the merge is done.
        assertFalse(new File(item.videoPath).exists());
        assertFalse(new File(item.audioPath).exists());
    }

    @Test
    public void anAudioPartThatIsNoMediaFailsWithTheMergesMessage() throws Exception {
        MediaInfo item = addSplit("broken", "/notes.m4a");
        Loopback.waitFor(() -> item.status == MergeTaskStatus.FAILED.ordinal());
        assertTrue(item.error, item.error.contains("Invalid data"));
        // Waits until the merge manager has no current task, so the failed merge does not leave
        // the shared queue busy.
        Loopback.waitFor(() -> MergeTaskManager.INSTANCE.getCurrentTask() == null);
    }

    @Test
    public void pausingDuringTheMergeStopsFfmpegAndLeavesTheQueue() throws Exception {
        // The task is set up by hand as MERGING and registered as both pending and current, with a
        // request at offset 0, so pausing meets the merge manager in mid-merge without any
        // download.
        MediaInfo item = new MediaInfo("https://page/p", "p", "p.mp4", web.url("/video.mp4"), web.url("/audio.m4a"), "", "paused");
        DownloadMediaInfoTask task = new DownloadMediaInfoTask(item, manager, false);
        task.updateStatus(MergeTaskStatus.MERGING);
        MergeTaskManager.INSTANCE.getPendingTasks().add(task);
        MergeTaskManager.INSTANCE.setCurrentTask(task);
        MergeRequest request = new MergeRequest();
        request.setStartOffset(0);
        MergeTaskManager.INSTANCE.setCurrentRequest(request);
        // A sine source with no duration never ends and its output is discarded, so only a cancel
        // can stop the run. execute blocks, hence its own thread.
        Thread merge = new Thread(() -> FFmpegManager.INSTANCE.execute(new String[]{"-f", "lavfi", "-i", "sine", "-f", "null", "-"}));
        merge.start();
        Loopback.waitFor(() -> FFmpegManager.INSTANCE.getCurrentSession() != null);

        // pause must end the ffmpeg session so the thread finishes within 10 seconds, and must
        // clear both the current task and the pending entry.
        task.pause();
        merge.join(10000);
        assertFalse(merge.isAlive());
        assertEquals(MergeTaskStatus.PAUSED, task.getStatus());
        assertNull(MergeTaskManager.INSTANCE.getCurrentTask());
        assertFalse(MergeTaskManager.INSTANCE.getPendingTasks().contains(task));
    }
}
