/*
 * Draws a grey full ring and, over it, a blue arc starting at the top whose sweep is progress/max
 * of a full turn. Each setter stores its value and schedules a redraw.
 */
package com.learning.hz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around the download icon showing the progress of one courseware item. The centre stays
 * transparent. The default max is 100; callers set the progress before the max, so neither
 * setter clamps or resets the other.
 */
public class RoundProgressBar extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        // postInvalidate rather than invalidate lets the setters be called from a thread other
        // than the UI thread.
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is 3 dp in pixels, e.g. 6 px at density 2.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        float half = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by half the stroke so the ring's outer edge touches the shorter side: a 48 px view
        // at density 2 gives r = 24 - 3 = 21.
        float r = half - stroke / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFDDDDDD);
        canvas.drawCircle(cx, cy, r, paint);
        // Progress is clamped into 0..max only when drawn, and a max of 0 or less draws no arc,
        // which also keeps the division below off zero; progress 150 of max 100 draws a full
        // circle.
        int p = max <= 0 ? 0 : Math.max(0, Math.min(progress, max));
        if (p > 0) {
            paint.setColor(0xFF1E88E5);
            // Start angle -90 is twelve o'clock, and the sweep runs clockwise, so progress 25 of
            // 100 sweeps 90 degrees to three o'clock.
            canvas.drawArc(oval, -90, 360f * p / max, false, paint);
        }
    }
}
