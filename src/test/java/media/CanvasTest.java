/*
 * Checks two canvas helpers under Robolectric: text measurement, which depends on a layout being
 * loaded for a font id, and the static log level, which is set from level names.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normerio.raffaele.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import canvas.render.CanvasLog;
import canvas.render.FontLoader;
import canvas.render.TextCache;
import canvas.render.TextStyle;

/** The app's canvas classes: its text layouts, its log levels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CanvasTest {

    @Test
    public void textIsMeasuredOnlyWhileALayoutIsLoadedForItsFontId() {
        TextCache text = new TextCache(new FontLoader());
        // With no layout loaded for "f1", measurement gives 0 rather than failing.
        assertEquals(0, text.measureText("f1", "hello", ""), 0);
        text.loadText("f1", 256, 64, 1f);
        text.setStyle("f1", 20f, new TextStyle());
        assertTrue(text.measureText("f1", "hello", "") > 0);
        // Once the layout is removed, measurement drops back to 0, so a result needs a layout that
        // is loaded now, not one loaded earlier.
        text.removeLayout("f1");
        assertEquals(0, text.measureText("f1", "hello", ""), 0);
    }

    @Test
    public void logLevelNamesMapToLevelsAndAnUnknownNameKeepsTheLevel() {
        CanvasLog.setLevel("warn");
        assertEquals(3, CanvasLog.level);
        // The level is a static field that lasts between calls, so after "warn" set it to 3, a
        // name the mapping does not take leaves it at 3.
        CanvasLog.setLevel("verbose");
        assertEquals(3, CanvasLog.level);
        CanvasLog.setLevel("debug");
        assertEquals(1, CanvasLog.level);
    }
}
