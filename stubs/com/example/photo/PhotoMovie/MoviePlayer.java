// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.example.photo.PhotoMovie.player.BaseMoviePlayer;
import com.example.photo.PhotoMovie.render.MovieRenderer;

/** Steps through the photos on the main looper, one every PHOTO_DURATION_MS, and tells its listeners. */
public class MoviePlayer extends BaseMoviePlayer {
    public interface OnPreparedListener {
        void onPreparing(MoviePlayer player, float progress);

        void onPrepared(MoviePlayer player, int prepared, int total);

        void onError(MoviePlayer player);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MovieRenderer renderer;
    private OnPreparedListener preparedListener;
    private PhotoMovie photoMovie;
    private Uri music;
    private boolean loop, prepared, playing, paused;
    private int index;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            index++;
            if (index >= photoMovie.getPhotoSource().size()) {
                if (!loop) {
                    playing = false;
                    if (movieListener != null) movieListener.onTransferFinished();
                    return;
                }
                index = 0;
            }
            if (movieListener != null) movieListener.onIndexChanged(index);
            handler.postDelayed(this, PhotoMovie.PHOTO_DURATION_MS);
        }
    };

    public MoviePlayer(Context context) {
    }

    public void setMovieRenderer(MovieRenderer renderer) {
        this.renderer = renderer;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setDataSource(PhotoMovie movie) {
        photoMovie = movie;
        prepared = false;
        if (renderer != null) renderer.setPhotoMovie(movie);
    }

    public void setMusic(Context context, Uri uri) {
        // The uri is only stored and never played, so previews are silent, whereas the library's
        // player plays the music alongside the photos.
        music = uri;
    }

    /** Prepares on the main looper; onPrepared reports the photo count. */
    public void prepare() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener == null) return;
                if (photoMovie == null || photoMovie.getPhotoSource().size() == 0) {
                    preparedListener.onError(MoviePlayer.this);
                    return;
                }
                int total = photoMovie.getPhotoSource().size();
                prepared = true;
                // Progress goes straight to 1 and every photo counts as prepared, since nothing is
                // decoded here; the library loads each photo first and reports progress as it
                // goes.
                preparedListener.onPreparing(MoviePlayer.this, 1f);
                preparedListener.onPrepared(MoviePlayer.this, total, total);
            }
        });
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        if (movieListener != null) {
            if (paused) movieListener.onTransferResumed();
            else movieListener.onTransferStarted();
        }
        paused = false;
        handler.postDelayed(tick, PhotoMovie.PHOTO_DURATION_MS);
    }

    public void pause() {
        if (!playing) return;
        handler.removeCallbacks(tick);
        playing = false;
        paused = true;
        if (movieListener != null) movieListener.onTransferPaused();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        playing = false;
        paused = false;
        prepared = false;
        index = 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
