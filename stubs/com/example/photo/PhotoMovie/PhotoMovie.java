// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie;

import com.example.photo.PhotoMovie.model.PhotoSource;

/** A photo source played with one transition type; each photo stays PHOTO_DURATION_MS. */
public class PhotoMovie {
    public static final int PHOTO_DURATION_MS = 2000;
    private final PhotoSource photoSource;
    private final PhotoMovieFactory.PhotoMovieType type;

    public PhotoMovie(PhotoSource photoSource, PhotoMovieFactory.PhotoMovieType type) {
        this.photoSource = photoSource;
        this.type = type;
    }

    public PhotoSource getPhotoSource() {
        return photoSource;
    }

    public PhotoMovieFactory.PhotoMovieType getType() {
        return type;
    }

    public int getDuration() {
        return photoSource.size() * PHOTO_DURATION_MS;
    }
}
