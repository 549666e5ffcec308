/*
 * Robolectric tests for the screen that replaces a clip's sound with a microphone recording. open
 * grants RECORD_AUDIO or leaves it ungranted, then starts the screen over a 4 s clip. record
 * presses start, may put real audio where the screen's recorder writes and keep a copy of it, then
 * presses stop and returns the latest dialog. name types into that dialog and lets pending work
 * run. The tests cover several outcomes: a merge that keeps the clip's video and copies the
 * recording's audio packets unchanged, refused names, an unreadable or missing recording, a denied
 * microphone, release of players and recorder, and a recorder whose stop throws.
 */
package com.android.videoeditor.freeapp.video_mimicry;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;

import com.android.videoeditor.freeapp.TestSupport;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.android.videoeditor.freeapp.TestSupport.storage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoMimicryMainActivityTest {

    /** The screen as HomeActivity opens it, over a 4 s clip, with ffmpeg installed and the given permission answer. */
    private static VideoMimicryMainActivity open(boolean allowMicrophone) {
        // Without a grant the permission stays ungranted, which the denied-microphone test relies
        // on.
        if (allowMicrophone) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        VideoMimicryMainActivity activity = TestSupport.startWithClip(VideoMimicryMainActivity.class, 4);
        TestSupport.idle();
        return activity;
    }

    /**
     * Start, the microphone's part (a 2 s 1 kHz recording in the recorder's MPEG-4/AAC, unless
     * null), stop; returns the name dialog.
     */
    private static Dialog record(VideoMimicryMainActivity activity, File recording) {
        activity.findViewById(R.id.btnStart).performClick();
        // The stop button appears only once recording has started.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStop).getVisibility());
        if (recording != null) {
            // Writes a 2 s, 1 kHz AAC file at the screen's own recorder path, so that stop finds
            // real audio there.
            TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=1000:duration=2",
                    "-ar", "44100", "-c:a", "aac", "-f", "mp4", activity.recorderPath);
            // A copy is kept outside the screen's files so that its packets can still be compared
            // after the merge; the temporary folders must be gone by then.
            TestSupport.run("cp", activity.recorderPath, recording.getPath());
        }
        activity.findViewById(R.id.btnStop).performClick();
        // After stop, the latest dialog is expected to be the name dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void name(Dialog dialog, String name) {
        TestSupport.enterName(dialog, name);
        TestSupport.idle();
    }

    /**
     * Lists the size of each audio packet, one per line; equal lists show the audio was copied
     * rather than re-encoded.
     */
    private static String audioPackets(File file) {
        return TestSupport.run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "packet=size",
                "-of", "csv=p=0", file.getPath());
    }

    @Test
    public void recordingReplacesTheClipsSoundInTheNamedMp4() {
        final VideoMimicryMainActivity activity = open(true);
        File recording = storage("voice.m4a");
        Dialog dialog = record(activity, recording);
        name(dialog, "voice over");
        TestSupport.waitForFullProgress("the merge", () -> activity.percentText);

        File clip = storage("DCIM/clip.mp4");
        File out = storage("Video Editor/VideoMimicry/voice over.mp4");
        assertEquals("video\naudio", TestSupport.probe(out, "stream=codec_type"));
        // Codec, size and frame rate of the video stream must match the clip's exactly.
        String video = "stream=codec_name,width,height,r_frame_rate";
        assertEquals(TestSupport.run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", video,
                "-of", "csv=p=0", clip.getPath()),
                TestSupport.run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", video,
                        "-of", "csv=p=0", out.getPath()));
        // The audio packets are the recording's, copied, not the clip's 4 s tone.
        assertEquals(audioPackets(recording), audioPackets(out));
        // The clip's own audio differs from the recording, so the equality above proves the sound
        // was replaced.
        assertFalse(audioPackets(clip).equals(audioPackets(out)));
        // Neither temporary folder may be left at the storage root after a merge.
        assertFalse(storage("TempRecording").exists());
        assertFalse(storage("AudioRecorder").exists());
        // The dialog switches to its MyCreation view once the merge succeeds.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.MyCreation).getVisibility());
    }

    @Test
    public void emptyNameIsRefusedWithItsToast() {
        VideoMimicryMainActivity activity = open(true);
        Dialog dialog = record(activity, storage("voice.m4a"));
        // A name of only spaces counts as empty.
        name(dialog, "   ");
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.EditableName).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ProgeressDailog).getVisibility());
        // After the refusal the start button is shown again so the user can record anew.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStart).getVisibility());
        TestSupport.idle();
        // Nothing may have been written to the output folder.
        assertEquals(0, storage("Video Editor/VideoMimicry").list().length);
    }

    @Test
    public void existingNameIsRefusedWithItsDialog() throws Exception {
        VideoMimicryMainActivity activity = open(true);
        File taken = storage("Video Editor/VideoMimicry/taken.mp4");
        taken.getParentFile().mkdirs();
        // An empty file holds the name, so any write to it would show up as a changed length.
        assertTrue(taken.createNewFile());
        Dialog dialog = record(activity, storage("voice.m4a"));
        name(dialog, "taken");
        TestSupport.latestDialogWithMessage("File exist with same name.");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.EditableName).getVisibility());
        // The existing file must be left untouched at zero bytes.
        assertEquals(0, taken.length());
    }

    @Test
    public void unreadableRecordingEndsInTheFailureDialog() throws Exception {
        VideoMimicryMainActivity activity = open(true);
        activity.findViewById(R.id.btnStart).performClick();
        // Text is written over the recorder's file after start, so stop leaves a file with no
        // readable audio.
        Files.write(new File(activity.recorderPath).toPath(), "no audio".getBytes("UTF-8"));
        activity.findViewById(R.id.btnStop).performClick();
        name(ShadowDialog.getLatestDialog(), "nothing");
        // Waits until the latest dialog has a message view, meaning the failure dialog has
        // replaced the name dialog.
        TestSupport.waitFor("the failure", () -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        TestSupport.pressOk(TestSupport.latestDialogWithMessage("Can't not play this video."));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordingThatLeftNoFileAsksForAudioInsteadOfAName() {
        VideoMimicryMainActivity activity = open(true);
        // Passing null puts no file at the recorder path.
        record(activity, null);
        TestSupport.pressOk(TestSupport.latestDialogWithMessage("Please select input audio."));
        // No audio path is kept when the recording left no file.
        assertNull(activity.tempAudioPath);
    }

    @Test
    public void deniedMicrophoneIsAskedForAndNothingRecords() {
        VideoMimicryMainActivity activity = open(false);
        activity.findViewById(R.id.btnStart).performClick();
        // Pressing start must request exactly the microphone permission and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No recorder path is set and the stop button stays hidden, so nothing was recorded.
        assertNull(activity.recorderPath);
        assertEquals(View.GONE, activity.findViewById(R.id.btnStop).getVisibility());
    }

    @Test
    public void playersAndRecorderAreReleased() {
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestSupport.installFfmpeg(RuntimeEnvironment.getApplication());
        File clip = TestSupport.clip(storage("DCIM/clip.mp4"), 2);
        ActivityController<VideoMimicryMainActivity> screen = Robolectric.buildActivity(VideoMimicryMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoMimicryMainActivity.class)
                        .putExtra("videoPath", clip.getPath())).setup();
        // One player reads the duration and is released at once; the other plays the preview until
        // destroy.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // the user leaves while recording
        screen.get().findViewById(R.id.btnStart).performClick();
        // The recorder the screen holds in mRecorder, read by reflection so its state can be
        // checked after destroy.
        MediaRecorder recorder = ReflectionHelpers.getField(screen.get(), "mRecorder");
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        // Destroying the screen mid-recording must still release the recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    /** A phone's recorder, whose stop throws when no audio reached it since start. */
    @Implements(MediaRecorder.class)
    public static class ShadowSilentRecorder extends ShadowMediaRecorder {
        /**
         * Replaces stop for every MediaRecorder in tests configured with this shadow.
         */
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = ShadowSilentRecorder.class)
    public void stopRightAfterStartStillOffersTheNameDialog() {
        VideoMimicryMainActivity activity = open(true);
        Dialog dialog = record(activity, storage("voice.m4a"));
        // Even though stop threw, the name dialog opens in its name-entry state.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.EditableName).getVisibility());
        // The start button is enabled again after the failed stop.
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());
    }
}
