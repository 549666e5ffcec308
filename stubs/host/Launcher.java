// Stand-in for a phone's launcher (the host's part, not the app's): starts the activity that the
// manifest names as launcher on Robolectric, lets the splash delay pass, follows each screen that
// the app starts and prints it with the labels it shows. The first-run FFmpeg download is served
// by FfmpegDownloadServer on this machine.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's launcher activity under Robolectric with FfmpegDownloadServer started as a proxy,
 * then for up to 60 seconds idles the main looper in half-second steps, builds and prints each
 * activity the app starts, and stops early once the ffmpeg file in the app's files folder is
 * executable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        FfmpegDownloadServer server = FfmpegDownloadServer.startAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        // The user taps Allow on the permission requests.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        print(activity);
        File ffmpeg = new File(app.getFilesDir(), "ffmpeg");
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                print(activity);
            } else if (ffmpeg.canExecute()) {
                break;
            } else {
                Thread.sleep(100);
            }
        }
        System.out.println("FFmpeg binary: " + (ffmpeg.canExecute() ? ffmpeg : "not downloaded"));
        server.stop();
    }

    private static void print(Activity activity) {
        StringBuilder labels = new StringBuilder();
        collectLabels(activity.getWindow().getDecorView(), labels);
        System.out.println("Screen: " + activity.getClass().getName() + labels);
    }

    private static void collectLabels(View view, StringBuilder labels) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            labels.append("\n  [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLabels(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }
}
