package com.android.videoeditor.freeapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androihd.videoeditor.freeapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import host.FfmpegDownloadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: clips made with the machine's ffmpeg, what Robolectric's media
 * classes are told about them, screens started over them, their dialogs read, and waiting for
 * ffmpeg's background work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs a command of this machine and returns its output; fails the test on a non-zero exit. */
    public static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            String text = out.toString("UTF-8").trim();
            assertEquals(String.join(" ", command) + "\n" + text, 0, process.waitFor());
            return text;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A clip of the given length, 320x240 at 25 fps, with a sine tone, told to the media shadows. */
    public static File clip(File file, int seconds) {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-shortest",
                "-c:v", "mpeg4", "-c:a", "aac", file.getPath());
        register(file);
        return file;
    }

    /** Tells MediaMetadataRetriever, MediaPlayer and MediaExtractor the clip's real duration and rate. */
    public static void register(File file) {
        long durationMs = Math.round(Double.parseDouble(probe(file, "format=duration")) * 1000);
        String[] rate = probe(file, "stream=r_frame_rate").split("\n")[0].split("/");
        register(file, durationMs, Integer.parseInt(rate[0]) / Integer.parseInt(rate[1]));
    }

    /** Tells the media shadows the file is a 320x240 video of the given duration and frame rate. */
    public static void register(File file, long durationMs, int frameRate) {
        String path = file.getPath();
        for (String source : new String[]{path, Uri.fromFile(file).toString()}) {
            DataSource dataSource = DataSource.toDataSource(source);
            ShadowMediaMetadataRetriever.addMetadata(dataSource,
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
            ShadowMediaPlayer.addMediaInfo(dataSource, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/mp4v-es", 320, 240);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[0]);
    }

    /** One ffprobe entry of the file, e.g. "format=duration" or "stream=codec_type". */
    public static String probe(File file, String entry) {
        return run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "csv=p=0", file.getPath());
    }

    /** The duration of a media file in seconds, as ffprobe reads it. */
    public static double duration(File file) {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    /** Puts the build the download server serves into the app's files folder, as a first start does. */
    public static File installFfmpeg(Context context) {
        File ffmpeg = new File(context.getFilesDir(), "ffmpeg");
        try (FileOutputStream out = new FileOutputStream(ffmpeg)) {
            out.write(FfmpegDownloadServer.LAUNCHER.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ffmpeg.setExecutable(true);
        return ffmpeg;
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 120000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The file of the given name in external storage. */
    public static File storage(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** Starts the screen as HomeActivity opens it, with the video's path as "videoPath". */
    public static <T extends Activity> T start(Class<T> screen, File video) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("videoPath", video.getPath())).setup().get();
    }

    /** Installs ffmpeg and starts the screen over a new clip of the given length, DCIM/clip.mp4. */
    public static <T extends Activity> T startWithClip(Class<T> screen, int seconds) {
        installFfmpeg(RuntimeEnvironment.getApplication());
        return start(screen, clip(storage("DCIM/clip.mp4"), seconds));
    }

    /** Types the name into a feature screen's name box and presses its save button. */
    public static void save(Activity activity, String name) {
        ((EditText) activity.findViewById(R.id.textsavename)).setText(name);
        activity.findViewById(R.id.save_audio).performClick();
    }

    /** Types the name into a name dialog and presses its OK; returns the dialog. */
    public static Dialog enterName(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        dialog.findViewById(R.id.oky).performClick();
        return dialog;
    }

    /** The text of the view with the given id inside the view. */
    public static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    /** The message a dialog shows. */
    public static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The latest dialog, checked to show the given message. */
    public static Dialog latestDialogWithMessage(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, dialogMessage(dialog));
        return dialog;
    }

    /** Presses the dialog's positive button and runs the main looper. */
    public static void pressOk(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** Runs the main looper's pending work. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while ffmpeg works, until the progress text (looked up anew each time) shows 100%. */
    public static void waitForFullProgress(String what, Supplier<TextView> progress) {
        waitFor(what, () -> "100%".equals(String.valueOf(progress.get().getText())));
    }

    /**
     * Through a feature screen's save button: an empty name gives its toast, a taken name its
     * dialog and no run, and a source gone missing ends in the failure dialog whose OK closes it.
     */
    public static void assertRefusesNamesAndReportsFailure(Activity activity, String folder,
            String failure, Supplier<TextView> progress) throws Exception {
        save(activity, "");
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        File taken = storage("Video Editor/" + folder + "/taken.mp4");
        taken.getParentFile().mkdirs();
        taken.createNewFile();
        save(activity, "taken");
        final Dialog refusal = latestDialogWithMessage("File exist with same name.");
        assertTrue(refusal instanceof AlertDialog);
        assertNull(progress.get());
        assertEquals(0, taken.length());

        storage("DCIM/clip.mp4").delete();
        save(activity, "lost");
        waitFor("the failure", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != refusal);
        pressOk(latestDialogWithMessage(failure));
        assertTrue(activity.isFinishing());
    }
}
