// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie;

import com.example.photo.PhotoMovie.model.PhotoSource;

public class PhotoMovieFactory {
    public enum PhotoMovieType {
        HORIZONTAL_TRANS, VERTICAL_TRANS, WINDOW, GRADIENT, SCALE_TRANS, THAW, SCALE
    }

    public static PhotoMovie generatePhotoMovie(PhotoSource source, PhotoMovieType type) {
        return new PhotoMovie(source, type);
    }
}
