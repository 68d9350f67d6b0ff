/*
 * Transcodes a GIF drawable resource into a byte array resource by copying the drawable's backing
 * buffer, which yields the encoded GIF bytes.
 */
package app.image.transform;

import java.nio.ByteBuffer;

import data.ByteArrayResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class ByteBufferTransformer implements ResourceTranscoder {

    @Override
    public Resource transcode(Resource resourceRef, Options request) {
        // Expects a GifDrawable, and any other drawable fails this cast with a ClassCastException.
        GifDrawable drawable = (GifDrawable) resourceRef.get();
        ByteBuffer byteBuffer = drawable.getBuffer();
        byte[] bytes = ByteBufferUtil.toBytes(byteBuffer);
        return new ByteArrayResource(bytes);
    }
}
