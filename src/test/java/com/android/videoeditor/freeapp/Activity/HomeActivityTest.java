/*
 * Checks HomeActivity under Robolectric: it previews the video path it was started with, and each
 * of its nine feature buttons starts the matching screen with that path. When the ffmpeg binary
 * has gone missing, a feature button starts a download through Main2Activity.downloadTask instead
 * of opening anything. That download must end with a file whose SHA1 maps to a known CpuArch.
 */
package com.android.videoeditor.freeapp.Activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.VideoView;

import com.android.videoeditor.freeapp.Movie_maker.ImagePicker;
import com.android.videoeditor.freeapp.TestSupport;
import com.android.videoeditor.freeapp.VideoCutter.EditVideoActivity;
import com.android.videoeditor.freeapp.fast_motion.VFastMainActivity;
import com.android.videoeditor.freeapp.mute_video.MuteVideoMainActivity;
import com.android.videoeditor.freeapp.reverse_video.VReverseMainActivity;
import com.android.videoeditor.freeapp.slow_motion.VSlowMainActivity;
import com.android.videoeditor.freeapp.v_to_audio.V_To_AudioMainActivity;
import com.android.videoeditor.freeapp.video_converter.FormatSelection;
import com.android.videoeditor.freeapp.video_mimicry.VideoMimicryMainActivity;
import com.androihd.videoeditor.freeapp.R;
import com.github.hiteshsondhi88.libffmpeg.CpuArch;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.FfmpegDownloadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void previewsTheVideoAndEachButtonOpensItsFeatureWithThePath() {
        // With the binary in place the buttons open their screens; the second test shows what they
        // do without it.
        TestSupport.installFfmpeg(app);
        File clip = TestSupport.clip(TestSupport.storage("DCIM/home.mp4"), 2);
        HomeActivity home = TestSupport.start(HomeActivity.class, clip);
        assertEquals(Uri.fromFile(clip).toString(),
                shadowOf((VideoView) home.findViewById(R.id.videoView)).getVideoURIString());

        // Paired by index with screens: buttons[i] must start screens[i].
        int[] buttons = {R.id.btnConverter, R.id.btnVideoTrim, R.id.btnMovieMaker, R.id.btnVideotoAudio,
                R.id.btnReverse, R.id.btnMute, R.id.btnSlowMotion, R.id.btnFastMotion, R.id.btnMimicry};
        Class<?>[] screens = {FormatSelection.class, EditVideoActivity.class, ImagePicker.class,
                V_To_AudioMainActivity.class, VReverseMainActivity.class, MuteVideoMainActivity.class,
                VSlowMainActivity.class, VFastMainActivity.class, VideoMimicryMainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // ImagePicker is the only screen not checked for a "videoPath" extra.
            if (screens[i] != ImagePicker.class) {
                assertEquals(clip.getPath(), started.getStringExtra("videoPath"));
            }
        }
    }

    @Test
    public void withoutTheFfmpegBinaryAButtonDownloadsItInstead() throws Exception {
        // Main2Activity, the way to the home screen, sets the download address.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Installing first lets Main2Activity start without downloading, and that start sets the
        // download address; deleting the binary afterwards leaves HomeActivity facing a missing
        // binary. Nulling the static task makes the later assertNotNull prove that the button
        // started one.
        File ffmpeg = TestSupport.installFfmpeg(app);
        Robolectric.buildActivity(Main2Activity.class).setup();
        ffmpeg.delete();
        Main2Activity.downloadTask = null;

        // Serves the build to the download as an HTTP proxy; it is stopped in finally so a failed
        // assertion does not leave it running.
        FfmpegDownloadServer server = FfmpegDownloadServer.startAsProxy();
        try {
            HomeActivity home = TestSupport.start(HomeActivity.class, TestSupport.storage("DCIM/none.mp4"));
            home.findViewById(R.id.btnReverse).performClick();
            // No feature screen opens while the binary is missing.
            assertNull(shadowOf(home).getNextStartedActivity());
            assertNotNull(Main2Activity.downloadTask);
            TestSupport.waitFor("the download", () -> Main2Activity.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
            // The hash of the downloaded file must map to a real architecture, so an absent or
            // partial file fails here.
            assertNotEquals(CpuArch.NONE, CpuArch.fromString(FileUtils.SHA1(ffmpeg.getPath())));
        } finally {
            server.stop();
        }
    }
}
