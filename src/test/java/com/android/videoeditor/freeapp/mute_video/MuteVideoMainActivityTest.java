package com.android.videoeditor.freeapp.mute_video;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MuteVideoMainActivityTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video Editor/VideoMute");

    private MuteVideoMainActivity open(File clip) {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.installFfmpeg(app);
        return Robolectric.buildActivity(MuteVideoMainActivity.class,
                new Intent(app, MuteVideoMainActivity.class).putExtra("videoPath", clip.getPath())).setup().get();
    }

    private static void save(MuteVideoMainActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.textsavename)).setText(name);
        activity.findViewById(R.id.save_audio).performClick();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void savedCopyHasNoSound() {
        final MuteVideoMainActivity activity = open(TestSupport.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 3));
        save(activity, "silent");
        TestSupport.waitFor("the mute", () -> "100%".equals(String.valueOf(activity.percentText.getText())));

        File out = new File(folder, "silent.mp4");
        assertEquals("video", TestSupport.probe(out, "stream=codec_type"));
        assertEquals(3, TestSupport.duration(out), 0.3);
    }

    @Test
    public void emptyAndExistingNamesAreRefused() {
        MuteVideoMainActivity activity = open(TestSupport.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 2));
        save(activity, "");
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());

        folder.mkdirs();
        new File(folder, "taken.mp4").mkdir();
        save(activity, "taken");
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("File exist with same name.", message(refusal));
        refusal.findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(refusal.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failingFfmpegEndsInItsDialogWhoseOkCloses() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/broken.mp4");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a video at all".getBytes("UTF-8"));
        // the shadows are told it is a 3 s video, as a phone's media database would claim
        for (String source : new String[]{broken.getPath(), Uri.fromFile(broken).toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(source),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/mp4v-es", 320, 240);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(broken.getPath()), format, new byte[0]);

        final MuteVideoMainActivity activity = open(broken);
        save(activity, "never");
        TestSupport.waitFor("ffmpeg's end", () -> "100%".equals(String.valueOf(activity.percentText.getText())));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Can't not play this video.", message(error));
        error.findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
