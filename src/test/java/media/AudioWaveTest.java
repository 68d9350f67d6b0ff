package media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.AjxScript;
import com.normerio.raffaele.ajx3.dom.DomTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.time.Duration;

/** The "audiowave" widget in a page that records through the "audio" module. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AudioWaveTest.Microphone.class)
public class AudioWaveTest extends DomTestBase {

    /** The microphone: what the recorder hears (Robolectric's recorder hears nothing). */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static int volume;

        @Implementation
        protected int getMaxAmplitude() {
            return volume;
        }
    }

    /** The tallest bar the wave draws in the half second after its next look at the recorder, in pixels. */
    private static int tallestBar(View wave) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int tallest = 0;
        for (int frame = 0; frame < 16; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(32));
            Bitmap shown = Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888);
            wave.draw(new Canvas(shown));
            for (int x = 0; x < shown.getWidth(); x++) {
                int bar = 0;
                for (int y = 0; y < shown.getHeight(); y++) {
                    bar += Color.alpha(shown.getPixel(x, y)) > 127 ? 1 : 0;
                }
                tallest = Math.max(tallest, bar);
            }
        }
        return tallest;
    }

    @Test
    public void theBarsFollowTheRecordersVolume() {
        showPage(new JsDomNode(2, 0, "audiowave").box(0, 0, 320, 60));
        View wave = viewOf(2);
        // loud, but nothing records: a small highlight marches across the bars (at most 2.5 x 6 px)
        Microphone.volume = 1400;
        int idle = tallestBar(wave);
        assertTrue("idle " + idle, idle >= 12 && idle <= 16);

        AjxScript.call(page, "audio", "startRecordFile", "{\"duration\":60000}", null);
        int loud = tallestBar(wave);
        assertTrue("loud " + loud, loud >= 25);

        Microphone.volume = 0;
        int quiet = tallestBar(wave);
        assertTrue("quiet " + quiet, quiet >= 12 && quiet <= 16);
        AjxScript.call(page, "audio", "stopRecordFile");
    }
}
