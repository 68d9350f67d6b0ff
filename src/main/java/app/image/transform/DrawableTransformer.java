/*
 * Sends a drawable resource to one of two transcoders by its runtime type. Bitmap drawables are
 * rewrapped as a pooled bitmap resource and given to the bitmap transcoder, while GIF drawables go
 * unchanged to the drawable transcoder. The two delegates and the pool come from the constructor,
 * so the output type depends on what the caller supplies.
 */
package app.image.transform;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class DrawableTransformer implements ResourceTranscoder {

    /**
     * Delegate that receives GIF drawable resources.
     */
    public final ResourceTranscoder drawableTransformer;
    /**
     * Delegate that receives bitmaps taken out of a BitmapDrawable.
     */
    public final ResourceTranscoder bitmapTransformer;
    /**
     * Pool given to BitmapResource.obtain so the rewrapped bitmap goes back to it when the
     * resource is recycled.
     */
    public final BitmapPool          bitmapPool;

    public DrawableTransformer(BitmapPool  bitmapPool,
                               ResourceTranscoder bitmapTransformer,
                               ResourceTranscoder drawableTransformer) {
        this.bitmapPool = bitmapPool;
        this.bitmapTransformer = bitmapTransformer;
        this.drawableTransformer = drawableTransformer;
    }

    @Override
    public Resource transcode(Resource resourceRef, Options imageRequest) {
        Drawable result = (Drawable) resourceRef.get();
        // Any other drawable type, such as a vector or color drawable, yields null.
        if (result instanceof BitmapDrawable) {
            resourceRef = BitmapResource.obtain(((BitmapDrawable) result).getBitmap(), bitmapPool);
            return bitmapTransformer.transcode(resourceRef, imageRequest);
        } else if (result instanceof GifDrawable) {
            return drawableTransformer.transcode(passThrough(resourceRef), imageRequest);
        }

        return null;
    }

    public static Resource passThrough(Resource resourceRef) {
        return resourceRef;
    }
}
