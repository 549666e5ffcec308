// Stand-in for the waveform library's WaveView: draws a moving sine line while running.
package com.dnkilic.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private int waveWidth;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
    }

    /** Clears the wave. */
    public void b() {
        running = false;
        invalidate();
    }

    /** Starts the wave, one period across the screen width. */
    public void a(DisplayMetrics metrics) {
        waveWidth = metrics.widthPixels;
        running = true;
        invalidate();
    }

    /** Stops the wave. */
    public void a() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running || getWidth() == 0) {
            return;
        }
        float mid = getHeight() / 2f;
        float amplitude = mid * 0.8f;
        float period = waveWidth > 0 ? waveWidth : getWidth();
        double phase = SystemClock.uptimeMillis() / 150.0;
        path.reset();
        for (int x = 0; x <= getWidth(); x += 4) {
            float y = mid + amplitude * (float) Math.sin(2 * Math.PI * x / period + phase);
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
        postInvalidateDelayed(40);
    }
}
