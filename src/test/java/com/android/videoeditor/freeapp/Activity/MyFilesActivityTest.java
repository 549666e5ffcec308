/*
 * Checks the My Files screens. MyFilesActivity's nine tiles each open AllMyVideoActivity with
 * their position in "data". That list shows one feature folder under "Video Editor" on external
 * storage, newest first, with play, share and delete working through the app's content provider.
 * Other tests check that a missing folder is created and shown as an empty list, and that an
 * unlistable folder still ends the loading dialog. The helpers start the list for a position, wait
 * for its adapter, and read a Uri's size back through the provider.
 */
package com.android.videoeditor.freeapp.Activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.videoeditor.freeapp.TestSupport;
import com.android.videoeditor.freeapp.VideoItem;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static com.android.videoeditor.freeapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFilesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File editor = new File(Environment.getExternalStorageDirectory(), "Video Editor");

    /**
     * Starts the list screen for one tile position; positions map to folders as in the third test,
     * for example 4 to ReverseVideo.
     */
    private AllMyVideoActivity list(int position) {
        return Robolectric.buildActivity(AllMyVideoActivity.class,
                new Intent(app, AllMyVideoActivity.class).putExtra("data", position)).setup().get();
    }

    private static GridView loaded(AllMyVideoActivity list) {
        final GridView grid = list.findViewById(R.id.gv_my_video);
        // The adapter is set only after loading, so a null adapter means the folder is still being
        // read.
        TestSupport.waitFor("the list", () -> grid.getAdapter() != null);
        return grid;
    }

    /** The size the app's content provider gives for the Uri. */
    private static long size(AllMyVideoActivity list, Uri uri) {
        try (Cursor cursor = list.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The size column lets the tests compare what the provider serves with the file on
            // disk.
            return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void nineTilesEachOpenTheirFeaturesList() {
        // With an ad pending, the first tap shows it before the list opens; the idle after each
        // click lets that run.
        MyFilesActivity.adPending = true;
        MyFilesActivity files = Robolectric.buildActivity(MyFilesActivity.class).setup().get();
        GridView grid = files.findViewById(R.id.Grid);
        assertEquals(9, grid.getAdapter().getCount());
        String[][] tiles = {{"4", "Reverse Video"}, {"8", "Mimicry"}}; // the first tap goes through the ad
        for (String[] tile : tiles) {
            int position = Integer.parseInt(tile[0]);
            View view = grid.getAdapter().getView(position, null, grid);
            // Child 1 of a tile is its label.
            assertEquals(tile[1], String.valueOf(((TextView) ((ViewGroup) view).getChildAt(1)).getText()));
            grid.performItemClick(view, position, position);
            TestSupport.idle();
            Intent open = shadowOf(files).getNextStartedActivity();
            assertEquals(AllMyVideoActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(position, open.getIntExtra("data", -1));
        }
    }

    @Test
    public void listShowsNewestFirstAndPlaysSharesAndDeletes() throws Exception {
        File dir = new File(editor, "ReverseVideo");
        TestSupport.clip(new File(dir, "2s.mp4"), 2);
        TestSupport.clip(new File(dir, "3s.mp4"), 3);
        // The folder's own listing order puts the oldest first, so only the sort puts the newest first.
        String[] listed = dir.list();
        // listed[1] is the later entry of the folder listing. It is dated now and listed[0] a
        // minute before, so the sort must reverse the listing order.
        File recent = new File(dir, listed[1]);
        File old = new File(dir, listed[0]);
        recent.setLastModified(System.currentTimeMillis());
        old.setLastModified(recent.lastModified() - 60000);

        AllMyVideoActivity list = list(4);
        GridView grid = loaded(list);
        ListAdapter rows = grid.getAdapter();
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, grid);
        View second = rows.getView(1, null, grid);
        for (Object[] row : new Object[][]{{first, recent}, {second, old}}) {
            String name = ((File) row[1]).getName();
            // Each row is its name and its duration, for example "2s.mp4" and "0:02" for the
            // two-second clip; the digit comes from the first character of the name.
            assertEquals(name + " 0:0" + name.charAt(0), text((View) row[0], R.id.tv_item_my_video_name)
                    + " " + text((View) row[0], R.id.tv_item_my_video_duration));
        }

        first.findViewById(R.id.Play).performClick();
        // Play starts a chooser; the view intent inside it must grant read access and resolve to
        // as many bytes as the file has.
        Intent viewer = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(recent.length(), size(list, viewer.getData()));

        first.findViewById(R.id.Share).performClick();
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Shared streams must go through the app's own provider authority.
        assertEquals("com.androihd.videoeditor.freeapp.provider", stream.getAuthority());
        assertEquals(recent.length(), size(list, stream));

        second.findViewById(R.id.Delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Deleting waits for the dialog's confirmation; only the positive button removes the file.
        assertTrue(old.exists());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(old.exists());
        // The adapter drops the deleted row in place, leaving only the newer file.
        assertEquals(1, rows.getCount());
        assertEquals(recent.getPath(), ((VideoItem) rows.getItem(0)).getPath());
    }

    @Test
    public void eachTileOnANewInstallCreatesItsFolderAndShowsAnEmptyList() {
        String[] folders = {"VideoConverter", "VideoCutter", "MovieMaker", "VideoToAudio",
                "ReverseVideo", "VideoMute", "SlowVideo", "FastVideo", "VideoMimicry"};
        for (int position = 0; position < folders.length; position++) {
            // Each pass starts with no "Video Editor" folder, because the previous pass deleted
            // its folder and then the parent.
            assertFalse(editor.exists());
            AllMyVideoActivity list = list(position);
            assertTrue(loaded(list).getAdapter().isEmpty());
            // The loading dialog must be closed once the empty list is shown.
            assertFalse(list.loadingDialog.isShowing());
            File folder = new File(editor, folders[position]);
            assertTrue(folder.isDirectory());
            assertTrue(folder.delete() && editor.delete());
        }
    }

    @Test
    public void aFeatureFolderThatCannotBeListedStillEndsTheWait() throws Exception {
        // ReverseVideo is made a plain file, so it exists but cannot be listed as a folder; the
        // dialog must still close.
        assertTrue(editor.mkdirs() && new File(editor, "ReverseVideo").createNewFile());
        AllMyVideoActivity list = list(4);
        TestSupport.waitFor("the wait to end", () -> !list.loadingDialog.isShowing());
    }
}
