package app.image.transform;

import java.nio.ByteBuffer;

import data.ByteArrayResource;

import app.image.drawable.ByteBufferDrawable;

import app.util.ByteBufferUtils;

import app.image.request.ImageRequest;

import app.image.resource.ResourceRef;

public class ByteBufferTransformer implements ResourceTransformer {

    @Override
    public ResourceRef transform(ResourceRef resourceRef, ImageRequest request) {
        ByteBufferDrawable drawable = (ByteBufferDrawable) resourceRef.get();
        ByteBuffer byteBuffer = drawable.getByteBuffer();
        byte[] bytes = ByteBufferUtils.toByteArray(byteBuffer);
        return new ByteArrayResource(bytes);
    }
}
