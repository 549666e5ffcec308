/*
 * Exercises Main2Activity's handling of the ffmpeg binary in the app's files directory. A missing
 * or foreign binary leads to a download through the static downloadTask, and a present one is
 * kept. With no network an alert appears and retries on OK, and a cut-off download leaves no file.
 * Downloads come from FfmpegDownloadServer acting as an HTTP proxy or from a local server, and the
 * last test checks that a camera capture result reaches HomeActivity as a file path.
 */
package com.android.videoeditor.freeapp.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.android.videoeditor.freeapp.FfmpegDownloadTask;
import com.android.videoeditor.freeapp.TestMediaProvider;
import com.android.videoeditor.freeapp.TestSupport;
import com.androihd.videoeditor.freeapp.R;
import com.github.hiteshsondhi88.libffmpeg.CpuArch;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import host.FfmpegDownloadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is where the tests expect Main2Activity to put the binary; every check of download
     * success reads this path.
     */
    private final File ffmpeg = new File(app.getFilesDir(), "ffmpeg");

    @Before
    public void allowPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // downloadTask is static and outlives an activity, so it is cleared before each test;
        // tests that expect no download then see null.
        Main2Activity.downloadTask = null;
    }

    /** Waits for the download task to end and checks that it left a served, runnable build. */
    private void assertDownloaded() {
        // The hash must map to a known CpuArch and running the file with -version must print an
        // ffmpeg banner, so the binary must be both the served build and executable.
        TestSupport.waitFor("the download", () -> Main2Activity.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertNotEquals(CpuArch.NONE, CpuArch.fromString(FileUtils.SHA1(ffmpeg.getPath())));
        assertTrue(TestSupport.run(ffmpeg.getPath(), "-version").startsWith("ffmpeg version"));
    }

    @Test
    public void firstStartDownloadsAnExecutableFfmpegAndKeepsItAtTheNextStart() throws Exception {
        FfmpegDownloadServer server = FfmpegDownloadServer.startAsProxy();
        try {
            Robolectric.buildActivity(Main2Activity.class).setup();
            assertNotNull(Main2Activity.downloadTask);
            assertDownloaded();

            FfmpegDownloadTask first = Main2Activity.downloadTask;
            // A second start with the binary present keeps it and starts no new task, so the
            // static field still holds the first one.
            Robolectric.buildActivity(Main2Activity.class).setup();
            assertTrue(ffmpeg.exists());
            assertSame(first, Main2Activity.downloadTask);
        } finally {
            server.stop();
        }
    }

    @Test
    public void foreignBinaryIsDeletedAndWithoutNetworkTheAlertWaitsForOne() throws Exception {
        // Writes bytes whose hash belongs to no build, which Main2Activity deletes on start.
        Files.write(ffmpeg.toPath(), "not the served build".getBytes("UTF-8"));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the start shows the alert instead of downloading; the saved
        // network info is put back later.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.buildActivity(Main2Activity.class).setup();
        assertFalse(ffmpeg.exists());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNull(Main2Activity.downloadTask);

        // OK with no network leaves the alert up and starts nothing.
        alert.findViewById(R.id.mBtnOk).performClick();
        assertTrue(alert.isShowing());
        assertNull(Main2Activity.downloadTask);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        FfmpegDownloadServer server = FfmpegDownloadServer.startAsProxy();
        try {
            // Once a network is back, OK closes the alert and starts the download.
            alert.findViewById(R.id.mBtnOk).performClick();
            assertFalse(alert.isShowing());
            assertDownloaded();
        } finally {
            server.stop();
        }
    }

    @Test
    public void theDownloadIsUnzippedWhileTheMainThreadWaits() throws Exception {
        FfmpegDownloadServer server = FfmpegDownloadServer.startAsProxy();
        try {
            Robolectric.buildActivity(Main2Activity.class).create();
            // The main looper is not run from here on, so only a background unzip puts the binary in place.
            for (long end = System.currentTimeMillis() + 30000; !ffmpeg.canExecute(); Thread.sleep(20)) {
                // Fails if the binary has not become executable within 30 seconds, polled every 20
                // ms.
                assertTrue("unzipped on the main thread", System.currentTimeMillis() < end);
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCutOffDownloadLeavesNoBinaryForTheFeaturesToRun() throws Exception {
        byte[] cut = Arrays.copyOf(FfmpegDownloadServer.zip(), 40); // the entry's header and a few bytes of it
        // Port 0 lets the system pick a free loopback port; the proxy properties then point HTTP
        // at it, so the download receives only the cut bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, cut.length);
            exchange.getResponseBody().write(cut);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Robolectric.buildActivity(Main2Activity.class).setup();
            TestSupport.waitFor("the download", () -> Main2Activity.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
            // A truncated archive must not leave a partial file behind.
            assertFalse(ffmpeg.exists());
        } finally {
            server.stop(0);
            // Cleared so later tests in the same JVM are not routed to a stopped server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void cameraVideoOpensHomeWithItsPath() {
        TestSupport.installFfmpeg(app);
        File clip = TestSupport.clip(TestSupport.storage("DCIM/Camera/cam.mp4"), 2);
        // The clip is served as the video row that the content Uri in the capture result resolves
        // to.
        TestMediaProvider.serve("video", clip);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();

        main.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // Delivers a RESULT_OK capture result whose data is a content Uri of the served video.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/1")));

        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The content Uri must be resolved to the clip's file path before HomeActivity starts.
        assertEquals(clip.getPath(), home.getStringExtra("videoPath"));
    }
}
