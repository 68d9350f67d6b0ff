package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.autonavi.jni.ajx3.ACanvasJNI;
import com.autonavi.minimap.acanvas.ACanvasView;
import com.normerio.raffaele.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import canvas.render.CanvasBridge;
import canvas.render.CanvasLog;
import canvas.render.FontLoader;
import canvas.render.TextCache;
import canvas.render.TextStyle;

/** The canvas bridge as the engine's canvas view uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CanvasTest {

    @Test
    public void contextsFontsAndTextGoThroughTheBridge() {
        Application app = RuntimeEnvironment.getApplication();
        // loading the bridge hands the canvas the font families
        long id = CanvasBridge.createContext("canvas-1", 300, 150, 2f, null);
        assertEquals("[sans-serif]", java.util.Arrays.toString(ACanvasJNI.getFamily("arial")));
        CanvasBridge.renderCommand(id, "fillRect(0,0,10,10)");
        assertEquals(1, ACanvasJNI.getContext(id).commands.size());
        CanvasBridge.redraw(id);
        assertEquals(0, ACanvasJNI.getContext(id).commands.size());
        assertEquals(2 * CanvasBridge.measureText(id, "ab", "16px sans-serif"), CanvasBridge.measureText(id, "abab", "16px sans-serif"), 0.01);
        CanvasLog.setLevel("warn");
        assertEquals(3, ACanvasJNI.getLogLevel());
        CanvasBridge.destroyContext(id);
        assertEquals(null, ACanvasJNI.getContext(id));
        assertEquals("1.0.0-standin", canvas.render.CanvasVersion.getVersion());

        TextCache text = new TextCache(new FontLoader());
        ACanvasView view = new ACanvasView(app);
        text.bindView("f1", view);
        text.loadText("f1", 256, 64, 1f);
        assertSame(view.getLayout(), text.getLayout("f1"));
        TextStyle style = new TextStyle();
        text.setStyle("f1", 20f, style);
        assertTrue(text.measureText("f1", "hello", "") > 0);
        assertEquals(0, text.measureText("none", "hello", ""), 0);
    }
}
