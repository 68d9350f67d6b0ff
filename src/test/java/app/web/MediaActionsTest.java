/*
 * Exercises the bridge's media actions on a page opened through the router. A long press on an
 * inline PNG offers to save it or to read its QR code. A file URL is saved to the gallery.
 * addPhoto runs the picker and camera round trip and returns the photo in Base64. Pictures are
 * generated as black-on-white QR codes, so their decoded text and size can be checked. The send
 * helper notes the last evaluated script before acting and then polls until it changes, because
 * these replies come from background work.
 */
package app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.normerio.raffaele.picker.image.internal.ui.MediaPickerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.PageScript;
import testsupport.Waits;

/** The media actions a web page sends through the app's JS bridge. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaActionsTest extends WebPageTestBase {

    /** A PNG picture, white, with the text's QR code. */
    private static byte[] qrPicture(String text) throws Exception {
        // 240 by 240 RGB, the same size the matrix is encoded at, so each matrix cell maps to one
        // pixel.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Set bits become black pixels; all others are white.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Sends the action as the page does, lets the user act, and waits for the app's reply (work in the background answers later). */
    private static JSONObject send(PageScript script, String json, Runnable user) {
        // Snapshot of the last script the web view ran, taken before the action, so that the reply
        // can be recognized as new JavaScript.
        String before = shadowOf(script.systemWebView()).getLastEvaluatedJavascript();
        script.invoke("send", json, PageScript.CALLBACK);
        user.run();
        // Polls until the web view has evaluated JavaScript that differs from the snapshot, which
        // marks the app's reply.
        Waits.until(() -> {
            String js = shadowOf(script.systemWebView()).getLastEvaluatedJavascript();
            return js != null && !js.equals(before);
        });
        return script.lastReply();
    }

    /** Picks the line of the list dialog the app shows. */
    private static Runnable choose(int line, int lines) {
        return () -> {
            // The list dialog's content frame holds the ListView as its first child. The count
            // check confirms that the expected menu is shown, for example 2 lines for a picture
            // with a code.
            ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(lines, list.getAdapter().getCount());
            // Clicks the position given; in the long-press menu, 0 saves the picture and 1 reads
            // its code, as the test shows.
            list.performItemClick(null, line, line);
        };
    }

    private static File lastSaved() {
        // Copied into a list so the last path handed to the media scanner, the file the app saved
        // most recently, can be indexed.
        List<String> scanned = new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths());
        return new File(scanned.get(scanned.size() - 1));
    }

    @Test
    public void thePageSavesPicturesReadsTheirQrCodesAndTakesPhotos() throws Exception {
        PageScript script = script(openUrl("https://example.org/photos"));
        byte[] picture = qrPicture("https://example.org/pay?id=9");
        String longPress = "{\"action\":\"webViewLongPressGestureAction\",\"url\":\"data:image/png;base64,"
                + Base64.encodeToString(picture, Base64.NO_WRAP) + "\"}";

        // a long press on a picture with a code offers to save it or to read the code
        JSONObject read = send(script, longPress, choose(1, 2));
        // Type 2 answers a code read with the decoded text as content, while type 1 with status 1
        // answers a save.
        assertEquals(2, read.getInt("type"));
        assertEquals("https://example.org/pay?id=9", read.getString("content"));
        JSONObject saved = send(script, longPress, choose(0, 2));
        assertEquals(1, saved.getInt("type"));
        assertEquals(1, saved.getInt("status"));
        File album = lastSaved();
        // The message argument prints the full path if the album folder does not end in
        // Pictures/raffaele/1000.
        assertTrue(album.getPath(), album.getParent().endsWith("Pictures/raffaele/1000"));
        // Reading the saved file back at width 240 shows that the whole picture was written.
        assertEquals(240, javax.imageio.ImageIO.read(album).getWidth());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        File file = new File(activity.getCacheDir(), "photo.png");
        Files.write(file.toPath(), picture);
        JSONObject gallery = send(script, "{\"action\":\"savePhotoToGalleryAction\",\"imageUrl\":\"file://" + file + "\"}", () -> { });
        assertTrue(gallery.getBoolean("result"));
        assertEquals(240, javax.imageio.ImageIO.read(lastSaved()).getHeight());

        // a photo from the camera only, its content in Base64: the camera writes where the picker asks
        JSONObject photo = send(script, "{\"action\":\"addPhoto\",\"type\":1,\"returnType\":1}", () -> {
            // The action starts the media picker for a result, and the picker is built from that
            // intent.
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, request.intent).setup().get();
            // With type 1 the picker goes straight to the camera. The test plays the camera's part
            // by writing the picture to the output URI the picker passes.
            Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            try (OutputStream out = activity.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(picture);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Results flow back in order: the camera's to the picker, then the picker's result
            // code and intent to the main activity, which completes addPhoto.
            shadowOf(picker).receiveResult(camera, android.app.Activity.RESULT_OK, null);
            shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        });
        assertEquals("addPhoto", photo.getString("_action"));
        // result is a JSON string with code 0 here. Its data is itself a JSON array string whose
        // first entry's file holds the photo.
        JSONObject result = new JSONObject(photo.getString("result"));
        assertEquals(0, result.getInt("code"));
        String content = new JSONArray(result.getString("data")).getJSONObject(0).getString("file");
        // With returnType 1, file is URL-safe Base64 of exactly the bytes the camera step wrote.
        assertArrayEquals(picture, Base64.decode(content, Base64.URL_SAFE));
    }
}
