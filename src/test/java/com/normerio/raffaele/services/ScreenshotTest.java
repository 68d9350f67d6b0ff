/*
 * Feeds fake media store rows to the screenshot listener of a page script and checks which paths
 * it passes on; a second test has a page snapshot the screen into a file. Each saved picture adds
 * a row and fires a change notification on the images URI, then idles so the observer runs before
 * the next step. Pictures saved while the activity is paused are not passed on.
 */
package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import testsupport.FakeMediaStore;
import testsupport.MainTestBase;
import testsupport.ScriptPage;

/** Screenshots taken while the app is in front reach the page; a page snapshots the screen. */
public class ScreenshotTest extends MainTestBase {
    private FakeMediaStore media;
    /**
     * Counts saved pictures and gives each row its id.
     */
    private int pictures;

    /** A picture the phone has just saved, and the media store's change that tells of it. */
    private void saved(String path, int width, int height) {
        // The added time is in seconds, the media store's unit.
        media.add(++pictures, "image/png", 1000, path, System.currentTimeMillis() / 1000, "1", width, height);
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), null);
        idle();
    }

    @Test
    public void screenshotsReachThePageWhileTheAppIsInFront() throws Exception {
        // The fake provider answers under the real MediaStore authority, so the app's image
        // queries reach it.
        media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        startMain();
        ScriptPage.Got shots = new ScriptPage.Got();
        new ScriptPage("services").call("ajx.screen", "addScreenShotListener", shots);

        saved("/sdcard/Pictures/Screenshots/Screenshot_1.png", 100, 200);
        saved("/sdcard/DCIM/Camera/IMG_2.jpg", 100, 200);
        saved("/sdcard/Pictures/Screenshots/Screenshot_3.png", 5000, 5000);
        controller.pause();
        saved("/sdcard/Pictures/Screenshots/Screenshot_4.png", 100, 200);
        controller.resume();
        saved("/sdcard/Pictures/Screenshots/Screenshot_5.png", 200, 100);
        // Only shots 1 and 5 pass: the camera folder picture, the 5000 by 5000 one and the one
        // saved while paused are dropped.
        assertEquals(java.util.Arrays.asList("/sdcard/Pictures/Screenshots/Screenshot_1.png",
                "/sdcard/Pictures/Screenshots/Screenshot_5.png"), shots.values);
    }

    @Test
    public void aPageSnapshotsTheScreenIntoATemporaryPicture() throws Exception {
        startMain();
        ScriptPage.Got got = new ScriptPage.Got();
        new ScriptPage("services").call("ajx.screen", "snapshot", got);
        // The result is a JSON string whose imgFilePath is a URI; its path part gives the file.
        File picture = new File(Uri.parse(new JSONObject((String) got.last()).getString("imgFilePath")).getPath());
        assertTrue(picture.getName().startsWith("snapShot_"));
        assertTrue(picture.length() > 0);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "1000/temporary"),
                picture.getParentFile());
    }
}
