package com.android.videoeditor.freeapp.video_converter;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import com.android.videoeditor.freeapp.TestSupport;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FormatSelectionTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video Editor/VideoConverter");
    private FormatSelection activity;

    @Before
    public void start() {
        activity = TestSupport.startWithClip(FormatSelection.class, 3);
    }

    /** Picks the option, opens the name dialog, types the name and presses OK; returns the dialog. */
    private Dialog convert(int option, String name) {
        activity.findViewById(option).performClick();
        activity.findViewById(R.id.btnConvert).performClick();
        return TestSupport.enterName(ShadowDialog.getLatestDialog(), name);
    }

    @Test
    public void otherFormatIsWrittenInItsContainer() {
        assertEquals(View.GONE, activity.findViewById(R.id.mp4e).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mkve).getVisibility());

        convert(R.id.mkv, "converted");
        TestSupport.waitForFullProgress("the conversion", () -> activity.percentText);

        File out = new File(folder, "converted.mkv");
        assertTrue(TestSupport.probe(out, "format=format_name").contains("matroska"));
        assertEquals("video\naudio", TestSupport.probe(out, "stream=codec_type"));
        assertEquals(3, TestSupport.duration(out), 0.3);
    }

    @Test
    public void emptyNameIsRefusedWithItsToast() {
        Dialog dialog = convert(R.id.avi, "");

        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.EditableName).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ProgeressDailog).getVisibility());
    }

    @Test
    public void existingNameStartsNoConversion() {
        folder.mkdirs();
        assertTrue(new File(folder, "taken.avi").mkdir());

        Dialog dialog = convert(R.id.avi, "taken");

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.EditableName).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ProgeressDailog).getVisibility());
    }
}
