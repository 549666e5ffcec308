package com.android.videoeditor.freeapp.Movie_maker;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.videoeditor.freeapp.Activity.HomeActivity;
import com.android.videoeditor.freeapp.StorageDirs;
import com.android.videoeditor.freeapp.TestSupport;
import com.android.videoeditor.freeapp.photopicker.PhotoPickerActivity;
import com.androihd.videoeditor.freeapp.R;
import com.example.photo.PhotoMovie.PhotoMovie;
import com.example.photo.PhotoMovie.PhotoMovieFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** The device's MediaStore: image rows for the test's photos, one audio row for its music. */
    public static class MediaProvider extends ContentProvider {
        static List<String> images = new ArrayList<>();
        static String audio;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : uri.getPath().contains("images") ? images : Arrays.asList(audio)) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File storage(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    private static File photo(String name, String color, String size) {
        File file = storage("DCIM/" + name + ".png");
        file.getParentFile().mkdirs();
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + color + ":s=" + size,
                "-frames:v", "1", file.getPath());
        return file;
    }

    /** Opens the picker the screen asked for, taps the rows at the given positions, and returns its result. */
    private static ShadowActivity pick(ShadowActivity.IntentForResult request, int... rows) {
        assertEquals(PhotoPickerActivity.class.getName(), request.intent.getComponent().getClassName());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.photo_picker_list);
        for (int row : rows) {
            list.getAdapter().getView(row, null, list).performClick();
        }
        picker.findViewById(R.id.photo_picker_done).performClick();
        return shadowOf(picker);
    }

    private static View child(int groupId, Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(groupId)).getChildAt(index);
    }

    @Test
    public void pickedPhotosPreviewWithTransitionAndConvertWithMusicToMp4() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        File red = photo("red", "red", "640x480"), green = photo("green", "green", "480x640"), blue = photo("blue", "blue", "320x240");
        MediaProvider.images = Arrays.asList(red.getPath(), green.getPath(), blue.getPath());
        File music = storage("Music/song.m4a");
        music.getParentFile().mkdirs();
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=3",
                "-c:a", "aac", music.getPath());
        MediaProvider.audio = music.getPath();

        File clip = TestSupport.clip(storage("DCIM/home.mp4"), 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("videoPath", clip.getPath())).setup().get();
        home.findViewById(R.id.btnMovieMaker).performClick();
        ImagePicker activity = Robolectric.buildActivity(ImagePicker.class, shadowOf(home).getNextStartedActivity()).setup().get();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity picker = pick(request, 2, 0, 1);
        assertEquals(Activity.RESULT_OK, picker.getResultCode());
        assertEquals(Arrays.asList(blue.getPath(), red.getPath(), green.getPath()),
                picker.getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
        shadowOf(activity).receiveResult(request.intent, picker.getResultCode(), picker.getResultIntent());
        shadowOf(getMainLooper()).idle();
        View texture = activity.findViewById(R.id.gl_texture);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.movie_bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, texture.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnConvert).getVisibility());
        MoviePresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        assertTrue(presenter.movieProcessor.isPlaying());

        // Transition: the bottom bar's second button opens the menu; "UpDown" rebuilds the preview.
        child(R.id.movie_bottom_layout, activity, 1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.movie_bottom_layout).getVisibility());
        child(R.id.movie_transfer_list, activity, 1).performClick();
        shadowOf(getMainLooper()).idle();
        PhotoMovie preview = ReflectionHelpers.getField(presenter, "movieEffect");
        assertEquals(PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANS, preview.getType());
        assertEquals(3, preview.getPhotoSource().size());
        assertTrue(presenter.movieProcessor.isPlaying());
        // A tap above the menu closes it and brings the bottom bar back.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, ImagePicker.transferView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.movie_bottom_layout).getVisibility());

        // Music: the bottom bar's first button asks for audio; the picked content Uri comes back.
        child(R.id.movie_bottom_layout, activity, 0).performClick();
        ShadowActivity.IntentForResult audio = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, audio.intent.getAction());
        shadowOf(activity).receiveResult(audio.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/7")));

        shadowOf(getMainLooper()).idle();
        String size = (texture.getWidth() & ~1) + "," + (texture.getHeight() & ~1);
        assertTrue(texture.getWidth() > 0 && texture.getHeight() > 0);
        activity.findViewById(R.id.btnConvert).performClick();
        final TextView percent = ShadowDialog.getLatestDialog().findViewById(R.id.perr);
        TestSupport.waitFor("the export", () -> "100%".equals(String.valueOf(percent.getText())));

        File[] out = new File(StorageDirs.movieMakerDir()).listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName().matches("movie_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        assertEquals("video\naudio", TestSupport.probe(out[0], "stream=codec_type"));
        assertEquals(size, TestSupport.probe(out[0], "stream=width,height").split("\n")[0]);
        assertEquals(6, TestSupport.duration(out[0]), 0.5);
    }

    @Test
    public void pickerStopsAtNinePhotosAndBackLeavesThePreviewHidden() {
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        MediaProvider.images = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            MediaProvider.images.add(storage("DCIM/p" + i + ".png").getPath());
        }
        ImagePicker activity = Robolectric.buildActivity(ImagePicker.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(233, request.requestCode);

        ShadowActivity picker = pick(request, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("You can pick at most 9 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(MediaProvider.images.subList(0, 9), picker.getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));

        PhotoPickerActivity back = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.movie_bottom_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnConvert).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
