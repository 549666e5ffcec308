/*
 * Covers the movie maker flow in ImagePicker. On start it asks PhotoPickerActivity for photos,
 * then previews the picked ones with a chosen transition, takes music as a content Uri, and
 * converts to an mp4 in StorageDirs.movieMakerDir behind a progress dialog. Test images and audio
 * are made with the ffmpeg command line and served through TestMediaProvider, and the output is
 * checked with TestSupport.probe and duration. Other tests cover the nine-photo limit, a canceled
 * pick, two open movie makers, and a photo deleted before conversion.
 */
package com.android.videoeditor.freeapp.Movie_maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.videoeditor.freeapp.Activity.HomeActivity;
import com.android.videoeditor.freeapp.StorageDirs;
import com.android.videoeditor.freeapp.TestMediaProvider;
import com.android.videoeditor.freeapp.TestSupport;
import com.android.videoeditor.freeapp.photopicker.PhotoPickerActivity;
import com.androihd.videoeditor.freeapp.R;
import com.example.photo.PhotoMovie.PhotoMovie;
import com.example.photo.PhotoMovie.PhotoMovieFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import static com.android.videoeditor.freeapp.TestSupport.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /**
     * Saves one frame of a solid-colour lavfi source as a PNG of the given size, for example
     * "640x480"; -y overwrites a file left from before.
     */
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

    /**
     * Returns the index-th child of a layout; the tests reach the bottom bar and transition menu
     * buttons this way.
     */
    private static View child(int groupId, Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(groupId)).getChildAt(index);
    }

    @Test
    public void pickedPhotosPreviewWithTransitionAndConvertWithMusicToMp4() {
        // The photos differ in size and orientation; the output size is later compared with the
        // preview view, not with any photo.
        File red = photo("red", "red", "640x480"), green = photo("green", "green", "480x640"), blue = photo("blue", "blue", "320x240");
        TestMediaProvider.serve("images", red, green, blue);
        File music = storage("Music/song.m4a");
        music.getParentFile().mkdirs();
        // A three-second 660 Hz tone in AAC, served as an audio row.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=3",
                "-c:a", "aac", music.getPath());
        TestMediaProvider.serve("audio", music);

        HomeActivity home = TestSupport.start(HomeActivity.class, TestSupport.clip(storage("DCIM/home.mp4"), 2));
        home.findViewById(R.id.btnMovieMaker).performClick();
        ImagePicker activity = Robolectric.buildActivity(ImagePicker.class, shadowOf(home).getNextStartedActivity()).setup().get();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Rows 2, 0 and 1 come back as blue, red, green, so selection order is kept rather than
        // row order.
        ShadowActivity picker = pick(request, 2, 0, 1);
        assertEquals(Activity.RESULT_OK, picker.getResultCode());
        assertEquals(Arrays.asList(blue.getPath(), red.getPath(), green.getPath()),
                picker.getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
        // Hands the picker's own result code and intent back to the movie maker.
        shadowOf(activity).receiveResult(request.intent, picker.getResultCode(), picker.getResultIntent());
        TestSupport.idle();
        View texture = activity.findViewById(R.id.gl_texture);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.movie_bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, texture.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnConvert).getVisibility());
        MoviePresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        // The preview starts playing as soon as the photos arrive.
        assertTrue(presenter.movieProcessor.isPlaying());

        // Transition: the bottom bar's second button opens the menu; "UpDown" rebuilds the preview.
        child(R.id.movie_bottom_layout, activity, 1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.movie_bottom_layout).getVisibility());
        // The second transition entry is "UpDown", which rebuilds the movie as VERTICAL_TRANS with
        // all three photos.
        child(R.id.movie_transfer_list, activity, 1).performClick();
        TestSupport.idle();
        PhotoMovie preview = ReflectionHelpers.getField(presenter, "movieEffect");
        assertEquals(PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANS, preview.getType());
        assertEquals(3, preview.getPhotoSource().size());
        assertTrue(presenter.movieProcessor.isPlaying());
        // A tap above the menu closes it and brings the bottom bar back.
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN at (1, 1), near the top-left corner.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, activity.transferView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.movie_bottom_layout).getVisibility());

        // Music: the bottom bar's first button asks for audio; the picked content Uri comes back.
        child(R.id.movie_bottom_layout, activity, 0).performClick();
        ShadowActivity.IntentForResult audio = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, audio.intent.getAction());
        // The Uri names the served audio row, which the conversion then reads as music.
        shadowOf(activity).receiveResult(audio.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/1")));

        TestSupport.idle();
        // Width and height are rounded down to even numbers, so 721x480 becomes 720x480, the size
        // the mp4 is expected to have.
        String size = (texture.getWidth() & ~1) + "," + (texture.getHeight() & ~1);
        assertTrue(texture.getWidth() > 0 && texture.getHeight() > 0);
        activity.findViewById(R.id.btnConvert).performClick();
        final TextView percent = ShadowDialog.getLatestDialog().findViewById(R.id.perr);
        // The export runs off the main thread; the dialog's percent text reaching "100%" marks its
        // end.
        TestSupport.waitFor("the export", () -> "100%".equals(String.valueOf(percent.getText())));

        File[] out = new File(StorageDirs.movieMakerDir()).listFiles();
        assertEquals(1, out.length);
        // One file named movie_ followed by a four-digit group and five two-digit groups.
        assertTrue(out[0].getName().matches("movie_\\d{4}(_\\d\\d){5}\\.mp4"));
        // probe prints one line per stream, so this needs exactly one video stream followed by one
        // audio stream.
        assertEquals("video\naudio", TestSupport.probe(out[0], "stream=codec_type"));
        assertEquals(size, TestSupport.probe(out[0], "stream=width,height").split("\n")[0]);
        // Six seconds, within half a second either way.
        assertEquals(6, TestSupport.duration(out[0]), 0.5);
    }

    @Test
    public void pickerStopsAtNinePhotosAndBackLeavesThePreviewHidden() {
        // Ten paths served as images; no files are written for them.
        File[] photos = new File[10];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = storage("DCIM/p" + i + ".png");
        }
        TestMediaProvider.serve("images", photos);
        ImagePicker activity = Robolectric.buildActivity(ImagePicker.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(233, request.requestCode);

        ShadowActivity picker = pick(request, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        // The tenth tap is refused with a toast, and only the first nine paths come back, in tap
        // order.
        assertEquals("You can pick at most 9 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.stream(photos).limit(9).map(File::getPath).collect(Collectors.toList()), picker.getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));

        // A fresh picker for the same request, closed with back, returns canceled with no result
        // intent.
        PhotoPickerActivity back = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        // A canceled pick leaves the preview controls hidden and keeps the activity open.
        assertEquals(View.GONE, activity.findViewById(R.id.movie_bottom_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnConvert).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondMovieMakerOpensItsOwnMenuAndLeavesTheFirstOneWorking() {
        // The first movie maker's menu is opened and left open.
        ImagePicker first = Robolectric.buildActivity(ImagePicker.class).setup().get();
        child(R.id.movie_bottom_layout, first, 1).performClick();
        ActivityController<ImagePicker> second = Robolectric.buildActivity(ImagePicker.class).setup();
        child(R.id.movie_bottom_layout, second.get(), 1).performClick();
        assertNotNull(second.get().findViewById(R.id.movie_transfer_list));
        // The second movie maker is destroyed with its own menu open; the first must still close
        // its menu on a tap and show its bottom bar.
        second.pause().stop().destroy();
        long now = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, first.transferView.getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.movie_bottom_layout).getVisibility());
    }

    @Test
    public void aPhotoGoneBeforeConvertEndsInAFailureNotACreation() {
        File red = photo("red", "red", "320x240");
        ImagePicker activity = Robolectric.buildActivity(ImagePicker.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The photos are handed in as a "SELECTED_PHOTOS" result directly, without opening the
        // picker.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(red.getPath(), photo("blue", "blue", "320x240").getPath()))));
        TestSupport.idle();
        // The photo is deleted after the preview is built, so the failure happens during
        // conversion.
        assertTrue(red.delete());
        activity.findViewById(R.id.btnConvert).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The spinner hiding marks the end; the dialog must then report failure and keep the
        // MyCreation button hidden.
        TestSupport.waitFor("the export", () -> dialog.findViewById(R.id.circle_loading_view).getVisibility() == View.GONE);
        assertEquals("Video has failed", TestSupport.text(dialog.getWindow().getDecorView(), R.id.textProssec));
        assertEquals(View.GONE, dialog.findViewById(R.id.MyCreation).getVisibility());
    }
}
