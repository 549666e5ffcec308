package com.android.videoeditor.freeapp.Movie_maker.widget;

import com.example.photo.PhotoMovie.PhotoMovieFactory;

/** One entry of the transition menu: its picture, its name and the movie type it applies. */
public class TransitionItem {
    public int image;
    public String name;
    public PhotoMovieFactory.PhotoMovieType transitionType;

    public TransitionItem(int image, String name, PhotoMovieFactory.PhotoMovieType transitionType) {
        this.image = image;
        this.name = name;
        this.transitionType = transitionType;
    }
}
