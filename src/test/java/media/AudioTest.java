/*
 * Records through the page-level "audio" module and plays the file back, checking the event JSON
 * each call reports into a ScriptPage.Got. Time passes only when wait advances the main looper
 * clock, so progress and playback end show up only after a wait. Stop, cancel and the start
 * failures report during the call itself. BusyMicrophone replaces MediaRecorder.start for one
 * test, so that test sees a recorder that cannot start.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import com.normerio.raffaele.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import testsupport.ScriptPage;

/** The "audio" module as a page script drives it: record a file, then play it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AudioTest {
    private final ScriptPage script = new ScriptPage("audio");

    private static void wait(int millis) {
        // Runs every main-looper task that falls due within the given span, moving the clock
        // forward by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void recordsAFileAndPlaysItBack() {
        ScriptPage.Got record = new ScriptPage.Got();
        // A 60 s limit, so the one-second wait cannot reach it.
        script.call("audio", "startRecordFile", "{\"duration\":60000}", record);
        wait(1000);
        // Recording reports event 5 on start, then event 6 with the elapsed time in seconds: 1
        // after 1000 ms.
        assertEquals(5L, record.json(0).get("event"));
        Map<?, ?> progress = record.json(1);
        assertEquals(6L, progress.get("event"));
        assertEquals(1L, ((Map<?, ?>) progress.get("msg")).get("time"));

        // stop reports event 7 with code 1 and the file path at once, without idling.
        script.call("audio", "stopRecordFile");
        Map<?, ?> end = (Map<?, ?>) record.lastJson().get("msg");
        assertEquals(7L, record.lastJson().get("event"));
        assertEquals(1L, end.get("code"));
        String path = (String) end.get("filePath");
        // The path is the assertion message, so a failed check shows it.
        assertTrue(path, new File(path).isFile() && path.endsWith(".amr") && path.contains("/audio/"));

        // ShadowMediaPlayer needs media info for the data source before it can prepare; here the
        // clip lasts 2000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ScriptPage.Got play = new ScriptPage.Got();
        script.call("audio", "startPlay", "{\"source\":\"" + path + "\"}", play);
        // 2100 ms runs past the 2000 ms end, so the last event carries code 2.
        wait(2100);
        assertEquals(5L, play.json(0).get("event"));
        assertEquals(2L, ((Map<?, ?>) play.lastJson().get("msg")).get("code"));
    }

    @Test
    public void aCancelledRecordingLeavesNoFileAndABadSourceEndsInError() {
        ScriptPage.Got record = new ScriptPage.Got();
        script.call("audio", "startRecordFile", "{}", record);
        // The file path comes in the first event, right after the start.
        String path = (String) ((Map<?, ?>) record.json(0).get("msg")).get("filePath");
        script.call("audio", "cancelRecordFile");
        assertEquals(4L, ((Map<?, ?>) record.lastJson().get("msg")).get("code"));
        // Cancel reports code 4 and removes the file.
        assertFalse(new File(path).exists());

        ScriptPage.Got play = new ScriptPage.Got();
        // With no source given, startPlay fails during the call with event 7 and code 3.
        script.call("audio", "startPlay", "{}", play);
        assertEquals(7L, play.lastJson().get("event"));
        assertEquals(3L, ((Map<?, ?>) play.lastJson().get("msg")).get("code"));
    }

    /** A microphone that another app holds. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            // Every start throws, so the module's start path meets an IllegalStateException.
            throw new IllegalStateException("start failed");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aRecordingThatCannotStartEndsInError() {
        ScriptPage.Got record = new ScriptPage.Got();
        script.call("audio", "startRecordFile", "{}", record);
        // The module turns the failed start into event 7 with code 3, the same ending as a play
        // call without a source.
        assertEquals(7L, record.lastJson().get("event"));
        assertEquals(3L, ((Map<?, ?>) record.lastJson().get("msg")).get("code"));
    }
}
