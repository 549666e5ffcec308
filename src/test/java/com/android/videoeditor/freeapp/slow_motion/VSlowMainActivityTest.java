/*
 * Robolectric tests for the slow-motion screen. A short clip is saved under a name and must come
 * out twice as long, with video only. A watcher on the percent text records every shown value
 * together with the bar's progress at that moment, so the text and the bar can be checked against
 * each other. Long clips are cut first through the cut helper, which sets the range bar and waits
 * for the cut's wait dialog to close. The visibility of the create view then shows whether a
 * slow-down is offered.
 */
package com.android.videoeditor.freeapp.slow_motion;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.videoeditor.freeapp.TestSupport;
import com.android.videoeditor.freeapp.seekbar.CrystalRangeSeekbar;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VSlowMainActivityTest {
    /**
     * External storage root; output paths below are built from it.
     */
    private final File sd = Environment.getExternalStorageDirectory();

    @Test
    public void shortClipBecomesTwiceAsLongWithoutSoundWithItsProgressShown() {
        // A 3 s clip, so the slowed output is expected at 6 s.
        final VSlowMainActivity activity = TestSupport.startWithClip(VSlowMainActivity.class, 3);
        TestSupport.save(activity, "slow");
        // Each text the percent shows, with the bar's progress at that moment.
        final List<String> shown = new ArrayList<>();
        activity.percentText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Stores entries such as "40%=40", so text and bar can be compared after the run.
                shown.add(s + "=" + activity.roundProgressBar.getProgress());
            }
        });
        TestSupport.waitForFullProgress("slow motion", () -> activity.percentText);

        File out = new File(sd, "Video Editor/SlowVideo/slow.mp4");
        // The factor of two: 3 s in, 6 s out, within 0.3 s.
        assertEquals(6, TestSupport.duration(out), 0.3);
        assertEquals("video", TestSupport.probe(out, "stream=codec_type"));
        // ffmpeg's "frame=" lines against the estimate (3 s * 25 fps * 2.5), bar and text alike.
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("([1-9][0-9]?)%=\\1")));
        // The last update must show both text and bar at 100.
        assertEquals("100%=100", shown.get(shown.size() - 1));
    }

    /** Sets the range bar, presses cut and waits for its wait dialog to close. */
    private static void cut(VSlowMainActivity activity, int fromMs, int toMs) {
        ((CrystalRangeSeekbar) activity.findViewById(R.id.rangeSeekbar4)).setMinStartValue(fromMs).setMaxStartValue(toMs).apply();
        activity.findViewById(R.id.save_cutter).performClick();
        // The wait dialog is captured right after the click, while it is still the latest one, so
        // later dialogs cannot take its place.
        final Dialog wait = ShadowDialog.getLatestDialog();
        TestSupport.waitFor("the cut", () -> !wait.isShowing());
    }

    @Test
    @Config(qualifiers = "ar")
    public void longClipIsCutToTheChosenRangeAndAFailedCutOffersNoSlowing() {
        VSlowMainActivity activity = TestSupport.startWithClip(VSlowMainActivity.class, 40);
        View create = activity.findViewById(R.id.create_direct);
        // within one second: the same start and end, which ffmpeg refuses
        cut(activity, 10000, 10500);
        // The refused cut must leave the create view hidden.
        assertEquals(View.GONE, create.getVisibility());

        // 10 to 30 s is a 20 s range, which the cut file's duration is checked against within 0.5
        // s.
        cut(activity, 10000, 30000);
        assertEquals(View.VISIBLE, create.getVisibility());
        // The cut file goes into a folder named by the video_cutter_name string, as cutt1.mp4.
        assertEquals(20, TestSupport.duration(new File(sd, "Video Editor/" + activity.getString(R.string.video_cutter_name) + "/cutt1.mp4")), 0.5);

        // A failed cut after a good one must hide the create view again, so the earlier cut is no
        // longer offered.
        cut(activity, 10000, 10500);
        assertEquals(View.GONE, create.getVisibility());
    }

    @Test
    public void refusesAnEmptyOrTakenNameAndReportsAFailingFfmpeg() throws Exception {
        final VSlowMainActivity activity = TestSupport.startWithClip(VSlowMainActivity.class, 2);
        // This screen's failure message is matched with its trailing space.
        TestSupport.assertRefusesNamesAndReportsFailure(activity, "SlowVideo", "Can't not play this video. ", () -> activity.percentText);
    }
}
