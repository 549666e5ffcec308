/*
 * Drives the video cutter screen with Robolectric over a real five-second clip made by the
 * machine's ffmpeg. Each test lets the screen's own first selection settle, then works the range
 * seekbar, the Done button and the name dialog that Done opens. Cuts are checked with ffprobe on
 * the written file, and the preview player through its MediaPlayer shadow.
 */
package com.android.videoeditor.freeapp.VideoCutter;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.videoeditor.freeapp.TestSupport;
import com.android.videoeditor.freeapp.seekbar.CrystalRangeSeekbar;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {
    /**
     * Every saved cut is expected here as <name>.mp4, and the taken-name test plants its clash
     * here.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video Editor/VideoCutter");
    private EditVideoActivity activity;

    @Before
    public void start() {
        activity = TestSupport.startWithClip(EditVideoActivity.class, 5);
        // the screen's own first-fifth selection, made a second after it opens
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Presses Done, types the name and presses OK in the name dialog; returns the dialog. */
    private Dialog save(String name) {
        activity.findViewById(R.id.btnDone).performClick();
        // Done must have opened the name dialog, so the latest dialog is the one that takes the
        // name.
        return TestSupport.enterName(ShadowDialog.getLatestDialog(), name);
    }

    /**
     * Under the Arabic locale the range labels are still expected in Latin digits.
     */
    @Test
    @Config(qualifiers = "ar")
    public void selectedRangeIsCutIntoItsFile() {
        ((CrystalRangeSeekbar) activity.findViewById(R.id.rangeSeekbar3)).setMinStartValue(1000).setMaxStartValue(3000).apply();
        // The thumbs are set in milliseconds: 1000 and 3000 ms show as 00:00:01 and 00:00:03.
        assertEquals("00:00:01", ((TextView) activity.findViewById(R.id.textMin3)).getText().toString());
        assertEquals("00:00:03", ((TextView) activity.findViewById(R.id.textMax3)).getText().toString());

        save("cut");
        // The field is read anew on each poll because it stays null until a run begins.
        TestSupport.waitForFullProgress("the cut", () -> activity.percentText);

        File out = new File(folder, "cut.mp4");
        // 3000 − 1000 ms gives 2 s, with 0.3 s of slack for where the cut lands.
        assertEquals(2, TestSupport.duration(out), 0.3);
        assertEquals("video\naudio", TestSupport.probe(out, "stream=codec_type"));
    }

    @Test
    public void previewIsOnlyPausedByACutAndReleasedAtDestroy() {
        // A second screen over the same intent gives the test its controller, so it can drive
        // pause, stop and destroy.
        ActivityController<EditVideoActivity> screen = Robolectric.buildActivity(EditVideoActivity.class, activity.getIntent()).setup();
        activity = screen.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((VideoView) activity.findViewById(R.id.videoSurface)).getFakeSurfaceHolder();
        // Robolectric never creates the VideoView's surface itself, so its callbacks are fired by
        // hand to make the screen prepare and start its player.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        TestSupport.idle();
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertEquals(State.STARTED, shadowOf(player).getState());
        // as on a device: a call in a state that does not allow it fails
        shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);

        save("paused");
        TestSupport.waitForFullProgress("the cut", () -> activity.percentText);
        // A cut only pauses the preview, so start() can resume it directly.
        assertEquals(State.PAUSED, shadowOf(player).getState());
        activity.start();
        assertEquals(State.STARTED, shadowOf(player).getState());
        screen.pause().stop().destroy();
        assertEquals(State.END, shadowOf(player).getState());
    }

    @Test
    public void emptyNameIsRefusedWithItsToast() {
        Dialog dialog = save("");

        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        // The name dialog stays on its name entry and never switches to its progress view.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.EditableName).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ProgeressDailog).getVisibility());
    }

    @Test
    public void existingNameIsRefusedWithItsDialog() {
        folder.mkdirs();
        // A folder of that name is enough to make the name taken.
        new File(folder, "taken.mp4").mkdir();
        Dialog nameDialog = save("taken");

        Dialog refusal = TestSupport.latestDialogWithMessage("File exist with same name.");
        TestSupport.pressOk(refusal);
        assertFalse(refusal.isShowing());
        // OK closes only the refusal, and the name box is still visible for another try.
        assertEquals(View.VISIBLE, nameDialog.findViewById(R.id.EditableName).getVisibility());
    }
}
