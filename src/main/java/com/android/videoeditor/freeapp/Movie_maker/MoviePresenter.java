/*
 * Drives the movie maker preview and export for a MovieMakerView host. attachView must be called
 * first: it sends the seven transitions to the view and builds a looping MoviePlayer that renders
 * through a GLTextureMovieRenderer and starts itself on the UI thread once prepared. loadPhotos,
 * onTransitionSelected and setAudio then rebuild or adjust the player's PhotoMovie. The current
 * movie, transition type and audio Uri are kept in fields so each rebuild can reapply them.
 * exportMovie uses those fields to record a fresh PhotoMovie to an mp4 file with MovieRecorder and
 * shows progress in a full-screen dialog, and detach stops the player and lets go of the view.
 */
package com.android.videoeditor.freeapp.Movie_maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.videoeditor.freeapp.Activity.MyFilesActivity;
import com.android.videoeditor.freeapp.Movie_maker.widget.MovieTransferView;
import com.android.videoeditor.freeapp.Movie_maker.widget.TransitionItem;
import com.android.videoeditor.freeapp.Prograssbaar.RoundedHorizontalProgressBar;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.android.videoeditor.freeapp.ads.AdsHelper;
import com.android.videoeditor.freeapp.ProgressDrawables;
import com.androihd.videoeditor.freeapp.R;
import com.example.photo.PhotoMovie.MoviePlayer;
import com.example.photo.PhotoMovie.PhotoMovie;
import com.example.photo.PhotoMovie.PhotoMovieFactory;
import com.example.photo.PhotoMovie.model.PhotoData;
import com.example.photo.PhotoMovie.model.PhotoItem;
import com.example.photo.PhotoMovie.model.PhotoSource;
import com.example.photo.PhotoMovie.player.BaseMoviePlayer;
import com.example.photo.PhotoMovie.record.MovieRecorder;
import com.example.photo.PhotoMovie.render.GLTextureMovieRenderer;
import com.example.photo.PhotoMovie.render.GLTextureView;
import com.example.photo.PhotoMovie.render.MovieRenderer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MoviePresenter implements MovieTransferView.TransferCallback, BaseMoviePlayer.MovieListener {
    private MovieMakerView movieView;
    /**
     * Created in initRenderer and made public so ImagePicker can pause it directly; it stays null
     * until attachView runs.
     */
    public MoviePlayer movieProcessor;
    /**
     * The last audio picked. It is reapplied after each player rebuild and passed to the exporter
     * as a file path.
     */
    private Uri audioUri;
    /**
     * The PhotoMovie now in the player. Transitions and export rebuild from its photo source, so
     * both need photos loaded first.
     */
    private PhotoMovie movieEffect;
    /**
     * Set in onTransitionSelected and read by export, while loadPhotos always rebuilds the preview
     * with HORIZONTAL_TRANS.
     */
    private PhotoMovieFactory.PhotoMovieType transitionType = PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS;
    private static String movieTitle = "Movie Maker";
    RoundedHorizontalProgressBar progressBar;
    TextView statusText, percentText;
    LinearLayout progressLayout, editableNameLayout;
    ImageView creationIcon;
    ProgressBar loadingBar;
    private MovieRenderer glRenderer;

    private void startRendering(PhotoSource source) {
        movieEffect = PhotoMovieFactory.generatePhotoMovie(source, transitionType);
        movieProcessor.setDataSource(movieEffect);
        movieProcessor.prepare();
    }

    /**
     * Each item pairs an icon and a label with the PhotoMovieType applied when it is chosen, and
     * the view receives them in the order added here.
     */
    private void populateTransitions() {
        List<TransitionItem> items = new LinkedList<>();
        items.add(new TransitionItem(R.drawable.leftright, "LeftRight", PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS));
        items.add(new TransitionItem(R.drawable.updown, "UpDown", PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANS));
        items.add(new TransitionItem(R.drawable.window, "Window", PhotoMovieFactory.PhotoMovieType.WINDOW));
        items.add(new TransitionItem(R.drawable.gradient, "Gradient", PhotoMovieFactory.PhotoMovieType.GRADIENT));
        items.add(new TransitionItem(R.drawable.translation, "Tranlation", PhotoMovieFactory.PhotoMovieType.SCALE_TRANS));
        items.add(new TransitionItem(R.drawable.thaw, "Thaw", PhotoMovieFactory.PhotoMovieType.THAW));
        items.add(new TransitionItem(R.drawable.scale, "Scale", PhotoMovieFactory.PhotoMovieType.SCALE));
        movieView.setItemList(items);
    }

    private void initRenderer() {
        GLTextureView textureView = movieView.getTextureView();
        glRenderer = new GLTextureMovieRenderer(textureView);
        movieProcessor = new MoviePlayer(movieView.getActivity().getApplicationContext());
        movieProcessor.setMovieRenderer(glRenderer);
        movieProcessor.setMovieListener(this);
        // Looping keeps the preview replaying until it is stopped or paused.
        movieProcessor.setLoop(true);
        movieProcessor.setOnPreparedListener(new MoviePlayer.OnPreparedListener() {
            @Override
            public void onError(MoviePlayer player) {

            }

            @Override
            public void onPreparing(MoviePlayer player, float progress) {

            }

            @Override
            public void onPrepared(final MoviePlayer player, int prepared, int total) {
                // Start is posted through runOnUiThread, so playback begins on the main thread
                // whichever thread reports the preparation.
                movieView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        movieProcessor.start();
                    }
                });
            }
        });
    }

    /**
     * The music is set on the current player right away. The Uri is also kept so later rebuilds
     * and export can reuse it.
     */
    public void setAudio(Uri audio) {
        audioUri = audio;
        movieProcessor.setMusic(movieView.getActivity(), audio);
    }

    public void attachView(MovieMakerView view) {
        movieView = view;
        populateTransitions();
        initRenderer();
    }

    /**
     * parseInt throws NumberFormatException if the stored preference is not a number; the drawable
     * itself is built only from the four colors.
     */
    private Drawable createProgressDrawable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(movieView.getActivity());
        int typeIndex = Integer.parseInt(preferences.getString(movieView.getActivity().getString(R.string.progressBar_pref_key), movieView.getActivity().getString(R.string.progressBar_pref_defValue)));
        return new ProgressDrawables.ProgressDrawableBuilder(movieView.getActivity())
                .colors(loadProgressColors())
                .build();
    }

    private int[] loadProgressColors() {
        int[] colors = new int[4];
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(movieView.getActivity());
        // A default applies to each slot whose key is unset: the first two fall back to white and
        // the last two to line_color.
        colors[0] = preferences.getInt(movieView.getActivity().getString(R.string.firstcolor_pref_key), movieView.getActivity().getResources().getColor(R.color.white));
        colors[1] = preferences.getInt(movieView.getActivity().getString(R.string.secondcolor_pref_key), movieView.getActivity().getResources().getColor(R.color.white));
        colors[2] = preferences.getInt(movieView.getActivity().getString(R.string.thirdcolor_pref_key), movieView.getActivity().getResources().getColor(R.color.line_color));
        colors[3] = preferences.getInt(movieView.getActivity().getString(R.string.fourthcolor_pref_key), movieView.getActivity().getResources().getColor(R.color.line_color));
        return colors;
    }

    /**
     * The output path is <external storage>/<videoeditor>/<title_activity_movie_maker>. The name
     * holds the date and time: 2024-03-01 14:05:09 gives movie_2024_03_01_14_05_09.mp4.
     */
    private File createOutputFile() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + movieView.getActivity().getResources().getString(R.string.videoeditor) + "/" + movieView.getActivity().getResources().getString(R.string.title_activity_movie_maker));
        // mkdirs can fail, so the folder's existence is checked again below instead of relying on
        // its result.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Fall back to the cache directory when the public folder can't be created
        if (!folder.exists()) {
            folder = movieView.getActivity().getCacheDir();
        }
        String format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis());
        // Names are unique only to the second, so two exports in the same second get the same file
        // name.
        File outputFile = new File(folder, String.format("movie_%s.mp4", format));
        return outputFile;
    }

    /**
     * After detach, any call that goes through movieView, including a player callback still
     * pending, can no longer reach the activity.
     */
    public void detach() {
        movieProcessor.stop();
        movieView = null;
    }

    public void exportMovie(final Activity context) {
        File outputFile;
        // The dialog uses the full app theme and is sized to fill the screen; it shows the
        // progress panel and hides the name panel.
        Dialog dialog = new Dialog(movieView.getActivity(), R.style.AppTheme);
        dialog.setContentView(R.layout.dailog);
        if (AdsConfig.isEnabled(context)) {
            // With ads on, the dialog is handed to AdsHelper.showDialogAd before its views are
            // looked up and before it is shown.
            AdsHelper.showDialogAd(context, dialog);
        }
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        editableNameLayout = (LinearLayout) dialog.findViewById(R.id.EditableName);
        progressLayout = (LinearLayout) dialog.findViewById(R.id.ProgeressDailog);
        progressLayout.setVisibility(View.VISIBLE);
        editableNameLayout.setVisibility(View.GONE);
        loadingBar = (ProgressBar) dialog.findViewById(R.id.circle_loading_view);
        statusText = (TextView) dialog.findViewById(R.id.textProssec);
        // The preview is stopped before recording, and the export renderer built below wraps the
        // same glRenderer.
        movieProcessor.stop();
        creationIcon = (ImageView) dialog.findViewById(R.id.MyCreation);
        loadingBar.setIndeterminateDrawable(createProgressDrawable());
        progressBar = (RoundedHorizontalProgressBar) dialog.findViewById(R.id.progress_bar);
        progressBar.setProgress(0);
        percentText = (TextView) dialog.findViewById(R.id.perr);
        percentText.setText("0");
        statusText.setText("Please wite...");
        // Opening the saved files passes "Position" 2 to MyFilesActivity and finishes the host
        // screen, which takes it off the back stack.
        creationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(movieView.getActivity(), MyFilesActivity.class);
                intent.putExtra("Position", 2);
                movieView.getActivity().startActivity(intent);
                movieView.getActivity().finish();
            }
        });
        dialog.show();

        outputFile = createOutputFile();
        final MovieRecorder exporter = new MovieRecorder(movieView.getActivity());
        GLTextureView textureView = movieView.getTextureView();
        // Width and height come from the preview surface as it is laid out at this moment.
        int w = textureView.getWidth();
        int h = textureView.getHeight();
        int bitrate;
        // Larger surfaces are recorded with a higher bitrate
        if (w * h > 1500000) {

            // For example, a 1080×1920 surface has 2,073,600 pixels, which is above 1,500,000, so
            // it gets 8,000,000. A 720×1280 surface has 921,600 pixels and gets 4,000,000.
            bitrate = 8000000;
        } else {
            bitrate = 4000000;
        }
        exporter.configOutput(textureView.getWidth(), textureView.getHeight(), bitrate, 30, 1, outputFile.getAbsolutePath());

        // The recording runs on its own newly built movie with the chosen transition, not on the
        // movie object the preview played.
        PhotoMovie newEffect = PhotoMovieFactory.generatePhotoMovie(movieEffect.getPhotoSource(), transitionType);
        MovieRenderer renderer = new MovieRenderer(glRenderer);
        renderer.setPhotoMovie(newEffect);

        if (audioUri != null) {
            String path = UriUtils.getPath(movieView.getActivity(), audioUri);
            // Music is attached only when the Uri resolves to a file path and the device runs API
            // 18 or later; otherwise no music is set on the exporter.
            if (!TextUtils.isEmpty(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                exporter.setMusic(path);
            }
        }

        exporter.setDataSource(renderer);
        exporter.startRecord(new MovieRecorder.OnRecordListener() {
            @Override
            public void onRecordProgress(final int current, final int total) {
                // The ratio is taken as a float before scaling. For example, 45 of 150 gives 0.3
                // and so 30; integer division of 45 by 150 would give 0.
                final int percent = (int) (100 * ((float) current / total));
                movieView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText("Please wait...");
                        progressBar.setProgress(percent);
                        percentText.setText(percent + "%");
                    }
                });
            }

            @Override
            public void onRecordFinish(boolean success) {
                // On finish the bar is set to 100% even when recording failed, and the creation
                // icon is shown only on success.
                loadingBar.setVisibility(View.GONE);
                statusText.setText(success ? "Video has completed" : "Video has failed");
                creationIcon.setVisibility(success ? View.VISIBLE : View.GONE);
                progressBar.setProgress(100);
                percentText.setText("100%");

                // Each export builds its own recorder, so this one is released when its run ends.
                exporter.release();
            }
        });

    }

    @Override
    public void onTransferStarted() {

    }

    @Override
    public void onTransferPaused() {

    }

    @Override
    public void onTransferResumed() {

    }

    @Override
    public void onTransferFinished() {

    }

    @Override
    public void onTransitionSelected(TransitionItem item) {
        // A new transition restarts the preview from a freshly built movie, and the music is
        // reapplied because a new data source is set.
        transitionType = item.transitionType;
        movieProcessor.stop();
        movieEffect = PhotoMovieFactory.generatePhotoMovie(movieEffect.getPhotoSource(), transitionType);
        movieProcessor.setDataSource(movieEffect);
        if (audioUri != null) {
            movieProcessor.setMusic(movieView.getActivity(), audioUri);
        }

        // This listener replaces the one from initRenderer and keeps the same start-on-UI-thread
        // behavior.
        movieProcessor.setOnPreparedListener(new MoviePlayer.OnPreparedListener() {
            @Override
            public void onError(MoviePlayer player) {

            }

            @Override
            public void onPreparing(MoviePlayer player, float progress) {

            }

            @Override
            public void onPrepared(final MoviePlayer player, int prepared, int total) {
                movieView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        movieProcessor.start();
                    }
                });
            }
        });
        movieProcessor.prepare();
    }

    @Override
    public void onIndexChanged(int index) {

    }

    public void loadPhotos(ArrayList<String> photos) {
        // Each path becomes a PhotoItem, in the order the picker returned the paths.
        List<PhotoData> list = new ArrayList<>(photos.size());
        for (String item : photos) {
            PhotoItem photo = new PhotoItem(movieView.getActivity(), item, 2);
            list.add(photo);
        }

        final PhotoSource original = new PhotoSource(list);
        if (movieProcessor == null) {
            startRendering(original);
        } else {
            movieProcessor.stop();
            // The preview is rebuilt with HORIZONTAL_TRANS. transitionType is left as it was, and
            // export reads transitionType.
            movieEffect = PhotoMovieFactory.generatePhotoMovie(original, PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS);
            movieProcessor.setDataSource(movieEffect);
            if (audioUri != null) {
                movieProcessor.setMusic(movieView.getActivity(), audioUri);
            }
            movieProcessor.setOnPreparedListener(new MoviePlayer.OnPreparedListener() {
                @Override
                public void onError(MoviePlayer player) {

                }

                @Override
                public void onPreparing(MoviePlayer player, float progress) {

                }

                @Override
                public void onPrepared(final MoviePlayer player, int prepared, int total) {
                    // Besides starting playback, this listener shows the bottom bar, which
                    // requires the host activity to be an ImagePicker.
                    movieView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            movieProcessor.start();
                            ((ImagePicker) movieView.getActivity()).bottomView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            movieProcessor.prepare();
        }
    }

    /**
     * Called from ImagePicker.onPause, which then also pauses the same player directly.
     */
    public void pause() {
        movieProcessor.pause();
    }

    /**
     * start is called on the player whatever state it is in when the screen resumes.
     */
    public void resume() {
        movieProcessor.start();
    }
}
