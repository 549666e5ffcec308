/*
 * Gives a determinate horizontal ProgressBar a grey rounded track and an orange rounded bar built
 * in code, in place of the style's progress drawable.
 */
package com.android.videoeditor.freeapp.Prograssbaar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

/** Horizontal progress bar with rounded ends. */
public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // 8 dp corner radius in pixels.
        float radius = 8 * getResources().getDisplayMetrics().density;
        GradientDrawable track = new GradientDrawable();
        track.setCornerRadius(radius);
        track.setColor(0xFFE0E0E0);
        GradientDrawable bar = new GradientDrawable();
        bar.setCornerRadius(radius);
        bar.setColor(0xFFFF9800);
        // The bar is clipped from its start edge by level: progress 50 of max 100 becomes level
        // 5000 and shows the left half.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track,
                new ClipDrawable(bar, Gravity.START, ClipDrawable.HORIZONTAL)});
        // ProgressBar looks up the layer tagged android.R.id.progress to set its level on.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        setIndeterminate(false);
        setProgressDrawable(layers);
    }
}
