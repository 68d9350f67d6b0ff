package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.minimap.ajx3.AjxScript;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.pdf.AjxPdfView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.ajx.view.ViewFactory;
import core.AjxContext;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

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

    @Test
    public void showsALocalFileFittedAndPaged() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "two.pdf");
        Files.write(file.toPath(), PDF.getBytes(StandardCharsets.ISO_8859_1));
        AjxPdfView view = widget(activity);
        set(view, "spacing", "0");
        set(view, "path", file.getAbsolutePath());
        assertEquals(2, view.getPageCount());
        // fitted to the width: the tallest page sets the scale, 400 / 200 points
        assertEquals(400, view.getPageSize(0).getWidth(), 0);
        assertEquals(200, view.getPageSize(0).getHeight(), 0);
        assertEquals(200, view.getPageSize(1).getHeight(), 0);

        set(view, "page", "2");
        assertEquals(2, view.getPage());
        set(view, "page", "9");
        assertEquals(2, view.getPage());
        set(view, "fitPolicy", "1");
        assertEquals(1600, view.getPageSize(0).getWidth(), 0);
        set(view, "scale", "5");
        assertEquals(3, view.getScale(), 0);
    }

    @Test
    public void downloadsARemoteFileAndTellsThePage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().writeString(PDF, StandardCharsets.ISO_8859_1)));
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
        assertTrue(server.getRequestCount() == 1);
        server.shutdown();
    }
}
