/*
 * Final RequestOptions subclass whose chainable methods return ImageRequestOptions, so option
 * chains keep this type. Every override calls super and casts the result, changing no behaviour.
 * ImageRequestManager stores its default options only in this type, copying any other
 * RequestOptions into a new instance through apply. The casts hold because these methods return
 * the options object itself or a clone, and cloning keeps the runtime class.
 */
package imageloader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Being final, no further subclass can widen these return types again.
 */
public final class ImageRequestOptions extends RequestOptions {

    @Override
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    public ImageRequestOptions placeholder(Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }


    @Override
    public ImageRequestOptions priority(Priority adjustedPriority) {
        return (ImageRequestOptions) super.priority(adjustedPriority);
    }

    @Override
    public ImageRequestOptions set(Option option, Object value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    /**
     * The Key argument becomes the cache signature of requests using these options.
     */
    @Override
    public ImageRequestOptions signature(com.bumptech.glide.load.Key decodeFormat) {
        return (ImageRequestOptions) super.signature(decodeFormat);
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Passing true skips the memory cache; the parameter name does not change that.
     */
    @Override
    public ImageRequestOptions skipMemoryCache(boolean isCacheable) {
        return (ImageRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @Override
    public ImageRequestOptions transform(Transformation transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    /**
     * The boolean switches the animation pool on or off, whatever its parameter name says.
     */
    @Override
    public ImageRequestOptions useAnimationPool(boolean isTransformationAllowed) {
        return (ImageRequestOptions) super.useAnimationPool(isTransformationAllowed);
    }

    /**
     * Copies the settings made on other onto this instance, so ImageRequestManager can turn plain
     * options into this type.
     */
    @Override
    public ImageRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions other) {
        return (ImageRequestOptions) super.apply(other);
    }

    /**
     * Unlike the optional variants below, this crop is required; the optional ones are skipped for
     * resource types they cannot transform.
     */
    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    /**
     * Object cloning keeps the runtime class, so the copy is still ImageRequestOptions.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions decode(Class clazz) {
        return (ImageRequestOptions) super.decode(clazz);
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy requestOptions) {
        return (ImageRequestOptions) super.diskCacheStrategy(requestOptions);
    }

    @Override
    public ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    /**
     * The argument is the downsample strategy, whatever its parameter is called.
     */
    @Override
    public ImageRequestOptions downsample(DownsampleStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.downsample(diskCacheStrategy);
    }

    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }
}
