/*
 * Keeps a float range and a selected pair inside it, maps values to x positions across the padded
 * width, and lets a touch drag whichever thumb is nearer. Setters only store values; apply turns
 * them into the selection. Each selection change calls the change listener with both ends rounded
 * to Long, and lifting a finger after a drag calls the final listener once.
 */
package com.android.videoeditor.freeapp.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Two-thumb range bar; values are reported as whole Long milliseconds. */
public class CrystalRangeSeekbar extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    /**
     * NaN marks a start value that was never set.
     */
    private float minStartValue = Float.NaN;
    private float maxStartValue = Float.NaN;
    private float selectedMin = 0f;
    private float selectedMax = 100f;

    private OnRangeChangeListener changeListener;
    private OnFinalValueListener finalListener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;
    /** 0 none, 1 min thumb, 2 max thumb. */
    private int dragging;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 4 * density;
        barPaint.setColor(0xFFC6C6C6);
        rangePaint.setColor(0xFFFF9800);
        thumbPaint.setColor(0xFFFF9800);
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        minValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        maxValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStartValue = value;
        return this;
    }

    /** Takes the values set above: the selection starts at the start values (or the ends). */
    public void apply() {
        // With range 0 to 100 and starts 80 and 30 this gives 80 and 30, then the next line pulls
        // the min down to 30.
        selectedMin = clamp(Float.isNaN(minStartValue) ? minValue : minStartValue);
        selectedMax = clamp(Float.isNaN(maxStartValue) ? maxValue : maxStartValue);
        if (selectedMin > selectedMax) selectedMin = selectedMax;
        notifyChange();
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeChangeListener listener) {
        changeListener = listener;
        // The new listener is told the current selection at once.
        notifyChange();
    }

    public void setOnRangeSeekbarFinalValueListener(OnFinalValueListener listener) {
        finalListener = listener;
    }

    /**
     * If minValue exceeds maxValue, every value clamps to minValue.
     */
    private float clamp(float v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private Long reported(float v) {
        // Rounds half up: 12.5 reports 13 and 12.4 reports 12.
        return Long.valueOf(Math.round((double) v));
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.valueChanged(reported(selectedMin), reported(selectedMax));
        }
    }

    private float left() {
        // Thumb centres stay one radius inside the padding so the circles are not cut off at the
        // ends.
        return getPaddingLeft() + thumbRadius;
    }

    private float span() {
        // At least 1 so toValue never divides by zero, as before layout when getWidth is 0.
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - left());
    }

    private float toX(float value) {
        float range = maxValue - minValue;
        // At density 1 with no padding, width 220 and range 0 to 100, left is 10 and span 200, so
        // value 25 lands at x 60. An empty or inverted range puts every value at the left end.
        return left() + (range <= 0 ? 0 : (value - minValue) / range * span());
    }

    private float toValue(float x) {
        // Inverse of toX with clamping: x 60 gives back 25, and touches past either end give the
        // range limits.
        return clamp(minValue + (x - left()) / span() * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for a whole thumb plus vertical padding; the width takes what the parent
        // offers.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the area inside the padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = barHeight / 2;
        canvas.drawRect(left(), cy - half, left() + span(), cy + half, barPaint);
        float x1 = toX(selectedMin);
        float x2 = toX(selectedMax);
        canvas.drawRect(x1, cy - half, x2, cy + half, rangePaint);
        // Thumbs are drawn after the bars so they sit on top.
        canvas.drawCircle(x1, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(x2, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar handles no touches.
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When both thumbs sit at x 60, a touch at 50 drags the min thumb and one at 70
                // the max, so overlapping thumbs can still be pulled apart either way.
                float d1 = Math.abs(x - toX(selectedMin));
                float d2 = Math.abs(x - toX(selectedMax));
                // On equal distance, the side of the touch picks the thumb.
                dragging = d1 < d2 || (d1 == d2 && x < toX(selectedMin)) ? 1 : 2;
                // Keeps a scrolling parent from taking over the gesture during the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The chosen thumb jumps to the touch point at once.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging != 0) {
                    moveThumb(x);
                    dragging = 0;
                    if (finalListener != null) {
                        finalListener.finalValue(reported(selectedMin), reported(selectedMax));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag without a final report.
                dragging = 0;
                return true;
        }
        // Any other action, such as a second finger, gets View's default handling.
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float v = toValue(x);
        if (dragging == 1) {
            // Each thumb stops at the other: with the max at 40, dragging the min to 70 leaves it
            // at 40.
            selectedMin = Math.min(v, selectedMax);
        } else {
            selectedMax = Math.max(v, selectedMin);
        }
        notifyChange();
        invalidate();
    }
}
