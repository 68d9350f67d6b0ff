/*
 * Draws a ring chart from a progress stored in 0..100. Each setter stores its value and calls
 * invalidate, and onDraw rebuilds the ring's square from the current size and line width on each
 * pass.
 */
package com.normerio.raffaele.widgets.circlechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring chart: a full ring in the track colour and, from the top clockwise, an arc for the
 * progress (0 to 100) in the progress colour.
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int progressColor = 0xFF1677FF;
    private int trackColor = 0xFFE5E5E5;
    private float lineWidth = 8;

    public CircleProgress(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Clamped to 0..100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setLineWidth(float width) {
        lineWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by half the stroke so the ring stays inside the view, using the shorter side. In
        // a 200×120 view with width 8, the oval spans 4..116, anchored top-left.
        float inset = lineWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(trackColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // The sweep is progress × 3.6 degrees from -90 (the top), e.g. 25 gives 90° and ends at
        // the right.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
