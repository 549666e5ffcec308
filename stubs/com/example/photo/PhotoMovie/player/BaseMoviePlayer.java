// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie.player;

/** Holds the listener told about playback. */
public abstract class BaseMoviePlayer {
    public interface MovieListener {
        void onTransferStarted();

        void onTransferPaused();

        void onTransferResumed();

        void onTransferFinished();

        void onIndexChanged(int index);
    }

    protected MovieListener movieListener;

    public void setMovieListener(MovieListener listener) {
        movieListener = listener;
    }
}
