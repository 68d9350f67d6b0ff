/*
 * Builds widgets by tag through ViewFactory for a page context on a fresh Robolectric activity,
 * sets attributes the way a page's nodes do, and checks what each one does. The Lottie view is
 * checked for loading, playback speed and pausing with the page lifecycle. The circle chart and
 * the QR view are measured, laid out and drawn to a bitmap by shown(). The chart is judged by its
 * pixel colours, and the QR picture is decoded back to text with ZXing by scanned().
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.lottie.core.Ajx3LottieView;
import com.normerio.raffaele.widgets.circlechart.Ajx3CircleChart;
import com.normerio.raffaele.widgets.scan.AjxQRView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ajx.view.ViewFactory;
import core.AjxContext;
import testsupport.Waits;

/** The widgets as the engine makes them by tag for a page and the page's nodes set attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class WidgetsTest {
    private Activity activity;
    private AjxContext page;

    @Before
    public void setUp() {
        // Each test gets a new activity and page context, so no widget or page state carries over
        // between tests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new AjxContext(activity, null, "path://widgets.page.js", null);
    }

    /**
     * Attributes come as key, value pairs, so an odd count would index past the array; the cast
     * needs every tag to produce an AjxWidgetView.
     */
    private View create(String tag, String... attributes) throws Exception {
        View view = ViewFactory.createCustomView(page, tag);
        for (int i = 0; i < attributes.length; i += 2) {
            ((AjxWidgetView) view).setAttribute(attributes[i], attributes[i + 1], false, true, false, false);
        }
        return view;
    }

    @Test
    public void lottiePlaysItsAnimationAndPausesWithThePage() throws Exception {
        // the phone's animations are on
        Settings.Global.putFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        // A minimal Lottie composition of 100 x 80 with no layers, running frames 0 to 60 at 30
        // frames a second.
        File json = new File(activity.getCacheDir(), "a.json");
        Files.write(json.toPath(), "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":80,\"layers\":[]}"
                .getBytes(StandardCharsets.UTF_8));
        // Looping, autoplaying and at speed 2, with the JSON file as the source.
        Ajx3LottieView lottie = (Ajx3LottieView) create("lottie", "loop", "true", "autoplay", "true", "speed", "2",
                "src", json.getAbsolutePath());
        activity.setContentView(lottie);
        // The composition loads asynchronously, so the test waits for it before reading its
        // bounds.
        Waits.until(() -> lottie.getComposition() != null);
        assertEquals(100, lottie.getComposition().getBounds().width());
        // the page's window shows (Robolectric keeps a test activity's window gone)
        lottie.getDrawable().setVisible(true, false);
        assertTrue(lottie.isAnimating());
        assertEquals(2, lottie.getSpeed(), 0);

        // A page stop pauses the animation and the page resuming restarts it, as long as the
        // script has not paused it.
        lottie.onPageStop(false);
        assertFalse(lottie.isAnimating());
        lottie.onPageResume(false);
        assertTrue(lottie.isAnimating());
        // paused by the page's script: the page coming back does not restart it
        lottie.setAttribute("paused", "true", false, true, false, false);
        lottie.onPageResume(false);
        assertFalse(lottie.isAnimating());
    }

    /** What the view shows at that size, drawn as the window draws it. */
    private static Bitmap shown(View view, int size) {
        // Exact measure specs and a full layout give the view its final size before drawing, so
        // pixel positions below refer to a size by size square.
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The text of the QR code the picture shows, or null when it shows none. */
    private static String scanned(Bitmap picture) {
        // Copies the bitmap's ARGB pixels row by row for ZXing's luminance source; when no code is
        // found the NotFoundException becomes null.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartAndScanTakeTheirAttributes() throws Exception {
        // the ring is 8 pixels wide: its top and right (40 % from the top clockwise) red, its left the track's grey
        Ajx3CircleChart chart = (Ajx3CircleChart) create("circlechart", "progress", "40", "color", "#FF0000");
        // At size 100 with an 8 pixel ring, (50, 4) is the top, (96, 50) the right, a quarter of
        // the way round, and (4, 50) the left, three quarters round and past 40 %, so it shows the
        // grey track.
        Bitmap ring = shown(chart, 100);
        assertEquals(0xFFFF0000, ring.getPixel(50, 4));
        assertEquals(0xFFFF0000, ring.getPixel(96, 50));
        assertEquals(0xFFE5E5E5, ring.getPixel(4, 50));
        // A progress of 250 still colours the left point, as a full ring does.
        chart.setAttribute("progress", "250", false, true, false, false);
        assertEquals(0xFFFF0000, shown(chart, 100).getPixel(4, 50));
        // A negative progress leaves the left point grey, so no red reaches it.
        chart.setAttribute("progress", "-50", false, true, false, false);
        assertEquals(0xFFE5E5E5, shown(chart, 100).getPixel(4, 50));

        // The content set as an attribute must come back unchanged when the drawn 200 x 200
        // picture is decoded.
        AjxQRView scan = (AjxQRView) create("scan", "content", "patient:1234");
        assertEquals("patient:1234", scanned(shown(scan, 200)));
        // With empty content the view draws nothing ZXing can find, so scanned gives null.
        scan.setAttribute("content", "", false, true, false, false);
        assertNull(scanned(shown(scan, 200)));
    }
}
