package com.autonavi.jni.ajx3;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Surface;

import com.autonavi.minimap.acanvas.IACanvasFpsListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the AJX3 engine's 2D canvas renderer ("MagicMirror", a native library that is not
 * served), written from this repo's callers. It hands out a context id per canvas and keeps its
 * zoom, and it measures text with the platform's fonts in the families it was given; it draws
 * nothing, so the calls that feed drawing (sizes, surfaces, images, commands, redraws, the log
 * level) do nothing.
 */
public final class ACanvasJNI {
    private static final Pattern FONT = Pattern.compile("(\\d+(?:\\.\\d+)?)px\\s*['\"]?([^,'\"]*)");
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, Float> ZOOMS = new HashMap<>();
    private static final Map<String, String[]> FAMILIES = new HashMap<>();
    private static String defaultFamily = "sans-serif";

    private ACanvasJNI() {
    }

    public static void addFallbackFontFamily(String[] families) {
    }

    public static synchronized void addFontFamily(String[] names, String[] fallbacks) {
        for (String name : names) {
            FAMILIES.put(name, fallbacks);
        }
    }

    public static synchronized void setFallbackFont(String family, String options) {
        defaultFamily = family;
    }

    public static void registerFont(AssetManager assets, String assetsFileName, String fontName) {
    }

    public static void setLogLevel(int level) {
    }

    public static String getMagicMirrorVersion() {
        return "1.0.0-standin";
    }

    public static synchronized long createContext2D(String key, int width, int height, float zoom, IACanvasFpsListener listener) {
        long id = NEXT_ID.getAndIncrement();
        ZOOMS.put(id, zoom);
        return id;
    }

    public static synchronized void destroyContext2D(long id) {
        ZOOMS.remove(id);
    }

    public static void onSizeChanged(long id, int width, int height) {
    }

    public static void onCanvasScaleChanged(long id, float scale) {
    }

    public static void onSurfaceChanged(long id, Surface surface) {
    }

    public static void bindImageTexture(long id, int imageId, Bitmap bitmap) {
    }

    public static void releaseImageTexture(long id, int imageId) {
    }

    public static void renderCommand(long id, String commands) {
    }

    public static void redraw(long id) {
    }

    /** The width of the text in a CSS font ("bold 16px arial"), scaled by the context's zoom. */
    public static synchronized float measureText(long id, String text, String font) {
        Paint paint = new Paint();
        Matcher size = FONT.matcher(font == null ? "" : font);
        boolean sized = size.find();
        paint.setTextSize(sized ? Float.parseFloat(size.group(1)) : 10f);
        String[] family = sized ? FAMILIES.get(size.group(2).trim().toLowerCase()) : null;
        paint.setTypeface(Typeface.create(family != null && family.length > 0 ? family[0] : defaultFamily,
                font != null && font.contains("bold") ? Typeface.BOLD : Typeface.NORMAL));
        Float zoom = ZOOMS.get(id);
        return paint.measureText(text == null ? "" : text) * (zoom == null ? 1f : zoom);
    }
}
