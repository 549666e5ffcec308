/*
 * Drives the fast-motion screen with Robolectric over clips made by the machine's ffmpeg. Short
 * clips are sped up to half their length directly. A long one is first cut to a dragged range
 * through the cutter button, and only that cut is sped up. The preview player starts when the fake
 * surface's callbacks are fired and is read from the private mediaPlayer field. The controller and
 * seekbars are worked with synthetic touches, and outputs are checked by ffprobe.
 */
package com.android.videoeditor.freeapp.fast_motion;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.videoeditor.freeapp.TestSupport;
import com.android.videoeditor.freeapp.video_converter.VideoController;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VFastMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File sd = Environment.getExternalStorageDirectory();

    /** The host's part: the preview surface appears, so the activity's player prepares and starts. */
    private MediaPlayer showSurface(VFastMainActivity activity) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((VideoView) activity.findViewById(R.id.videoSurface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Idling runs whatever the callbacks queued on the main looper before the field is read.
        TestSupport.idle();
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    private static void touch(View view, int action, float x) {
        // The touch lands at the view's vertical middle, so only x picks the point along the bar.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    private static int seconds(View text) {
        // An "hh:mm:ss" label in seconds, e.g. "00:01:05" gives 0 + 60 + 5 = 65.
        String[] hms = ((TextView) text).getText().toString().split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void shortClipBecomesHalfAsLongWithoutSoundAndTheControllerDrivesThePlayer() {
        final VFastMainActivity activity = TestSupport.startWithClip(VFastMainActivity.class, 4);
        MediaPlayer player = showSurface(activity);
        assertEquals(State.STARTED, shadowOf(player).getState());

        // The controller is expected as the container's third child, with play/pause at index 0
        // and its seekbar at index 1.
        VideoController controller = (VideoController) ((FrameLayout) activity.findViewById(R.id.videoSurfaceContainer)).getChildAt(2);
        View playPause = controller.getChildAt(0);
        playPause.performClick();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        playPause.performClick();
        assertEquals(State.STARTED, shadowOf(player).getState());
        SeekBar seekBar = (SeekBar) controller.getChildAt(1);
        assertEquals(4000, seekBar.getMax(), 100);
        // Dragging from 20% to the middle aims near 2000 of 4000 ms, and the player must have
        // followed the drag into 1000–3000.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() * 0.2f);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f);
        TestSupport.idle();
        assertTrue(player.getCurrentPosition() > 1000 && player.getCurrentPosition() < 3000);

        TestSupport.save(activity, "fast");
        TestSupport.waitForFullProgress("fast motion", () -> activity.percentText);
        File out = new File(sd, "Video Editor/FastVideo/fast.mp4");
        // Four seconds at double speed is two, and only the video stream remains.
        assertEquals(2, TestSupport.duration(out), 0.3);
        assertEquals("video", TestSupport.probe(out, "stream=codec_type"));
    }

    @Test
    @Config(qualifiers = "ar")
    public void longVideoIsCutToTheDraggedRangeThenSpedUp() {
        final VFastMainActivity activity = TestSupport.startWithClip(VFastMainActivity.class, 40);
        MediaPlayer player = showSurface(activity);
        View bar = activity.findViewById(R.id.rangeSeekbar4);
        View min = activity.findViewById(R.id.textMin3), max = activity.findViewById(R.id.textMax3);
        // For a 40 s clip the range opens at 0 to 30 s.
        assertEquals("00:00:00 00:00:30", ((TextView) min).getText() + " " + ((TextView) max).getText());

        touch(bar, MotionEvent.ACTION_DOWN, 0);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.3f);
        // The start is read while the finger is still down, so the label must already follow the
        // drag and must not change on release.
        int start = seconds(min);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.3f);
        TestSupport.idle();
        // 30% of 40 s is 12 s, and the 8–20 window leaves room for the thumb's padding.
        assertTrue(start >= 8 && start < 20);
        assertEquals(start, seconds(min));
        assertEquals(30, seconds(max));
        // The release seeks the preview to the new start, compared in whole seconds.
        assertEquals(start, player.getCurrentPosition() / 1000);

        activity.findViewById(R.id.save_cutter).performClick();
        // The cut's end is shown by create_direct becoming visible, and its file is cutt1.mp4 in
        // the folder named by the cutter's string resource.
        TestSupport.waitFor("the cut", () -> activity.findViewById(R.id.create_direct).getVisibility() == View.VISIBLE);
        File cut = new File(sd, "Video Editor/" + app.getString(R.string.video_cutter_name) + "/cutt1.mp4");
        // The selection runs from start to 30 s, so a start of 12 gives an 18 s cut.
        assertEquals(30 - start, TestSupport.duration(cut), 1);
        TestSupport.save(activity, "fastcut");
        TestSupport.waitForFullProgress("fast motion", () -> activity.percentText);
        File out = new File(sd, "Video Editor/FastVideo/fastcut.mp4");
        // The speed-up halves the cut file's measured length.
        assertEquals(TestSupport.duration(cut) / 2, TestSupport.duration(out), 0.3);
        assertEquals("video", TestSupport.probe(out, "stream=codec_type"));
    }

    @Test
    public void previewPausedByLeavingStaysUsableWhenItsSurfaceReturnsAndIsReleasedAtDestroy() {
        File clip = TestSupport.clip(new File(sd, "DCIM/clip.mp4"), 2);
        ActivityController<VFastMainActivity> screen = Robolectric.buildActivity(VFastMainActivity.class,
                new Intent(app, VFastMainActivity.class).putExtra("videoPath", clip.getPath())).setup();
        MediaPlayer player = showSurface(screen.get());
        // as on a device: a call in a state that does not allow it fails
        shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        // Leaving and returning to the screen, after which the surface is shown again.
        screen.pause().stop().restart().start().resume();
        showSurface(screen.get());
        // The player comes back paused, and start() resumes it.
        assertEquals(State.PAUSED, shadowOf(player).getState());
        screen.get().start();
        assertEquals(State.STARTED, shadowOf(player).getState());
        screen.pause().stop().destroy();
        assertEquals(State.END, shadowOf(player).getState());
    }

    @Test
    public void refusesAnEmptyOrTakenNameAndReportsAFailingFfmpeg() throws Exception {
        final VFastMainActivity activity = TestSupport.startWithClip(VFastMainActivity.class, 2);
        // Deleting the source inside the shared check makes the run fail with this message.
        TestSupport.assertRefusesNamesAndReportsFailure(activity, "FastVideo", "Can't not play this video.", () -> activity.percentText);
    }
}
