/*
 * Narrows the return type of Glide's chainable RequestBuilder methods, so a chain started from
 * ImageRequestManager stays typed as ImageRequestBuilder. Each override only calls the same method
 * on super and casts the result, adding or changing no option. The casts hold because these
 * methods return the builder itself or a clone of it, and cloning keeps the runtime class.
 */
package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * ImageRequestManager.as creates instances, passing its Glide, itself, the resource class and its
 * context.
 */
public class ImageRequestBuilder extends RequestBuilder {

    /**
     * transcodeClass is the resource type the request yields, such as Bitmap or Drawable.
     */
    public ImageRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager,
                        Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder listener(RequestListener requestListener) {
        return (ImageRequestBuilder) super.listener(requestListener);
    }

    @Override
    public ImageRequestBuilder apply(com.bumptech.glide.request.BaseRequestOptions requestOptions) {
        return (ImageRequestBuilder) super.apply(requestOptions);
    }

    /**
     * Object cloning keeps the runtime class, so a copied builder is still this type and the cast
     * cannot fail.
     */
    @Override
    public ImageRequestBuilder clone() {
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public ImageRequestBuilder decode(Class clazz) {
        return (ImageRequestBuilder) super.decode(clazz);
    }

    /**
     * The argument is the disk cache strategy, whatever its parameter is called.
     */
    @Override
    public ImageRequestBuilder diskCacheStrategy(DiskCacheStrategy requestOptions) {
        return (ImageRequestBuilder) super.diskCacheStrategy(requestOptions);
    }

    @Override
    public ImageRequestBuilder dontAnimate() {
        return (ImageRequestBuilder) super.dontAnimate();
    }

    @Override
    public ImageRequestBuilder dontTransform() {
        return (ImageRequestBuilder) super.dontTransform();
    }

    /**
     * The argument is the downsample strategy, whatever its parameter is called.
     */
    @Override
    public ImageRequestBuilder downsample(DownsampleStrategy diskCacheStrategy) {
        return (ImageRequestBuilder) super.downsample(diskCacheStrategy);
    }

    @Override
    public ImageRequestBuilder load(Object model) {
        return (ImageRequestBuilder) super.load(model);
    }

    @Override
    public ImageRequestBuilder optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestBuilder optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public ImageRequestBuilder optionalCircleCrop() {
        return (ImageRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public ImageRequestBuilder optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public ImageRequestBuilder override(int width, int height) {
        return (ImageRequestBuilder) super.override(width, height);
    }

    @Override
    public ImageRequestBuilder placeholder(Drawable drawable) {
        return (ImageRequestBuilder) super.placeholder(drawable);
    }

    @Override
    public ImageRequestBuilder priority(Priority adjustedPriority) {
        return (ImageRequestBuilder) super.priority(adjustedPriority);
    }

    @Override
    public ImageRequestBuilder set(Option option, Object value) {
        return (ImageRequestBuilder) super.set(option, value);
    }

    /**
     * The Key argument becomes the request's cache signature.
     */
    @Override
    public ImageRequestBuilder signature(com.bumptech.glide.load.Key decodeFormat) {
        return (ImageRequestBuilder) super.signature(decodeFormat);
    }

    @Override
    public ImageRequestBuilder sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Passing true skips the memory cache; the parameter name does not change that.
     */
    @Override
    public ImageRequestBuilder skipMemoryCache(boolean isCacheable) {
        return (ImageRequestBuilder) super.skipMemoryCache(isCacheable);
    }

    @Override
    public ImageRequestBuilder transform(Transformation transformation) {
        return (ImageRequestBuilder) super.transform(transformation);
    }

    /**
     * The boolean switches the animation pool on or off, whatever its parameter name says.
     */
    @Override
    public ImageRequestBuilder useAnimationPool(boolean isTransformationAllowed) {
        return (ImageRequestBuilder) super.useAnimationPool(isTransformationAllowed);
    }
}
