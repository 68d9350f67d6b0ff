package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import ajxcontext.IAjxContext;

/** Job 10: screenshots taken while the app is in front reach the page; a page snapshots the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ScreenshotTest {

    /** The phone's media store: the newest image only. */
    public static class PhoneMedia extends ContentProvider {
        static Object[] newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (newest != null) {
                cursor.addRow(newest);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static void saved(String path, int width, int height) {
        PhoneMedia.newest = new Object[]{path, System.currentTimeMillis() / 1000, width, height};
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), null);
        Scripts.idle();
    }

    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);

    /** The main view goes, as the app's does, and stops watching. */
    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    @Test
    public void screenshotsReachThePageWhileTheAppIsInFront() throws Exception {
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        main.setup();
        IAjxContext page = Scripts.page();
        Scripts.Got shots = new Scripts.Got();
        Scripts.call(page, "ajx.screen", "addScreenShotListener", shots);

        saved("/sdcard/Pictures/Screenshots/Screenshot_1.png", 100, 200);
        saved("/sdcard/DCIM/Camera/IMG_2.jpg", 100, 200);
        saved("/sdcard/Pictures/Screenshots/Screenshot_3.png", 5000, 5000);
        main.pause();
        saved("/sdcard/Pictures/Screenshots/Screenshot_4.png", 100, 200);
        main.resume();
        saved("/sdcard/Pictures/Screenshots/Screenshot_5.png", 200, 100);
        assertEquals(java.util.Arrays.asList("/sdcard/Pictures/Screenshots/Screenshot_1.png",
                "/sdcard/Pictures/Screenshots/Screenshot_5.png"), shots.values);
    }

    @Test
    public void aPageSnapshotsTheScreenIntoATemporaryPicture() throws Exception {
        main.setup();
        IAjxContext page = Scripts.page();
        Scripts.Got got = new Scripts.Got();
        Scripts.call(page, "ajx.screen", "snapshot", got);
        File picture = new File(Uri.parse(new JSONObject((String) got.last()).getString("imgFilePath")).getPath());
        assertTrue(picture.getName().startsWith("snapShot_"));
        assertTrue(picture.length() > 0);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "1000/temporary"),
                picture.getParentFile());
    }
}
