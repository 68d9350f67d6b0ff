/*
 * Keeps one process-wide detector whose settings are shared static state. setScreenSize supplies
 * the app component and the screen size, and setOnScreenshotListener supplies the listener; start
 * does nothing until setScreenSize has run. While started, a content observer on the main looper
 * calls onImagesChanged on every media change. That method reads only the newest image row and
 * reports it once it passes five filters: path present, not the last one reported, age, name
 * keyword and size.
 */
package app.screenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

import app.inject.AppComponent;
import app.screenshotapi.ScreenshotListener;
import app.util.DebugLog;

/**
 * Detects screenshots while started: watches the images of the media store, and reports a new
 * image whose path names a screenshot, that was added in the last seconds and that fits the screen.
 */
public final class ScreenshotDetector {

    /**
     * Matched as substrings of the lowercased full path, so a keyword in a folder name counts as
     * well as one in the file name.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture",
            "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };
    /**
     * Compared with the seconds between now and DATE_ADDED. For example, an image added at 1000 s
     * and checked at 1008 s is 8 s old and passes; checked at 1011 s it is 11 s old and is
     * dropped.
     */
    private static final long MAX_AGE_SECONDS = 10;
    /**
     * onImagesChanged reads these columns by position (0 path, 1 date, 2 width, 3 height), so this
     * order must stay in step with those getters.
     */
    private static final String[] COLUMNS = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT
    };

    private static final ScreenshotDetector DETECTOR = new ScreenshotDetector();

    private AppComponent appComponent;
    private Point screenSize;
    private ScreenshotListener listener;
    private ContentObserver observer;
    private ContentResolver watched;
    /**
     * Path of the last image reported, so that a repeat notification for the same newest row is
     * not reported twice.
     */
    private String lastPath;

    private ScreenshotDetector() {
    }

    /**
     * Sets the fields on the shared instance. Later queries use the new component at once, but a
     * running observer stays registered with its old resolver until start is called again.
     */
    public static void setScreenSize(AppComponent appComponent, Point screenSize) {
        DETECTOR.appComponent = appComponent;
        DETECTOR.screenSize = screenSize;
    }

    public static ScreenshotDetector getDetector() {
        return DETECTOR;
    }

    public void setOnScreenshotListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    /** Starts watching the images of the app given last (again, if it watched already). */
    public synchronized void start() {
        // Unregisters any earlier observer first, so repeated start calls never leave two
        // observers firing.
        stop();
        // Without setScreenSize nothing is watched; because stop has already run, any previous
        // watch has ended as well.
        if (appComponent == null) {
            return;
        }
        // The main-looper Handler makes onChange, and so the query in onImagesChanged, run on the
        // main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onImagesChanged();
            }
        };
        // Kept so that stop unregisters from the same resolver it registered with, even if
        // appComponent changes later.
        watched = resolver();
        // Passing true also delivers changes to URIs below the images collection, such as the rows
        // of single images.
        watched.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public synchronized void stop() {
        if (observer != null) {
            watched.unregisterContentObserver(observer);
            observer = null;
        }
    }

    private ContentResolver resolver() {
        return appComponent.getApplication().getContentResolver();
    }

    private void onImagesChanged() {
        // Sorted newest first, so moveToFirst lands on the most recently added image and only that
        // row is judged.
        try (Cursor cursor = resolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // Both sides are seconds since the epoch, because DATE_ADDED is stored in seconds.
            long ageSeconds = System.currentTimeMillis() / 1000 - cursor.getLong(1);
            if (path == null || path.equals(lastPath) || ageSeconds > MAX_AGE_SECONDS
                    || !namesScreenshot(path) || !fitsScreen(cursor.getInt(2), cursor.getInt(3))) {
                return;
            }
            // Recorded before the listener is notified, and even when no listener is set, so this
            // image is never reported later.
            lastPath = path;
            ScreenshotListener l = listener;
            if (l != null) {
                l.onScreenshot(path);
            }
        } catch (RuntimeException e) {
            // no permission to read the images, or no media store
            DebugLog.logDebug(e);
        }
    }

    private static boolean namesScreenshot(String path) {
        // Locale.ROOT keeps the lowercasing independent of the device language. For example,
        // "Screenshot_1.png" becomes "screenshot_1.png" and matches.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** An image bigger than the screen (either way round) is no screenshot; an unknown size passes. */
    private boolean fitsScreen(int width, int height) {
        if (screenSize == null || width <= 0 || height <= 0) {
            return true;
        }
        // Tries both orientations. On a 1080 x 2340 screen, a 2340 x 1080 image passes the second
        // test, while a 1440 x 3040 image fails both.
        return (width <= screenSize.x && height <= screenSize.y) || (width <= screenSize.y && height <= screenSize.x);
    }
}
