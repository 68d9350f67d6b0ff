/*
 * Glide decoder that turns SVG input streams into bitmaps. handles accepts a stream only when its
 * first byte is '<' and "<svg" starts somewhere in the first 1024 bytes. decode reads the whole
 * stream, renders it through SvgConvert at the requested width and height, and wraps the bitmap in
 * a BitmapResource tied to the pool. A failure of any kind during decode returns null instead of
 * throwing.
 */
package app.svg;

import android.graphics.Bitmap;

import com.normerio.raffaele.jni.svg.SvgConvert;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class SvgDecoder implements ResourceDecoder<InputStream, Bitmap> {

    /**
     * Passed to BitmapResource.obtain so the returned resource is tied to Glide's bitmap pool.
     */
    public final BitmapPool bitmapPool;

    public SvgDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    public static final ByteString SVG_START = ByteString.Companion.encodeUtf8("<svg");
    /**
     * Opening bracket that the data must start with.
     */
    public static final ByteString TAG_START = ByteString.Companion.encodeUtf8("<");

    @Override
    public Resource<Bitmap> decode(InputStream source, int width, int height, Options options) {
        try {
            // The whole stream is read into memory, because SvgConvert takes a byte array.
            byte svgData[] = Okio.buffer(Okio.source(source)).readByteArray();

            Bitmap bitmap = SvgConvert.convertToBitmap(svgData, width, height);
            return BitmapResource.obtain(bitmap, bitmapPool);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        ByteString pattern = TAG_START;
        BufferedSource bufferedSource = Okio.buffer(Okio.source(source));
        if (!bufferedSource.rangeEquals(0, pattern)) {
            return false;
        } else {
            // The first-byte check cheaply rejects non-markup data before the bounded scan over
            // bytes 0 to 1024.
            return indexOfSvgTag(bufferedSource, 0, 1024) != -1;
        }
    }

    public final long indexOfSvgTag(BufferedSource source, long fromIndex, long toIndex) throws IOException {
        ByteString bytes = SVG_START;
        int size = bytes.size();
        if (size <= 0) {
            throw new IOException("bytes is empty");
        } else {
            byte b0 = bytes.getByte(0);
            // With toIndex 1024 and the 4-byte "<svg", limit is 1020, so the scan looks for '<'
            // only at offsets 0 through 1019.
            long limit = toIndex - size;
            long i = fromIndex;
            while (true) {
                if (i >= limit) {
                    return -1;
                } else {
                    // Jumps to the next '<' and then checks the whole pattern there; on a mismatch
                    // it resumes one byte later. In "<?xml?><svg" the '<' at offset 0 fails and
                    // the match is found at offset 7.
                    long offset = source.indexOf(b0, i, limit);
                    if (offset == -1) {
                        return -1;
                    } else if (source.rangeEquals(offset, SVG_START)) {
                        return offset;
                    } else {
                        i = offset + 1;
                    }
                }
            }
        }
    }
}
