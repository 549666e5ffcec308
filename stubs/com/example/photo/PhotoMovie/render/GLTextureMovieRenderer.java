// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie.render;

/** Renderer bound to a GLTextureView. */
public class GLTextureMovieRenderer extends MovieRenderer {
    private final GLTextureView textureView;

    public GLTextureMovieRenderer(GLTextureView textureView) {
        this.textureView = textureView;
    }
}
