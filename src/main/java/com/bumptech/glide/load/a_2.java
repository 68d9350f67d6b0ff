/*
 * Finds an image's orientation or type by asking each ImageHeaderParser in list order and
 * returning the first real answer, where -1 or UNKNOWN means "no answer". Each public entry point
 * wraps its source (an InputStream, a ByteBuffer or a ParcelFileDescriptorRewinder) in a reader.
 * The reader runs one parser and then puts the source back, so every parser starts reading at the
 * same place. getOrientationInternal and getTypeInternal run the loop over the parsers, and the
 * two reader interfaces are the only link between those loops and the source handling. A null
 * stream or buffer returns -1 or UNKNOWN at once and calls no parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

public abstract class a_2 {
    /**
     * A stream without mark support is wrapped in a RecyclableBufferedInputStream backed by the
     * pool, so that every parser attempt can be reset to the same start.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        final InputStream markingStream;
        if (!is.markSupported()) {
            markingStream = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            markingStream = is;
        }

        // The read limit is 5 * 1024 * 1024 = 5,242,880 bytes. Under the InputStream contract,
        // reset() may fail if a parser reads more than this before the mark is restored.
        markingStream.mark(5 * 1024 * 1024);
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markingStream, byteArrayPool);
                } finally {
                    // Placed in finally so the next parser starts at the mark even after this one
                    // throws. The exception still propagates and ends the loop.
                    markingStream.reset();
                }
            }
        });
    }

    /**
     * Stops at the first parser that gives something other than -1. With parsers [A, B], where A
     * returns -1 and B returns 6, the result is 6 and no later parser runs. An empty list returns
     * -1.
     */
    public static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader parser) throws IOException {
        for (int i = 0, size = parsers.size(); i < size; ++i) {
            int orientation = parser.getOrientationAndRewind(parsers.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Works the same way as the InputStream orientation lookup, but calls parser.getType, which
     * takes no pool.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        final InputStream markingStream;
        if (!is.markSupported()) {
            markingStream = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            markingStream = is;
        }

        markingStream.mark(5 * 1024 * 1024);
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markingStream);
                } finally {
                    markingStream.reset();
                }
            }
        });
    }

    /**
     * A ByteBuffer needs no mark, because ByteBufferUtil.rewind in finally restores it after each
     * parser, whether that parser returns or throws.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(byteBuffer);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> parsers, TypeReader parser) throws IOException {
        // Same rule as getOrientationInternal, with UNKNOWN in place of -1. An empty list yields UNKNOWN.
        for (int i = 0, size = parsers.size(); i < size; ++i) {
            ImageHeaderParser.ImageType type = parser.getTypeAndRewind(parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Takes no null check: a null rewinder would fail on the first rewindAndGet() call, not return
     * -1. An empty parser list returns -1 without touching the rewinder.
     */
    public static int getOrientation(
            List<ImageHeaderParser> parsers,
            final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool) throws IOException {
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;

                // A new stream is opened for each parser from the descriptor that rewinder.rewindAndGet()
                // returns.
                try {
                    is = new RecyclableBufferedInputStream(
                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                            byteArrayPool);
                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        // Called even when the parser throws. rewinder.rewindAndGet() is then called again
                        // before the next parser.
                        is.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null buffer returns -1. Otherwise the buffer is rewound after each parser, as in the
     * ByteBuffer type lookup.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, final ByteBuffer buffer,
                        final ArrayPool byteArrayPool)
            throws IOException {
        if (buffer == null) {
            return -1;
        }

        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(buffer, byteArrayPool);
                } finally {
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    /**
     * Same pattern as the descriptor orientation lookup. Each parser gets a new buffered stream
     * over the rewound descriptor, release() is called on that stream in finally, and the
     * descriptor is rewound again before the next parser.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
            throws IOException {
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                            byteArrayPool);
                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        is.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }
    /**
     * One attempt with one parser. Implementations must leave the source back at its starting
     * position afterwards, because getTypeInternal passes the same source to the next parser.
     */
    public interface TypeReader {
        ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Orientation counterpart of TypeReader. Returning -1 tells getOrientationInternal to try the
     * next parser.
     */
    public interface OrientationReader {
        int getOrientationAndRewind(ImageHeaderParser parser) throws IOException;
    }
}
