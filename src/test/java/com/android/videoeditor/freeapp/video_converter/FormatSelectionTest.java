/*
 * Robolectric tests for the format-conversion screen. Each test starts from a fresh screen over a
 * 3 s clip. The convert helper picks an output option, presses convert, types the name into the
 * name dialog and returns that dialog so its views can be inspected. A successful conversion is
 * judged by its container, streams and length, and by the media-scanner call on the output folder.
 * A clip whose video track reports no frame rate must still show only whole percentages from 0 to
 * 100. Empty and taken names must leave the dialog in its name-entry state.
 */
package com.android.videoeditor.freeapp.video_converter;

import android.app.Dialog;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.videoeditor.freeapp.TestSupport;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FormatSelectionTest {
    /**
     * The screen's output folder, also expected among the paths handed to the media scanner.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video Editor/VideoConverter");
    /**
     * Reassigned by the no-frame-rate test, which needs a screen over its own clip.
     */
    private FormatSelection activity;

    @Before
    public void start() {
        activity = TestSupport.startWithClip(FormatSelection.class, 3);
    }

    /** Picks the option, opens the name dialog, types the name and presses OK; returns the dialog. */
    private Dialog convert(int option, String name) {
        activity.findViewById(option).performClick();
        activity.findViewById(R.id.btnConvert).performClick();
        // The dialog is returned after the name is entered so tests can check which of its parts
        // is shown.
        return TestSupport.enterName(ShadowDialog.getLatestDialog(), name);
    }

    @Test
    public void otherFormatIsWrittenInItsContainer() {
        // For this clip, the screen hides mp4e and shows mkve before any conversion.
        assertEquals(View.GONE, activity.findViewById(R.id.mp4e).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mkve).getVisibility());

        convert(R.id.mkv, "converted");
        TestSupport.waitForFullProgress("the conversion", () -> activity.percentText);
        // Full progress is not the end; the test also waits for the status text, using
        // String.valueOf so that null text compares as "null".
        TestSupport.waitFor("the end", () -> "Video has completed".equals(String.valueOf(activity.statusText.getText())));

        File out = new File(folder, "converted.mkv");
        // ffprobe names Matroska as part of a longer list, so a contains check is used.
        assertTrue(TestSupport.probe(out, "format=format_name").contains("matroska"));
        assertEquals("video\naudio", TestSupport.probe(out, "stream=codec_type"));
        assertEquals(3, TestSupport.duration(out), 0.3);
        // The scanner is given the folder path, not the file path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(folder.getPath()));
    }

    @Test
    public void progressOfAVideoWithoutAFrameRateStaysAPercentage() {
        // A 3 s, 24 fps clip whose video track reports no frame rate, as many files' tracks do.
        File clip = TestSupport.storage("DCIM/norate.mp4");
        // 3 s at 24 fps with no audio track.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=24:duration=3",
                "-c:v", "mpeg4", clip.getPath());
        // Registered under both the plain path and its file Uri form, with 3000 ms duration and no
        // preparation delay, so either way of opening the clip gets the same answer.
        for (String source : new String[]{clip.getPath(), Uri.fromFile(clip).toString()}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // createVideoFormat sets only type, width and height, so the track carries no frame rate.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()),
                MediaFormat.createVideoFormat("video/mp4v-es", 320, 240), new byte[0]);
        activity = TestSupport.start(FormatSelection.class, clip);

        convert(R.id.mkv, "norate");
        // The watcher is added after convert and records every percent text shown from then on.
        final List<String> shown = new ArrayList<>();
        activity.percentText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        TestSupport.waitFor("the end", () -> "Video has completed".equals(String.valueOf(activity.statusText.getText())));

        // More than one update rules out a single jump straight to the end.
        assertTrue(shown.size() > 1);
        for (String text : shown) {
            // Each text must be a whole number from 0 to 100 with a percent sign and no leading
            // zero; "150%" or "NaN%" would fail.
            assertTrue(text, text.matches("([0-9]|[1-9][0-9]|100)%"));
        }
    }

    @Test
    public void emptyNameIsRefusedWithItsToast() {
        Dialog dialog = convert(R.id.avi, "");

        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        // After the refusal the name field stays shown and the progress part stays hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.EditableName).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ProgeressDailog).getVisibility());
    }

    @Test
    public void existingNameStartsNoConversion() {
        folder.mkdirs();
        // The mkdir must succeed for the clash to exist at all.
        assertTrue(new File(folder, "taken.avi").mkdir());

        Dialog dialog = convert(R.id.avi, "taken");

        // A taken name leaves the dialog in name entry and shows no progress.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.EditableName).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ProgeressDailog).getVisibility());
    }
}
