// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie.render;

import com.example.photo.PhotoMovie.PhotoMovie;

/** Holds the movie being rendered; draws nothing. */
public class MovieRenderer {
    private PhotoMovie photoMovie;

    public MovieRenderer() {
    }

    /** A renderer for recording, sharing the surface of the given one. */
    public MovieRenderer(MovieRenderer source) {
    }

    public void setPhotoMovie(PhotoMovie movie) {
        photoMovie = movie;
    }

    public PhotoMovie getPhotoMovie() {
        return photoMovie;
    }
}
