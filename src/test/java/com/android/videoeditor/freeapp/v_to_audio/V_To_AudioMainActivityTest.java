package com.android.videoeditor.freeapp.v_to_audio;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.android.videoeditor.freeapp.TestSupport;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class V_To_AudioMainActivityTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video Editor/VideoToAudio");

    private V_To_AudioMainActivity open(boolean withFfmpeg) {
        Application app = RuntimeEnvironment.getApplication();
        if (withFfmpeg) {
            TestSupport.installFfmpeg(app);
        }
        File clip = TestSupport.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 3);
        V_To_AudioMainActivity activity = Robolectric.buildActivity(V_To_AudioMainActivity.class,
                new Intent(app, V_To_AudioMainActivity.class).putExtra("videoPath", clip.getPath())).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void save(V_To_AudioMainActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.textsavename)).setText(name);
        activity.findViewById(R.id.save_audio).performClick();
    }

    @Test
    public void soundIsSavedAsMp3() {
        final V_To_AudioMainActivity activity = open(true);
        save(activity, "sound");
        TestSupport.waitFor("the extraction", () -> "100%".equals(String.valueOf(activity.percentText.getText())));

        File out = new File(folder, "sound.mp3");
        assertEquals("mp3", TestSupport.probe(out, "format=format_name"));
        assertEquals("audio", TestSupport.probe(out, "stream=codec_type"));
        assertEquals(3, TestSupport.duration(out), 0.3);
    }

    @Test
    public void emptyAndExistingNamesAreRefused() {
        V_To_AudioMainActivity activity = open(true);
        save(activity, "");
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        folder.mkdirs();
        new File(folder, "taken.mp3").mkdir();
        save(activity, "taken");
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("File exist with same name.",
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(refusal.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingFfmpegEndsInUnsupportedDialogWhoseOkCloses() {
        V_To_AudioMainActivity activity = open(false);

        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Unsupported Exception",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
