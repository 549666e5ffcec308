/*
 * The builder fixes a 4 dp stroke and a colour array, and build hands both to SegmentDrawable.
 * That drawable draws one gapped arc per colour from its level and scales each colour's alpha by
 * its own.
 */
package com.android.videoeditor.freeapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Spinner drawables for the progress dialogs. */
public class ProgressDrawables {

    /** Builds a spinner of four arcs, one in each given colour, turned by the drawable's level. */
    public static class ProgressDrawableBuilder {
        private final float strokeWidth;
        private int[] colors = {0xFFFFFFFF, 0xFFFFFFFF, 0xFFFF9800, 0xFFFF9800};

        public ProgressDrawableBuilder(Context context) {
            strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        }

        public ProgressDrawableBuilder colors(int[] colors) {
            // Cloned so later changes to the caller's array do not reach built drawables.
            this.colors = colors.clone();
            return this;
        }

        public Drawable build() {
            return new SegmentDrawable(colors, strokeWidth);
        }
    }

    private static class SegmentDrawable extends Drawable {
        private final int[] colors;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private int alpha = 255;

        SegmentDrawable(int[] colors, float strokeWidth) {
            this.colors = colors;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float half = paint.getStrokeWidth() / 2;
            // Inset by half the stroke so the stroke's outer edge stays inside the bounds.
            oval.set(b.left + half, b.top + half, b.right - half, b.bottom - half);
            float start = getLevel() * 360f / 10000f;
            // Four colours give 90 degree slots, each drawn 80 degrees long for a 10 degree gap;
            // level 5000 starts the first at 180. An empty array draws nothing.
            float sweep = 360f / colors.length;
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                // setColor just reset the paint's alpha to the colour's own, so this scales it: an
                // opaque colour after setAlpha(128) draws at 128.
                paint.setAlpha(Math.round(paint.getAlpha() * alpha / 255f));
                canvas.drawArc(oval, start + i * sweep, sweep - 10f, false, paint);
            }
        }

        @Override
        protected boolean onLevelChange(int level) {
            invalidateSelf();
            return true;
        }

        @Override
        public void setAlpha(int alpha) {
            // Kept in a field because each setColor in draw overwrites the paint's alpha.
            this.alpha = alpha;
            invalidateSelf();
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
}
