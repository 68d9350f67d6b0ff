package com.autonavi.jni.ajx3;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Surface;

import com.autonavi.minimap.acanvas.IACanvasFpsListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the AJX3 engine's 2D canvas renderer ("MagicMirror", a native library that is not
 * served), written from this repo's callers. It keeps what it is told for real: the font
 * families and fallbacks, each canvas context (key, size, zoom, scale, surface, bound images and
 * the drawing commands it was sent, until it is redrawn or destroyed) and the log level, and it
 * measures text with the platform's fonts. It draws nothing.
 */
public final class ACanvasJNI {
    private static final Pattern FONT_SIZE = Pattern.compile("(\\d+(?:\\.\\d+)?)px");
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, Context2D> CONTEXTS = new HashMap<>();
    private static final Map<String, String[]> FAMILIES = new HashMap<>();
    private static final Map<String, String> FONTS = new HashMap<>();
    private static final List<String> FALLBACK = new ArrayList<>();
    private static String defaultFamily = "sans-serif";
    private static int logLevel = 1;

    private ACanvasJNI() {
    }

    /** One canvas context. */
    public static final class Context2D {
        public final String key;
        public int width;
        public int height;
        public float zoom;
        public float scale = 1f;
        public Surface surface;
        public final Map<Integer, Bitmap> images = new HashMap<>();
        public final List<String> commands = new ArrayList<>();
        public int frames;

        Context2D(String key, int width, int height, float zoom) {
            this.key = key;
            this.width = width;
            this.height = height;
            this.zoom = zoom;
        }
    }

    public static synchronized Context2D getContext(long id) {
        return CONTEXTS.get(id);
    }

    public static synchronized String[] getFamily(String name) {
        return FAMILIES.get(name);
    }

    public static synchronized List<String> getFallbackFamilies() {
        return new ArrayList<>(FALLBACK);
    }

    public static synchronized int getLogLevel() {
        return logLevel;
    }

    public static synchronized void addFallbackFontFamily(String[] families) {
        FALLBACK.addAll(Arrays.asList(families));
    }

    public static synchronized void addFontFamily(String[] names, String[] fallbacks) {
        for (String name : names) {
            FAMILIES.put(name, fallbacks);
        }
    }

    public static synchronized void setFallbackFont(String family, String options) {
        defaultFamily = family;
    }

    public static synchronized void registerFont(AssetManager assets, String assetsFileName, String fontName) {
        FONTS.put(fontName, assetsFileName);
    }

    public static synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    public static String getMagicMirrorVersion() {
        return "1.0.0-standin";
    }

    public static synchronized long createContext2D(String key, int width, int height, float zoom, IACanvasFpsListener listener) {
        long id = NEXT_ID.getAndIncrement();
        CONTEXTS.put(id, new Context2D(key, width, height, zoom));
        return id;
    }

    public static synchronized void destroyContext2D(long id) {
        CONTEXTS.remove(id);
    }

    public static synchronized void onSizeChanged(long id, int width, int height) {
        Context2D context = CONTEXTS.get(id);
        if (context != null) {
            context.width = width;
            context.height = height;
        }
    }

    public static synchronized void onCanvasScaleChanged(long id, float scale) {
        Context2D context = CONTEXTS.get(id);
        if (context != null) {
            context.scale = scale;
        }
    }

    public static synchronized void onSurfaceChanged(long id, Surface surface) {
        Context2D context = CONTEXTS.get(id);
        if (context != null) {
            context.surface = surface;
        }
    }

    public static synchronized void bindImageTexture(long id, int imageId, Bitmap bitmap) {
        Context2D context = CONTEXTS.get(id);
        if (context != null) {
            context.images.put(imageId, bitmap);
        }
    }

    public static synchronized void releaseImageTexture(long id, int imageId) {
        Context2D context = CONTEXTS.get(id);
        if (context != null) {
            context.images.remove(imageId);
        }
    }

    public static synchronized void renderCommand(long id, String commands) {
        Context2D context = CONTEXTS.get(id);
        if (context != null) {
            context.commands.add(commands);
        }
    }

    /** A frame is drawn: the commands sent are used up. */
    public static synchronized void redraw(long id) {
        Context2D context = CONTEXTS.get(id);
        if (context != null) {
            context.commands.clear();
            context.frames++;
        }
    }

    /** The width of the text in a CSS font ("bold 16px serif"), scaled by the context's zoom. */
    public static synchronized float measureText(long id, String text, String font) {
        Context2D context = CONTEXTS.get(id);
        Paint paint = new Paint();
        Matcher size = FONT_SIZE.matcher(font == null ? "" : font);
        paint.setTextSize(size.find() ? Float.parseFloat(size.group(1)) : 10f);
        String family = font != null && font.contains("serif") && !font.contains("sans-serif") ? "serif" : defaultFamily;
        paint.setTypeface(Typeface.create(family, font != null && font.contains("bold") ? Typeface.BOLD : Typeface.NORMAL));
        return paint.measureText(text == null ? "" : text) * (context == null ? 1f : context.zoom);
    }
}
