// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie.model;

import android.content.Context;

/** One photo of a movie: its path or uri and the state value the caller passed. */
public abstract class PhotoData {
    private final String uri;
    private final int state;

    public PhotoData(Context context, String uri, int state) {
        this.uri = uri;
        this.state = state;
    }

    public String getUri() {
        return uri;
    }

    public int getState() {
        return state;
    }
}
