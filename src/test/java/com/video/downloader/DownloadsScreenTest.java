/*
 * Drives the downloads list of the main activity under Robolectric. setUp fully downloads two
 * items from a loopback server, stops the server, opens the downloads tab and waits until both
 * rows are laid out. row finds a laid-out row by its title text. rename opens a row's rename
 * dialog, types a name and presses OK. The tests then check the dialog's error state, the item's
 * fileName and the file on disk, the status text and notification of a running item, and deletion
 * through the confirm dialog or the selection sheet.
 */
package com.video.downloader;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.video.downloader.activity.MainActivity;
import com.video.downloader.data.MediaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest {
    private DownloadManager manager;
    private MainActivity activity;
    /**
     * Both items are served from the same /a.mp4 path, so each of their files is 3000 bytes.
     */
    private MediaInfo first;
    private MediaInfo second;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() then reads back.
        Loopback web = new Loopback(0);
        web.files.put("/a.mp4", new byte[3000]);
        manager = Loopback.manager();
        first = new MediaInfo("https://page/1", "First", "first.mp4", web.url("/a.mp4"), "", "", "first");
        second = new MediaInfo("https://page/2", "Second", "second.mp4", web.url("/a.mp4"), "", "", "second");
        // The callback ignores the outcome, so completion is polled below instead.
        manager.add(first, (saved, error) -> kotlin.Unit.INSTANCE);
        manager.add(second, (saved, error) -> kotlin.Unit.INSTANCE);
        Loopback.waitFor(() -> first.isCompleted() && second.isCompleted());
        // The server stops only after both items are complete, so the rows show finished
        // downloads.
        web.server.stop(0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_downloads);
        // Rows appear asynchronously after the tab switch; waitFor keeps idling the main looper
        // until the adapter has bound both.
        Loopback.waitFor(() -> row("First") != null && row("Second") != null);
    }

    /**
     * Returns null while the list is not yet in the layout or when no child's title matches. Only
     * children that exist after the forced layout are searched, so a row below the 2000-pixel
     * height would not be found.
     */
    private View row(String title) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        if (list == null) {
            return null;
        }
        // Robolectric does not lay out views by itself, so the list must be measured and laid out
        // explicitly before it has any children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Waits until the dialog is actually showing before typing. It returns the dialog even when OK
     * leaves it open, so callers can inspect the error text.
     */
    private Dialog rename(String title, String name) throws Exception {
        row(title).findViewById(R.id.rename).performClick();
        Loopback.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editName)).setText(name);
        dialog.findViewById(R.id.tvOK).performClick();
        return dialog;
    }

    @Test
    public void renameRefusesABadNameAndRenamesTheFileOnDisk() throws Exception {
        // A slash in the name must show the error, keep the old fileName, and leave ".mp4" in the
        // separate extension field.
        Dialog dialog = rename("First", "bad/name");
        TextView error = dialog.findViewById(R.id.tvError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("first.mp4", first.fileName);
        assertEquals(".mp4", ((EditText) dialog.findViewById(R.id.editExtension)).getText().toString());

        ((EditText) dialog.findViewById(R.id.editName)).setText("my clip");
        dialog.findViewById(R.id.tvOK).performClick();
        Loopback.waitFor(() -> !dialog.isShowing());
        assertEquals("my clip.mp4", first.fileName);
        assertTrue(new File(Uri.parse(first.localUri).getPath()).getPath().endsWith("/my clip.mp4"));
        assertEquals(3000, new File(Uri.parse(first.localUri).getPath()).length());
        // The rename rebinds the list, so the row is looked up again before the next rename uses
        // it.
        Loopback.waitFor(() -> row("First") != null);

        // "my clip" now belongs to First, so the duplicate name must raise the error while Second
        // keeps its name.
        Dialog taken = rename("Second", "my clip");
        Loopback.waitFor(() -> taken.<TextView>findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals("second.mp4", second.fileName);
        taken.findViewById(R.id.tvCancel).performClick();
        assertFalse(taken.isShowing());

        // When fileName has no extension, the new dialog's name hint is expected to be the whole
        // name.
        second.fileName = "second";
        row("Second").findViewById(R.id.rename).performClick();
        // Comparing with taken keeps the wait from ending on the dialog that was just cancelled.
        Loopback.waitFor(() -> ShadowDialog.getLatestDialog() != taken && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("second", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editName)).getHint().toString());
    }

    @Test
    public void aRunningRowSaysRunningAndPausingItTakesItsNotificationDown() throws Exception {
        // A second server with a closed latch stalls after half the file, so the third row stays
        // RUNNING long enough to be checked.
        Loopback held = new Loopback(0);
        held.hold = new CountDownLatch(1);
        held.files.put("/b.mp4", new byte[3000]);
        manager.add(new MediaInfo("https://page/3", "Third", "third.mp4", held.url("/b.mp4"), "", "", "third"), (saved, error) -> kotlin.Unit.INSTANCE);
        Loopback.waitFor(() -> row("Third") != null && "RUNNING".contentEquals(row("Third").<TextView>findViewById(R.id.status).getText()));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification id is the hash code of the item's id.
        assertNotNull(notifications.getNotification("third".hashCode()));
        row("Third").findViewById(R.id.action).performClick();
        Loopback.waitFor(() -> "PAUSED".contentEquals(row("Third").<TextView>findViewById(R.id.status).getText()));
        assertNull(notifications.getNotification("third".hashCode()));
        // The latch is released before the stop so the stalled handler thread can finish writing.
        held.hold.countDown();
        held.server.stop(0);
    }

    @Test
    public void deleteAsksFirstAndSelectedItemsGoThroughTheSheet() throws Exception {
        row("Second").findViewById(R.id.remove).performClick();
        // Removing asks first, and only the positive button deletes the item from both the manager
        // and the list.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Loopback.waitFor(() -> manager.findMediaInfo("second") == null && row("Second") == null);

        // Selecting adds the item to the manager's selection, and the actions button opens a sheet
        // whose action deletes the selected items.
        row("First").findViewById(R.id.select).performClick();
        assertTrue(manager.getSelected().contains(first));
        activity.findViewById(R.id.actions).performClick();
        // The check against confirm keeps the wait from ending on the earlier delete dialog.
        Loopback.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.sheetAction).performClick();
        Loopback.waitFor(() -> manager.findMediaInfo("first") == null && row("First") == null);
        assertFalse(sheet.isShowing());
        // Second stays deleted after the sheet action.
        assertNull(manager.findMediaInfo("second"));
    }
}
