package app.image.transform;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.image.bitmap.BitmapUtils;

import app.image.drawable.ByteBufferDrawable;

import app.image.request.ImageRequest;

import app.image.resource.ResourceRef;

import app.image.pool.BitmapPool;

public final class DrawableTransformer implements ResourceTransformer {

    public final ResourceTransformer drawableTransformer;
    public final ResourceTransformer bitmapTransformer;
    public final BitmapPool          bitmapPool;

    public DrawableTransformer(BitmapPool  bitmapPool,
                               ResourceTransformer bitmapTransformer,
                               ResourceTransformer drawableTransformer) {
        this.bitmapPool = bitmapPool;
        this.bitmapTransformer = bitmapTransformer;
        this.drawableTransformer = drawableTransformer;
    }

    @Override
    public ResourceRef transform(ResourceRef resourceRef, ImageRequest imageRequest) {
        Drawable result = (Drawable) resourceRef.get();
        if (result instanceof BitmapDrawable) {
            resourceRef = BitmapUtils.wrapBitmap(((BitmapDrawable) result).getBitmap(), bitmapPool);
            return bitmapTransformer.transform(resourceRef, imageRequest);
        } else if (result instanceof ByteBufferDrawable) {
            return drawableTransformer.transform(passThrough(resourceRef), imageRequest);
        }

        return null;
    }

    public static ResourceRef passThrough(ResourceRef resourceRef) {
        return resourceRef;
    }
}
