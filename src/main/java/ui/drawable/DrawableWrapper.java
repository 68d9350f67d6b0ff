/*
 * Wraps one delegate Drawable and forwards drawing, sizing, state, level, alpha, filter and tint
 * calls to it. The tint, auto-mirror and hotspot calls go through DrawableCompat. The wrapper
 * registers itself as the delegate's callback. It re-issues the delegate's invalidate, schedule
 * and unschedule requests as its own, so the host sees them coming from the wrapper. Most
 * forwarding methods dereference drawable without a null check, so they require a delegate to be
 * set.
 */
package ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public abstract class DrawableWrapper extends Drawable implements Drawable.Callback {

	public Drawable drawable;

	public DrawableWrapper(Drawable drawable) {
		setDrawable(drawable);
	}

	/**
	 * The old delegate's callback is cleared before the swap, so it can no longer invalidate or
	 * schedule through this wrapper. A null argument leaves the wrapper with no delegate.
	 */
	public void setDrawable(Drawable dr) {
		if (drawable != null) {
			drawable.setCallback(null);
		}
		this.drawable = dr;
		if (drawable != null) {
			drawable.setCallback(this);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		drawable.draw(canvas);
	}

	@Override
	public int getChangingConfigurations() {
		return drawable.getChangingConfigurations();
	}

	@Override
	public Drawable getCurrent() {
		return drawable.getCurrent();
	}

	@Override
	public int getIntrinsicHeight() {
		return drawable.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		return drawable.getIntrinsicWidth();
	}

	@Override
	public int getMinimumHeight() {
		return drawable.getMinimumHeight();
	}

	@Override
	public int getMinimumWidth() {
		return drawable.getMinimumWidth();
	}

	@Override
	public int getOpacity() {
		return drawable.getOpacity();
	}

	@Override
	public boolean getPadding(Rect padding) {
		return drawable.getPadding(padding);
	}

	@Override
	public int[] getState() {
		return drawable.getState();
	}

	@Override
	public Region getTransparentRegion() {
		return drawable.getTransparentRegion();
	}

	/**
	 * The who argument is ignored; invalidateSelf passes the request to this wrapper's own
	 * callback, such as the hosting view.
	 */
	@Override
	public void invalidateDrawable(Drawable who) {
		invalidateSelf();
	}

	@Override
	public boolean isAutoMirrored() {
		return androidx.core.graphics.drawable.DrawableCompat.isAutoMirrored(drawable);
	}

	@Override
	public boolean isStateful() {
		return drawable.isStateful();
	}

	@Override
	public void jumpToCurrentState() {
		drawable.jumpToCurrentState();
	}

	/**
	 * Forwarding bounds keeps the delegate drawing inside the same rectangle as the wrapper.
	 */
	@Override
	public void onBoundsChange(Rect bounds) {
		drawable.setBounds(bounds);
	}

	/**
	 * Returns the delegate's answer, which Drawable.setLevel uses to decide whether a redraw is
	 * needed.
	 */
	@Override
	public boolean onLevelChange(int level) {
		return drawable.setLevel(level);
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		// Rescheduling under the wrapper lets the host, which only knows the wrapper, run the
		// delegate's animation frames.
		scheduleSelf(what, when);
	}

	@Override
	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}

	@Override
	public void setAutoMirrored(boolean mirrored) {
		androidx.core.graphics.drawable.DrawableCompat.setAutoMirrored(drawable, mirrored);
	}

	@Override
	public void setChangingConfigurations(int configs) {
		drawable.setChangingConfigurations(configs);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		drawable.setColorFilter(cf);
	}

	@Override
	public void setDither(boolean dither) {
		drawable.setDither(dither);
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		drawable.setFilterBitmap(filter);
	}

	@Override
	public void setHotspot(float x, float y) {
		androidx.core.graphics.drawable.DrawableCompat.setHotspot(drawable, x, y);
	}

	@Override
	public void setHotspotBounds(int left, int top, int right, int bottom) {
		androidx.core.graphics.drawable.DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
	}

	@Override
	public boolean setState(int[] stateSet) {
		return drawable.setState(stateSet);
	}

	@Override
	public void setTint(int tint) {
		androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
	}

	@Override
	public void setTintList(ColorStateList tint) {
		androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, tint);
	}

	@Override
	public void setTintMode(PorterDuff.Mode tintMode) {
		androidx.core.graphics.drawable.DrawableCompat.setTintMode(drawable, tintMode);
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		// Because of the short-circuit ||, the delegate's setVisible runs only when super reports
		// no change in visibility.
		return super.setVisible(visible, restart) || drawable.setVisible(visible, restart);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		unscheduleSelf(what);
	}
}
