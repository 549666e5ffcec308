// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The preview surface. */
public class GLTextureView extends TextureView {
    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
