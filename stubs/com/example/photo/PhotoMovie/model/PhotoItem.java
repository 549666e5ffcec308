// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie.model;

import android.content.Context;

public class PhotoItem extends PhotoData {
    public PhotoItem(Context context, String uri, int state) {
        super(context, uri, state);
    }
}
