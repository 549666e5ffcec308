/*
 * Lets MoviePresenter reach its host screen: the GL surface to render into, a place to send the
 * transition list, and the Activity it needs for context and UI-thread work.
 */
package com.android.videoeditor.freeapp.Movie_maker;

import android.app.Activity;

import com.android.videoeditor.freeapp.Movie_maker.widget.TransitionItem;
import com.example.photo.PhotoMovie.render.GLTextureView;

import java.util.List;

public interface MovieMakerView {
    GLTextureView getTextureView();
    void setItemList(List<TransitionItem> list);
    Activity getActivity();
}
