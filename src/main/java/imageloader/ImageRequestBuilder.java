package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import e4.o_2;

import m4.g_2;

import x3.j_2;

/**
 * Narrows the return type of each chained method so calls can be chained without casts. Each cast
 * holds only while the superclass returns this builder or another object of this class. Otherwise
 * it throws ClassCastException.
 */
public class ImageRequestBuilder extends RequestBuilder {

    /**
     * ImageRequestManager.a(Class) creates builders through this constructor and passes itself as
     * the request manager.
     */
    public ImageRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager,
                        Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder m0(g_2 requestListener) {
        return (ImageRequestBuilder) super.m0(requestListener);
    }

    @Override
    public ImageRequestBuilder a(m4.a_2 requestOptions) {
        return (ImageRequestBuilder) super.a(requestOptions);
    }

    @Override
    public ImageRequestBuilder clone() {
        // Narrowed so a cloned builder can be configured further and keep this type.
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public ImageRequestBuilder e(Class clazz) {
        return (ImageRequestBuilder) super.e(clazz);
    }

    @Override
    public ImageRequestBuilder f(j_2 requestOptions) {
        return (ImageRequestBuilder) super.f(requestOptions);
    }

    @Override
    public ImageRequestBuilder g() {
        return (ImageRequestBuilder) super.g();
    }

    @Override
    public ImageRequestBuilder h() {
        return (ImageRequestBuilder) super.h();
    }

    @Override
    public ImageRequestBuilder i(o_2 diskCacheStrategy) {
        return (ImageRequestBuilder) super.i(diskCacheStrategy);
    }

    @Override
    public ImageRequestBuilder z0(Object model) {
        return (ImageRequestBuilder) super.z0(model);
    }

    @Override
    public ImageRequestBuilder R() {
        return (ImageRequestBuilder) super.R();
    }

    @Override
    public ImageRequestBuilder S() {
        return (ImageRequestBuilder) super.S();
    }

    @Override
    public ImageRequestBuilder T() {
        return (ImageRequestBuilder) super.T();
    }

    @Override
    public ImageRequestBuilder U() {
        return (ImageRequestBuilder) super.U();
    }

    @Override
    public ImageRequestBuilder X(int width, int height) {
        return (ImageRequestBuilder) super.X(width, height);
    }

    @Override
    public ImageRequestBuilder Y(Drawable drawable) {
        return (ImageRequestBuilder) super.Y(drawable);
    }

    @Override
    public ImageRequestBuilder Z(Priority adjustedPriority) {
        return (ImageRequestBuilder) super.Z(adjustedPriority);
    }

    @Override
    public ImageRequestBuilder d0(v3.g_2 option, Object value) {
        return (ImageRequestBuilder) super.d0(option, value);
    }

    @Override
    public ImageRequestBuilder e0(v3.f_2 decodeFormat) {
        return (ImageRequestBuilder) super.e0(decodeFormat);
    }

    @Override
    public ImageRequestBuilder f0(float sizeMultiplier) {
        return (ImageRequestBuilder) super.f0(sizeMultiplier);
    }

    @Override
    public ImageRequestBuilder g0(boolean isCacheable) {
        return (ImageRequestBuilder) super.g0(isCacheable);
    }

    @Override
    public ImageRequestBuilder j0(v3.l_2 transformation) {
        return (ImageRequestBuilder) super.j0(transformation);
    }

    @Override
    public ImageRequestBuilder l0(boolean isTransformationAllowed) {
        return (ImageRequestBuilder) super.l0(isTransformationAllowed);
    }
}
