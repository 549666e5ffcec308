/*
 * Robolectric tests for the mute screen, run through the shared TestSupport helpers. Most tests
 * start the screen over a generated clip, save under a typed name, wait until the progress text is
 * full, and then inspect the written file. They check four things: the copy has a video stream and
 * no audio, empty and taken names are refused, a failing ffmpeg run ends in a dialog whose OK
 * finishes the screen, and both media players are released at the expected lifecycle points. The
 * folder field fixes where the screen must write.
 */
package com.android.videoeditor.freeapp.mute_video;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import com.android.videoeditor.freeapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MuteVideoMainActivityTest {
    /**
     * The screen's output folder under external storage; tests read results from it and plant name
     * clashes in it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video Editor/VideoMute");

    @Test
    public void savedCopyHasNoSound() {
        // The 3 given here matches the 3 s that the saved file's duration is checked against
        // below.
        final MuteVideoMainActivity activity = TestSupport.startWithClip(MuteVideoMainActivity.class, 3);
        TestSupport.save(activity, "silent");
        TestSupport.waitForFullProgress("the mute", () -> activity.percentText);

        File out = new File(folder, "silent.mp4");
        // A codec-type list of only "video" means no audio stream made it into the saved copy.
        assertEquals("video", TestSupport.probe(out, "stream=codec_type"));
        // Muting must keep the length: 3 s, allowing 0.3 s of container rounding.
        assertEquals(3, TestSupport.duration(out), 0.3);
    }

    @Test
    public void emptyAndExistingNamesAreRefused() {
        MuteVideoMainActivity activity = TestSupport.startWithClip(MuteVideoMainActivity.class, 2);
        // An empty name must be stopped by a toast before any work starts.
        TestSupport.save(activity, "");
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());

        folder.mkdirs();
        // A directory named taken.mp4 is enough to make the name exist, so the save must hit the
        // clash.
        new File(folder, "taken.mp4").mkdir();
        TestSupport.save(activity, "taken");
        Dialog refusal = TestSupport.latestDialogWithMessage("File exist with same name.");
        // Pressing OK on the clash dialog closes only that dialog; the screen stays open so
        // another name can be tried.
        TestSupport.pressOk(refusal);
        assertFalse(refusal.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failingFfmpegEndsInItsDialogWhoseOkCloses() throws Exception {
        File broken = TestSupport.storage("DCIM/broken.mp4");
        broken.getParentFile().mkdirs();
        // The bytes are plain text, so ffmpeg will fail on this file even though it can be
        // started.
        Files.write(broken.toPath(), "not a video at all".getBytes("UTF-8"));
        // the shadows are told it is a 3 s video, as a phone's media database would claim
        TestSupport.register(broken, 3000, 25);

        // ffmpeg is installed so that the run itself starts and then fails on the bad input,
        // instead of the screen failing earlier for lack of ffmpeg.
        TestSupport.installFfmpeg(RuntimeEnvironment.getApplication());
        final MuteVideoMainActivity activity = TestSupport.start(MuteVideoMainActivity.class, broken);
        TestSupport.save(activity, "never");
        // Even on failure the test waits for the progress to finish, which marks the end of the
        // ffmpeg run.
        TestSupport.waitForFullProgress("ffmpeg's end", () -> activity.percentText);
        TestSupport.pressOk(TestSupport.latestDialogWithMessage("Can't not play this video."));
        // Unlike the name-clash dialog, this dialog's OK finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void durationPlayerIsReleasedAtOnceAndThePreviewAtDestroy() {
        final List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the screen creates, in creation order, so each can be checked
        // by index.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        TestSupport.installFfmpeg(RuntimeEnvironment.getApplication());
        File clip = TestSupport.clip(TestSupport.storage("DCIM/clip.mp4"), 2);
        // A controller is used instead of a started helper so that pause, stop and destroy can be
        // driven step by step; setup brings the screen to resumed.
        ActivityController<MuteVideoMainActivity> screen = Robolectric.buildActivity(MuteVideoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MuteVideoMainActivity.class).putExtra("videoPath", clip.getPath())).setup();

        // Two players are expected: the first reads the clip's duration and the second plays the
        // preview.
        assertEquals(2, players.size());
        // The duration player must already be released right after setup.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        screen.pause().stop().destroy();
        // The preview player reaches END only once the screen is destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }
}
