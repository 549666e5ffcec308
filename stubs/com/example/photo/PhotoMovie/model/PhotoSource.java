// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie.model;

import java.util.ArrayList;
import java.util.List;

/** The photos of a movie, in play order. */
public class PhotoSource {
    private final List<PhotoData> photos;

    public PhotoSource(List<PhotoData> photos) {
        this.photos = new ArrayList<>(photos);
    }

    public int size() {
        return photos.size();
    }

    public PhotoData get(int index) {
        return photos.get(index);
    }
}
