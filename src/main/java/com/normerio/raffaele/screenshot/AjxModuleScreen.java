/*
 * Gives scripts two screen features: notice when the system reports a screenshot, and capture of
 * the current activity's window as a JPEG. Screenshot callbacks are kept in a set. The module
 * registers itself with ScreenshotManager when the first callback arrives and passes each
 * screenshot string to every stored callback. Snapshot draws the root decor view into the temp
 * directory from PathProvider. It then reports the file URI as JSON, or an empty string on
 * failure. Saved files are also added to the album through MediaBridge.
 */
package com.normerio.raffaele.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import util.WebPageView;

import app.picker2.MediaBridge;

import file.PathProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.ajx.util.FileUtils;
import io.IoUtils;

import ajxcontext.IAjxContext;

import org.json.JSONObject;

import app.screenshotapi.ScreenshotListener;
import app.screenshotapi.ScreenshotManager;

import service.ServiceLocator;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

@AjxModule("ajx.screen")
public class AjxModuleScreen extends AbstractModule implements ScreenshotListener {
    private static final String IMG_NAME = "snapShot";

    /**
     * Resolved once, when the module instance is created.
     */
    private final File SCREEN_DIR = ServiceLocator.get(PathProvider.class).getTempPath();

    /**
     * A set, so adding the same callback twice stores it once. Adds and dispatches lock on this
     * object.
     */
    private final Set<JsFunctionCallback> mScreenshotListenerSet = new HashSet<>();

    public AjxModuleScreen(final IAjxContext context) {
        super(context);
    }

    @AjxMethod("addScreenShotListener")
    public void addScreenShotListener(final JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }
        final boolean isEmpty;
        synchronized (mScreenshotListenerSet) {
            // The emptiness check and the add happen under one lock, so only the call that turns
            // the set from empty to non-empty registers the module.
            isEmpty = mScreenshotListenerSet.isEmpty();
            mScreenshotListenerSet.add(callback);
        }
        if (isEmpty) {
            ServiceLocator.get(ScreenshotManager.class).registerScreenshotListener(this);
        }
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // After unregistering, the set is emptied. A later addScreenShotListener then finds it
        // empty and registers again.
        ServiceLocator.get(ScreenshotManager.class).unRegisterScreenshotListener(this);
        mScreenshotListenerSet.clear();
    }

    @Override
    public void onScreenshot(final String str) {
        synchronized (mScreenshotListenerSet) {
            for (final JsFunctionCallback jsFunctionCallback : mScreenshotListenerSet) {
                // Callbacks run while the lock is held, so an add from another thread waits until
                // dispatch ends.
                jsFunctionCallback.callback(str);
            }
        }
    }

    public File takeScreenShotByView(final View view, final String str, final JsFunctionCallback jsFunctionCallback) {
        final Bitmap bitmap;
        if (!SCREEN_DIR.exists()) {
            // Creates the temp directory and any missing parents before the file is opened.
            SCREEN_DIR.mkdirs();
        }
        bitmap = WebPageView.captureBitmap(view);
        // The JPEG is named from the given base. For example, "snapShot_12345" gives
        // snapShot_12345.jpg inside SCREEN_DIR.
        final File file = new File(SCREEN_DIR, str + ".jpg");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // JPEG quality is 90 on the 0 to 100 scale. The callback runs only after compress
            // reports success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)) {
                final HashMap hashMap = new HashMap(2);
                hashMap.put("imgFilePath", Uri.fromFile(file).toString());
                jsFunctionCallback.callback(new JSONObject(hashMap).toString());
            } else {
                // A failed compress removes the file, so the caller's existence check skips it.
                FileUtils.delete(file);
                jsFunctionCallback.callback("");
            }
        } catch (final Throwable th) {
            // Remove the partially written image and report an empty result
            FileUtils.delete(file);
            jsFunctionCallback.callback("");
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
        // The File is returned even when it was deleted. Callers must check exists() before using
        // it.
        return file;
    }

    public void takeScreenshotNoStatusBar(
            final Activity activity,
            final JsFunctionCallback jsFunctionCallback) {
        final File file = takeScreenShotByView(
                activity.getWindow().getDecorView().getRootView(),
                "snapShot_" + System.currentTimeMillis(),
                jsFunctionCallback);
        // An exception or a false result from compress deletes the file before this check.
        if (file.exists()) {
            ServiceLocator.get(MediaBridge.class).saveImageToAlbum(file.getAbsolutePath());
        }
    }

    @AjxMethod("snapshot")
    public void takeScreenShot(final JsFunctionCallback jsFunctionCallback) {
        // A null callback is ignored, because every result path reports through it.
        if (jsFunctionCallback == null) {
            return;
        }
        // Captures whichever activity BundleContextProvider currently reports as the active one.
        takeScreenshotNoStatusBar((
                ServiceLocator.get(BundleContextProvider.class)).getActivityContext().getActivity(),
                jsFunctionCallback);
    }

}
