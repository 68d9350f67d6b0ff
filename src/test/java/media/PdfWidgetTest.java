package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.minimap.ajx3.AjxScript;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.network.FileDispatcher;
import com.normerio.raffaele.pdf.AjxPdfView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ajx.view.ViewFactory;
import core.AjxContext;
import okhttp3.mockwebserver.MockWebServer;
import testsupport.Waits;

/** The "pdf" widget as the engine makes it for a page and the page's node sets its attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PdfWidgetTest {
    /** Two pages: 200 x 100 points (inherited from the page tree) and 100 x 100. */
    static final String PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 200 100] >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 100 100] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    private AjxPdfView widget(Activity activity) throws Exception {
        AjxContext page = new AjxContext(activity, null, "path://pdf.page.js", null);
        AjxPdfView view = (AjxPdfView) ViewFactory.createCustomView(page, "pdf");
        view.bindStrictly(42);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(400, 800));
        activity.setContentView(root);
        view.layout(0, 0, 400, 800);
        return view;
    }

    private static void set(AjxPdfView view, String key, String value) {
        view.setAttribute(key, value, false, true, false, false);
    }

    /** The view, drawn as the window draws it, shows a page (white) or its ground (grey) at each point. */
    private static void assertShows(AjxPdfView view, Object... expected) {
        Bitmap shown = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        for (int i = 0; i < expected.length; i += 3) {
            int pixel = shown.getPixel((Integer) expected[i + 1], (Integer) expected[i + 2]);
            assertEquals(expected[i] + " at " + expected[i + 1] + "," + expected[i + 2],
                    expected[i].equals("white") ? 0xFFFFFFFF : 0xFFE0E0E0, pixel);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsALocalFileFittedAndPaged() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "two.pdf");
        Files.write(file.toPath(), PDF.getBytes(StandardCharsets.ISO_8859_1));
        AjxPdfView view = widget(activity);
        set(view, "spacing", "0");
        set(view, "path", file.getAbsolutePath());
        // fitted to the width (400 / 200 points): page 1 across the top, 200 high, page 2 below it, 200 wide, centred
        assertShows(view, "white", 200, 100, "grey", 50, 300, "white", 200, 300, "grey", 200, 500);

        set(view, "page", "2");
        assertShows(view, "grey", 50, 100, "white", 200, 100, "grey", 200, 300);
        set(view, "page", "9");
        assertShows(view, "grey", 50, 100, "white", 200, 100, "grey", 200, 300);
        // fitted to the height (800 / 100 points): page 2, 800 wide and high, fills the view
        set(view, "fitPolicy", "1");
        assertShows(view, "white", 50, 100, "white", 50, 700);
        // scale 5 is held to 3: page 2, 200 pixels high at scale 1, covers the top 600
        set(view, "fitPolicy", "0");
        set(view, "scale", "5");
        assertShows(view, "white", 50, 300, "white", 200, 590, "grey", 200, 700);
    }

    @Test
    public void downloadsARemoteFileAndTellsThePage() throws Exception {
        MockWebServer server = new MockWebServer();
        String onePage = PDF.replace("/Kids [3 0 R 4 0 R] /Count 2", "/Kids [3 0 R] /Count 1")
                .replaceAll("4 0 obj .*\n", "");
        server.setDispatcher(new FileDispatcher(Map.of("/doc.pdf", PDF.getBytes(StandardCharsets.ISO_8859_1),
                "/one.pdf", onePage.getBytes(StandardCharsets.ISO_8859_1)), 64 * 1024));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AjxPdfView view = widget(activity);
        set(view, "path", server.url("/doc.pdf").toString());
        Waits.until(() -> view.getPageCount() == 2);
        List<Object> states = new ArrayList<>();
        for (JsRuntime.ScriptCall call : AjxScript.received("event")) {
            if (call.name.equals("onLoad") && call.values[0].equals(42L)) {
                states.add(call.values[1]);
            }
        }
        assertEquals("[[state, 0], [state, 1]]", states.toString());
        // OkDownload's trial for the length, then the file
        assertTrue(server.getRequestCount() == 2);
        // another remote file takes the shown one's place
        set(view, "path", server.url("/one.pdf").toString());
        Waits.until(() -> view.getPageCount() == 1);
        server.shutdown();
    }
}
