package com.android.videoeditor.freeapp.reverse_video;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.videoeditor.freeapp.TestSupport;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VReverseMainActivityTest {

    @Test
    public void longVideoIsCutToTheSelectedRangeThenReversed() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.installFfmpeg(app);
        File clip = TestSupport.clip(new File(Environment.getExternalStorageDirectory(), "DCIM/long.mp4"), 40);
        final VReverseMainActivity activity = Robolectric.buildActivity(VReverseMainActivity.class,
                new Intent(app, VReverseMainActivity.class).putExtra("videoPath", clip.getPath())).setup().get();

        activity.findViewById(R.id.save_cutter).performClick();
        TestSupport.waitFor("the cut", () -> activity.findViewById(R.id.create_direct).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.textsavename)).setText("reversed");
        activity.findViewById(R.id.save_audio).performClick();
        final File out = new File(Environment.getExternalStorageDirectory(), "Video Editor/ReverseVideo/reversed.mp4");
        TestSupport.waitFor("the reverse", () -> "100%".equals(String.valueOf(activity.percentText.getText())));

        assertEquals(30, TestSupport.duration(out), 1);
        assertEquals("video\naudio", TestSupport.probe(out, "stream=codec_type"));
    }
}
