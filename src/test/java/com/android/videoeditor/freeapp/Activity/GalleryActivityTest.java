/*
 * Runs the gallery flow under Robolectric. Video files on emulated external storage are served
 * through TestMediaProvider, grouped into folder tiles by GalleryActivity, listed by
 * Gallery_list_Activity and handed to HomeActivity as a path. A second test checks that both
 * screens close when storage permission is missing.
 */
package com.android.videoeditor.freeapp.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.android.videoeditor.freeapp.TestMediaProvider;
import com.android.videoeditor.freeapp.TestSupport;
import com.androihd.videoeditor.freeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.android.videoeditor.freeapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void folderTilesOpenTheirListAndAVideoOpensHome() throws Exception {
        // This is the permission the second test withholds; without it both screens finish
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        // One real two-second clip is made and then copied, giving two videos in DCIM/Camera and
        // one in Movies.
        File first = TestSupport.clip(new File(storage, "DCIM/Camera/first.mp4"), 2);
        File second = new File(storage, "DCIM/Camera/second.mp4");
        File other = new File(storage, "Movies/other.mp4");
        other.getParentFile().mkdirs();
        Files.copy(first.toPath(), second.toPath());
        Files.copy(first.toPath(), other.toPath());
        TestMediaProvider.serve("video", first, other, second);

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        final GridView folders = gallery.findViewById(R.id.PhoneVideo);
        // Folders load off the main thread, so the test polls until both tiles exist before
        // reading them.
        TestSupport.waitFor("the folders", () -> folders.getAdapter().getCount() == 2);
        View camera = folders.getAdapter().getView(0, null, folders);
        View movies = folders.getAdapter().getView(1, null, folders);
        // The name and count views are joined by a space, for example "Camera" and "(2 )" for the
        // two Camera clips.
        assertEquals("Camera (2 )", text(camera, R.id.tv_directory_name) + " " + text(camera, R.id.textcount));
        assertEquals("Movies (1 )", text(movies, R.id.tv_directory_name) + " " + text(movies, R.id.textcount));

        camera.performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery_list_Activity.class.getName(), open.getComponent().getClassName());
        Gallery_list_Activity list = Robolectric.buildActivity(Gallery_list_Activity.class, open).setup().get();
        final GridView videos = list.findViewById(R.id.gv_my_video);
        TestSupport.waitFor("the videos", () -> videos.getAdapter() != null);
        assertEquals(2, videos.getAdapter().getCount());

        // Row 1 of the Camera list is expected to be second.mp4, and the started intent carries
        // its path under "videoPath".
        videos.performItemClick(videos.getAdapter().getView(1, null, videos), 1, 1);
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(second.getPath(), home.getStringExtra("videoPath"));
    }

    @Test
    public void withoutStoragePermissionTheGalleryAndItsListClose() {
        assertTrue(Robolectric.buildActivity(GalleryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(Gallery_list_Activity.class).setup().get().isFinishing());
    }
}
