/*
 * Checks download notifications through Robolectric's notification manager. text reads the body
 * text of the notification whose id is the item id's hash code, or null when none is posted. One
 * test follows a failed download's Retry action through to completion. The other calls
 * DownloadNotifier directly with items of each status while turning the per-kind preferences off.
 */
package com.video.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.video.downloader.data.MediaInfo;
import com.video.downloader.noti5.DownloadNotifier;
import com.video.downloader.task.MergeTaskStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private DownloadManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        manager = Loopback.manager();
        notifications = shadowOf((NotificationManager) manager.context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String text(MediaInfo item) {
        Notification notification = notifications.getNotification(item.id.hashCode());
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void failedDownloadPostsARetryThatRestartsIt() throws Exception {
        // Nothing listens on the free port, so the download fails and posts a notification with a
        // Retry action.
        int port = Loopback.freePort();
        MediaInfo item = new MediaInfo("https://page/n", "n", "n.mp4", "http://127.0.0.1:" + port + "/n.mp4", "", "", "n");
        manager.add(item, (saved, error) -> kotlin.Unit.INSTANCE);
        Loopback.waitFor(() -> "Download failed".equals(text(item)));
        Notification.Action retry = notifications.getNotification(item.id.hashCode()).actions[0];
        assertEquals("Retry", retry.title.toString());

        Loopback web = new Loopback(port);
        web.files.put("/n.mp4", new byte[2000]);
        // Sending the action's PendingIntent after a server starts on that port must restart the
        // download and end with the completed text.
        retry.actionIntent.send();
        Loopback.waitFor(() -> "Download completed".equals(text(item)));
        assertTrue(item.isCompleted());
        web.server.stop(0);
    }

    @Test
    public void eachNotificationFollowsItsSetting() {
        MediaInfo item = new MediaInfo();
        // The item is put in the manager's list, and the last step removes it again to check that
        // a notification for an unlisted item is taken down.
        manager.mediaList.getValue().add(item);
        item.status = MergeTaskStatus.FAILED.ordinal();
        DownloadNotifier notifier = new DownloadNotifier(manager.context);
        // With failed notifications turned off, a failed item posts nothing.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(manager.context).edit().putBoolean("pref_noti5_download_failed", false).commit();
        notifier.invoke(item);
        assertEquals(0, notifications.size());

        item.status = MergeTaskStatus.RUNNING.ordinal();
        notifier.invoke(item);
        assertEquals("Downloading", text(item));

        // With completed notifications turned off, the completed status must remove the earlier
        // "Downloading" notification rather than leave it in place.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(manager.context).edit().putBoolean("pref_noti5_download_completed", false).commit();
        item.status = MergeTaskStatus.COMPLETED.ordinal();
        notifier.invoke(item);
        assertNull(text(item));

        item.status = MergeTaskStatus.RUNNING.ordinal();
        notifier.invoke(item);
        manager.mediaList.getValue().remove(item);
        notifier.invoke(item);
        assertNull(text(item));
    }
}
