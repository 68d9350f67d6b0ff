package imageloader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

import e4.o_2;

import m4.h_2;

import v3.g_2;
import v3.l_2;

import x3.j_2;

/**
 * Each override only narrows the return type, so chained calls keep the ImageRequestOptions type
 * without casts at the call site. A cast throws ClassCastException if the superclass method
 * returns an object of another class.
 */
public final class ImageRequestOptions extends h_2 {

    @Override
    public ImageRequestOptions X(int width, int height) {
        return (ImageRequestOptions) super.X(width, height);
    }

    @Override
    public ImageRequestOptions Y(Drawable drawable) {
        return (ImageRequestOptions) super.Y(drawable);
    }


    @Override
    public ImageRequestOptions Z(Priority adjustedPriority) {
        return (ImageRequestOptions) super.Z(adjustedPriority);
    }

    @Override
    public ImageRequestOptions d0(g_2 option, Object value) {
        return (ImageRequestOptions) super.d0(option, value);
    }

    @Override
    public ImageRequestOptions e0(v3.f_2 decodeFormat) {
        return (ImageRequestOptions) super.e0(decodeFormat);
    }

    @Override
    public ImageRequestOptions f0(float sizeMultiplier) {
        return (ImageRequestOptions) super.f0(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions g0(boolean isCacheable) {
        return (ImageRequestOptions) super.g0(isCacheable);
    }

    @Override
    public ImageRequestOptions j0(l_2 transformation) {
        return (ImageRequestOptions) super.j0(transformation);
    }

    @Override
    public ImageRequestOptions l0(boolean isTransformationAllowed) {
        return (ImageRequestOptions) super.l0(isTransformationAllowed);
    }

    /**
     * ImageRequestManager calls this on a new instance to wrap options that are not yet
     * ImageRequestOptions.
     */
    @Override
    public ImageRequestOptions a(m4.a_2 other) {
        return (ImageRequestOptions) super.a(other);
    }

    @Override
    public ImageRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }

    /**
     * Returns the subclass type, so a copy can be changed and chained like the original.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions e(Class clazz) {
        return (ImageRequestOptions) super.e(clazz);
    }

    @Override
    public ImageRequestOptions f(j_2 requestOptions) {
        return (ImageRequestOptions) super.f(requestOptions);
    }

    @Override
    public ImageRequestOptions h() {
        return (ImageRequestOptions) super.h();
    }

    @Override
    public ImageRequestOptions i(o_2 diskCacheStrategy) {
        return (ImageRequestOptions) super.i(diskCacheStrategy);
    }

    @Override
    public ImageRequestOptions R() {
        return (ImageRequestOptions) super.R();
    }

    @Override
    public ImageRequestOptions S() {
        return (ImageRequestOptions) super.S();
    }

    @Override
    public ImageRequestOptions T() {
        return (ImageRequestOptions) super.T();
    }

    @Override
    public ImageRequestOptions U() {
        return (ImageRequestOptions) super.U();
    }
}
