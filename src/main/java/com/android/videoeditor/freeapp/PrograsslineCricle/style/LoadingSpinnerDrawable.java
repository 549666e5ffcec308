/*
 * Draws one round-capped orange arc, three quarters of a circle long and sized to its bounds, and
 * turns it by redrawing whenever its level changes.
 */
package com.android.videoeditor.freeapp.PrograsslineCricle.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Indeterminate spinner: a 270 degree arc turned by the level ProgressBar animates. */
public class LoadingSpinnerDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LoadingSpinnerDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFF9800);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The stroke is a tenth of the shorter side, and the diameter is that side minus one
        // stroke, so half the stroke on each side still fits: bounds 100×80 give stroke 8 and
        // diameter 72.
        float stroke = Math.min(b.width(), b.height()) / 10f;
        paint.setStrokeWidth(stroke);
        float size = Math.min(b.width(), b.height()) - stroke;
        oval.set(b.exactCenterX() - size / 2, b.exactCenterY() - size / 2,
                b.exactCenterX() + size / 2, b.exactCenterY() + size / 2);
        // Level 0 to 10000 maps to a start angle of 0 to 360 degrees, so level 2500 starts the arc
        // at 90.
        canvas.drawArc(oval, getLevel() * 360f / 10000f, 270f, false, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Invalidating makes the new level show; returning true reports that the look changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
