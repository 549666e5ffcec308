/*
 * Robolectric tests for the reverse screen. Long clips must first be cut: a click on save_cutter
 * starts the cut, and the create_direct view turning visible marks its end. Saving under a name
 * then runs the reverse, which is awaited through the progress text. One test builds its own short
 * clip with the host's ffmpeg and checks that the output is truly reversed. It compares frames
 * against the source played backwards, and it compares loudness at the two ends, using measure to
 * read numbers out of ffmpeg's report. The last test hands name and failure checks to a shared
 * helper.
 */
package com.android.videoeditor.freeapp.reverse_video;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.videoeditor.freeapp.TestSupport;
import com.android.videoeditor.freeapp.seekbar.CrystalRangeSeekbar;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VReverseMainActivityTest {

    @Test
    public void longVideoIsCutToTheSelectedRangeThenReversed() {
        // A 40 s clip is long enough that the test cuts it before reversing.
        final VReverseMainActivity activity = TestSupport.startWithClip(VReverseMainActivity.class, 40);

        activity.findViewById(R.id.save_cutter).performClick();
        // Polls until the create view is shown, which the test uses as the sign that the cut
        // finished.
        TestSupport.waitFor("the cut", () -> activity.findViewById(R.id.create_direct).getVisibility() == View.VISIBLE);
        TestSupport.save(activity, "reversed");
        TestSupport.waitForFullProgress("the reverse", () -> activity.percentText);
        File out = TestSupport.storage("Video Editor/ReverseVideo/reversed.mp4");

        // With the range left at its defaults, the test expects 30 s of the 40 to survive the cut,
        // within 1 s.
        assertEquals(30, TestSupport.duration(out), 1);
        // Reversing keeps both streams, listed video first and then audio.
        assertEquals("video\naudio", TestSupport.probe(out, "stream=codec_type"));
    }

    @Test
    @Config(qualifiers = "ar")
    public void midRangeOfALongVideoIsCutThenReversedUnderArabicDigits() {
        // The range 5000 to 35000 ms is 30 s, the same length as the default case, so the expected
        // duration stays 30.
        final VReverseMainActivity activity = TestSupport.startWithClip(VReverseMainActivity.class, 40);
        ((CrystalRangeSeekbar) activity.findViewById(R.id.rangeSeekbar4)).setMinStartValue(5000).setMaxStartValue(35000).apply();

        activity.findViewById(R.id.save_cutter).performClick();
        TestSupport.waitFor("the cut", () -> activity.findViewById(R.id.create_direct).getVisibility() == View.VISIBLE);
        TestSupport.save(activity, "middle");
        TestSupport.waitForFullProgress("the reverse", () -> activity.percentText);

        assertEquals(30, TestSupport.duration(TestSupport.storage("Video Editor/ReverseVideo/middle.mp4")), 1);
    }

    /** The first number after the label in ffmpeg's report on the given input and filter. */
    private static double measure(String label, String... args) {
        // With the null muxer as output, ffmpeg decodes and filters everything but writes nothing;
        // only its printed report is used.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner"));
        command.addAll(Arrays.asList(args));
        command.addAll(Arrays.asList("-f", "null", "-"));
        // Captures an optional minus sign followed by digits and dots right after the label, so
        // "mean_volume: -23.5" yields -23.5.
        Matcher m = Pattern.compile(label + "(-?[0-9.]+)").matcher(TestSupport.run(command.toArray(new String[0])));
        // Fails with the label as its message when ffmpeg printed no such figure, instead of
        // throwing on a missing group.
        assertTrue(label, m.find());
        return Double.parseDouble(m.group(1));
    }

    @Test
    public void shortClipIsReversedInPictureAndSound() {
        // A moving test picture with a tone that grows louder, so both directions can be told apart.
        File clip = TestSupport.storage("DCIM/short.mp4");
        clip.getParentFile().mkdirs();
        // A 3 s, 25 fps test pattern plus a 440 Hz tone whose amplitude 0.3*t rises from 0 to 0.9,
        // so the start and end sound different.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=3",
                "-f", "lavfi", "-i", "aevalsrc=0.3*t*sin(2*PI*440*t):d=3", "-c:v", "mpeg4", "-c:a", "aac", clip.getPath());
        TestSupport.register(clip);
        TestSupport.installFfmpeg(RuntimeEnvironment.getApplication());
        final VReverseMainActivity activity = TestSupport.start(VReverseMainActivity.class, clip);
        TestSupport.save(activity, "back");
        TestSupport.waitForFullProgress("the reverse", () -> activity.percentText);

        File out = TestSupport.storage("Video Editor/ReverseVideo/back.mp4");
        // Reversing must not change the length by more than 0.1 s.
        assertEquals(TestSupport.duration(clip), TestSupport.duration(out), 0.1);
        assertEquals("video\naudio", TestSupport.probe(out, "stream=codec_type"));
        // The output's frames match the source's frames played backwards...
        assertTrue(measure("average:", "-i", out.getPath(), "-i", clip.getPath(), "-filter_complex", "[1:v]reverse[r];[0:v][r]psnr") > 30);
        // ...and its sound fades where the source's grows.
        String o = out.getPath();
        // In the reversed output, the first second has amplitude near 0.9 down to 0.6 and the last
        // has 0.3 down to 0; requiring a gap of more than 6 dB (about double the amplitude) proves
        // the fade.
        assertTrue(measure("mean_volume: ", "-t", "1", "-i", o, "-af", "volumedetect")
                > measure("mean_volume: ", "-ss", "2", "-i", o, "-af", "volumedetect") + 6);
    }

    @Test
    public void refusesAnEmptyOrTakenNameAndReportsAFailingFfmpeg() throws Exception {
        final VReverseMainActivity activity = TestSupport.startWithClip(VReverseMainActivity.class, 2);
        // The folder name and the exact failure message are what the shared helper checks for this
        // screen.
        TestSupport.assertRefusesNamesAndReportsFailure(activity, "ReverseVideo", "Can't not play this video.", () -> activity.percentText);
    }
}
