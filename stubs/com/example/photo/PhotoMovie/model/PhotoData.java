// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie.model;

import android.content.Context;

/** One photo of a movie: its path or uri. */
public abstract class PhotoData {
    private final String uri;

    public PhotoData(Context context, String uri, int state) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
