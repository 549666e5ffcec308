/*
 * Robolectric tests for the screen that saves a clip's sound as MP3. They cover a successful
 * extraction and its format, stream and length, the refusal of empty and taken names, and the
 * dialog shown when ffmpeg is absent, whose OK finishes the screen. The folder field is where
 * outputs and planted clashes go.
 */
package com.android.videoeditor.freeapp.v_to_audio;

import android.app.Dialog;
import android.os.Environment;

import com.android.videoeditor.freeapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class V_To_AudioMainActivityTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video Editor/VideoToAudio");

    @Test
    public void soundIsSavedAsMp3() {
        final V_To_AudioMainActivity activity = TestSupport.startWithClip(V_To_AudioMainActivity.class, 3);
        TestSupport.idle();
        TestSupport.save(activity, "sound");
        TestSupport.waitForFullProgress("the extraction", () -> activity.percentText);

        File out = new File(folder, "sound.mp3");
        // The container itself must be mp3, not only the file name.
        assertEquals("mp3", TestSupport.probe(out, "format=format_name"));
        // Only an audio stream may remain in the output.
        assertEquals("audio", TestSupport.probe(out, "stream=codec_type"));
        assertEquals(3, TestSupport.duration(out), 0.3);
    }

    @Test
    public void emptyAndExistingNamesAreRefused() {
        V_To_AudioMainActivity activity = TestSupport.startWithClip(V_To_AudioMainActivity.class, 3);
        TestSupport.idle();
        TestSupport.save(activity, "");
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        // An empty name gives only the toast and no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        folder.mkdirs();
        // The clash is checked on the .mp3 name, and an existing directory is enough to cause it.
        new File(folder, "taken.mp3").mkdir();
        TestSupport.save(activity, "taken");
        Dialog refusal = TestSupport.latestDialogWithMessage("File exist with same name.");
        TestSupport.pressOk(refusal);
        assertFalse(refusal.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingFfmpegEndsInUnsupportedDialogWhoseOkCloses() {
        // Started without the installFfmpeg call used elsewhere, so the screen runs with no ffmpeg
        // present.
        V_To_AudioMainActivity activity = TestSupport.start(V_To_AudioMainActivity.class,
                TestSupport.clip(TestSupport.storage("DCIM/clip.mp4"), 3));
        TestSupport.idle();

        // With no ffmpeg the unsupported dialog appears on its own, and its OK finishes the
        // screen.
        TestSupport.pressOk(TestSupport.latestDialogWithMessage("Unsupported Exception"));
        assertTrue(activity.isFinishing());
    }
}
