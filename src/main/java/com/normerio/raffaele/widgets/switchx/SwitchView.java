/*
 * Switch drawn entirely in onDraw, in layers: track fill, optional track stroke, optional shadow,
 * thumb fill, optional thumb stroke, so later layers cover earlier ones. Each appearance setter
 * stores its value and invalidates. Colours default to 0 (transparent) except the white thumbs,
 * and the widths and radius default to 0, so the thumb is invisible until setThumbRadius. A click
 * while enabled flips the state through setChecked and then tells the listener, while setChecked
 * alone tells no one.
 */
package com.normerio.raffaele.widgets.switchx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The "switchx" widget's view: a rounded track with a round thumb at its left (off) or right
 * (on) end, each with its own on/off fill and stroke, the track inset by its padding. A tap
 * toggles it and tells the listener.
 */
public class SwitchView extends View {

    /**
     * Called only from the click handler, after the state has flipped, with the new state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View buttonView, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;
    private int trackOnColor;
    private int trackOffColor;
    private float trackStrokeOnWidth;
    private float trackStrokeOffWidth;
    private int trackStrokeOnColor;
    private int trackStrokeOffColor;
    private int thumbOnColor = 0xFFFFFFFF;
    private int thumbOffColor = 0xFFFFFFFF;
    private float thumbStrokeWidth;
    private int thumbStrokeOnColor;
    private int thumbStrokeOffColor;
    private float thumbRadius;
    /**
     * Left, top, right and bottom, in pixels taken off the view's bounds for the track only.
     */
    private final float[] trackPadding = new float[4];
    private boolean shadow;

    public SwitchView(Context context) {
        super(context);
        // A disabled view ignores taps.
        setOnClickListener(v -> {
            if (isEnabled()) {
                setChecked(!checked);
                if (listener != null) {
                    listener.onCheckedChanged(this, checked);
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes the state without calling the listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setTrackColor(int onColor, int offColor) {
        trackOnColor = onColor;
        trackOffColor = offColor;
        invalidate();
    }

    public void setTrackOnColor(int color) {
        trackOnColor = color;
        invalidate();
    }

    public void setTrackOffColor(int color) {
        trackOffColor = color;
        invalidate();
    }

    /**
     * Sets one width for both states. The separate on and off setters let the widths differ.
     */
    public void setTrackStroke(float width, int onColor, int offColor) {
        trackStrokeOnWidth = width;
        trackStrokeOffWidth = width;
        trackStrokeOnColor = onColor;
        trackStrokeOffColor = offColor;
        invalidate();
    }

    public void setTrackStrokeOnWidth(float width) {
        trackStrokeOnWidth = width;
        invalidate();
    }

    public void setTrackStrokeOffWidth(float width) {
        trackStrokeOffWidth = width;
        invalidate();
    }

    public void setTrackStrokeOnColor(int color) {
        trackStrokeOnColor = color;
        invalidate();
    }

    public void setTrackStrokeOffColor(int color) {
        trackStrokeOffColor = color;
        invalidate();
    }

    public void setTrackPadding(float left, float top, float right, float bottom) {
        trackPadding[0] = left;
        trackPadding[1] = top;
        trackPadding[2] = right;
        trackPadding[3] = bottom;
        invalidate();
    }

    public void setThumbColor(int onColor, int offColor) {
        thumbOnColor = onColor;
        thumbOffColor = offColor;
        invalidate();
    }

    public void setThumbOnColor(int color) {
        thumbOnColor = color;
        invalidate();
    }

    public void setThumbOffColor(int color) {
        thumbOffColor = color;
        invalidate();
    }

    /**
     * A single width serves both states; only the colour follows the state.
     */
    public void setThumbStroke(float width, int onColor, int offColor) {
        thumbStrokeWidth = width;
        thumbStrokeOnColor = onColor;
        thumbStrokeOffColor = offColor;
        invalidate();
    }

    public void setThumbRadius(float radius) {
        thumbRadius = radius;
        invalidate();
    }

    /** A shadow under the thumb. */
    public void showShadow(boolean show) {
        shadow = show;
        invalidate();
    }

    /** The track's colour now (on or off). */
    public int getTrackColor() {
        // The colour follows the current state. onDraw uses the same getters.
        return checked ? trackOnColor : trackOffColor;
    }

    /** The thumb's colour now (on or off). */
    public int getThumbColor() {
        return checked ? thumbOnColor : thumbOffColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is the view minus its padding, and a corner of half its height gives round
        // ends. In a 100×40 view with padding 4, the rect is 4,4,96,36 and the corner 16.
        track.set(trackPadding[0], trackPadding[1], getWidth() - trackPadding[2], getHeight() - trackPadding[3]);
        float corner = track.height() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getTrackColor());
        canvas.drawRoundRect(track, corner, corner, paint);
        // The stroke is drawn only when the current state's width is above 0, centred on the
        // track's edge.
        float stroke = checked ? trackStrokeOnWidth : trackStrokeOffWidth;
        if (stroke > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(checked ? trackStrokeOnColor : trackStrokeOffColor);
            canvas.drawRoundRect(track, corner, corner, paint);
        }
        // The thumb centre sits at mid-height and half the view height in from the left (off) or
        // right (on) edge. Padding is not used here. In a 100×40 view, cx is 20 when off and 80
        // when on.
        float cy = getHeight() / 2f;
        float cx = checked ? getWidth() - getHeight() / 2f : getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        // The shadow is a translucent black circle 1 px wider and 2 px lower, drawn before the
        // thumb so the thumb covers most of it.
        if (shadow) {
            paint.setColor(0x33000000);
            canvas.drawCircle(cx, cy + 2, thumbRadius + 1, paint);
        }
        paint.setColor(getThumbColor());
        canvas.drawCircle(cx, cy, thumbRadius, paint);
        // The thumb stroke is drawn only when its width is above 0, with the colour of the current
        // state.
        if (thumbStrokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(thumbStrokeWidth);
            paint.setColor(checked ? thumbStrokeOnColor : thumbStrokeOffColor);
            canvas.drawCircle(cx, cy, thumbRadius, paint);
        }
    }
}
