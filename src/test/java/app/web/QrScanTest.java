/*
 * Runs the qrScan action end to end. With camera permission granted, the page opens the scan page,
 * and its flash control appears when the brightness callback reports true. The scan view decodes
 * pictures written to the cache dir. A picture without a code leaves the scan page on top. A
 * picture with a code sends the text back to the web page as the qrScan reply and closes the scan
 * page.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.normerio.raffaele.R;
import com.normerio.raffaele.jsaction.scan.QrScanPage;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.webview.page.WebViewPage;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import testsupport.PageScript;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest extends WebPageTestBase {

    /** A picture in the album: white, with the text's QR code when there is one. */
    private File picture(String name, String text) throws Exception {
        // 240 by 240 to match the encoded matrix; with null text the matrix stays null and every
        // pixel is white.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = new File(activity.getCacheDir(), name);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void qrScanOpensTheScanPageAndAnswersTheDecodedText() throws Exception {
        // Camera permission is granted before the action, so qrScan opens the scan page.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebViewPage page = openUrl("https://example.org/scan");
        PageScript script = script(page);

        script.invoke("send", "{\"action\":\"qrScan\"}", PageScript.CALLBACK);
        idle();
        QrScanPage scan = (QrScanPage) AMapPageUtil.getPageContext();

        View flash = scan.getContentView().findViewById(R.id.scanFlashLight);
        // The brightness callback with true makes the flash button visible.
        scan.onCameraAmbientBrightnessChanged(true);
        assertEquals(View.VISIBLE, flash.getVisibility());

        // a picture without a code keeps the page open with a tip
        scan.mZXView.decodeQRCode(picture("blank.png", null).getPath());
        // idle() lets any posted result handling run before the page check.
        idle();
        assertSame(scan, AMapPageUtil.getPageContext());

        scan.mZXView.decodeQRCode(picture("code.png", "https://example.org/paid?id=7").getPath());
        idle();
        // The reply carries the decoded text as content under the qrScan action.
        assertEquals("qrScan", script.lastReply().getString("_action"));
        assertEquals("https://example.org/paid?id=7", script.lastReply().getString("content"));
        // A successful decode closes the scan page.
        assertNotSame(scan, AMapPageUtil.getPageContext());
    }
}
