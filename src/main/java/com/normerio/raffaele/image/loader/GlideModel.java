/*
 * Extends the base Glide setup: after the base registrations it adds a loader that turns a
 * PathModel into an InputStream and an SVG decoder from InputStream to Bitmap.
 */
package com.normerio.raffaele.image.loader;

import android.content.Context;
import android.graphics.Bitmap;

import app.fetch.PathModel;
import app.fetch.PathModelLoaderFactory;
import app.svg.SvgDecoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import imagemodule.BaseGlideModule;

public class GlideModel extends BaseGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        registry.append(PathModel.class, InputStream.class, new PathModelLoaderFactory(context));
        // Prepended rather than appended, so this decoder is tried before any decoders already
        // registered for streams to bitmaps.
        registry.prepend(InputStream.class, Bitmap.class, new SvgDecoder(glide.getBitmapPool()));
    }
}
