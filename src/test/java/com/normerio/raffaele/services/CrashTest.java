/*
 * Checks two cases: crash tombstones left in the crash folder are uploaded and then removed when
 * MainActivity starts, and a new crash reported through CrashReporter's callback is uploaded and
 * removed the same way. AppServer answers every request with {"code":1}. upload takes requests off
 * it one at a time, skipping xlog uploads until a crash file arrives. TraceProbe is installed only
 * after startup, so the first trace read is the crash's own.
 */
package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.crash.CrashReporter;
import okhttp3.mockwebserver.RecordedRequest;
import service.ServiceLocator;
import testsupport.AppServer;
import testsupport.TraceProbe;
import testsupport.Waits;

/**
 * Crash reports (xCrash tombstones) are uploaded to the app's log server (MAIN_API_HOST,
 * here a local server) when a crash is recorded, and those left over when the main view comes up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CrashTest {

    @Rule
    public final AppServer logServer = new AppServer("{\"code\":1}");
    /**
     * The folder the reporter reads; it is created before each test so tombstone can write into
     * it.
     */
    private final File tombstones = new File(RuntimeEnvironment.getApplication().getFilesDir(),
            "1000/crash/tombstones_debug");

    @Before
    public void crashFolder() {
        tombstones.mkdirs();
    }

    @Test
    public void leftoversGoWhenTheMainViewComesUpAndANewCrashAtOnce() throws Exception {
        File left = tombstone("tombstone_1.native.xcrash", "native backtrace");
        // Starting the main activity is what sends the leftover tombstone.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(upload().contains("native backtrace"));
        // The file is removed after its upload, so the test waits for that rather than checking at
        // once.
        Waits.until(() -> !left.exists());

        TraceProbe.install();
        File crash = tombstone("tombstone_2.java.xcrash", "java stack");
        CrashReporter reporter = null;
        // The reporter is found among the registered lifecycle components, and the last match
        // wins.
        for (BundleLifecycle component : ServiceLocator.getAll(BundleLifecycle.class)) {
            if (component instanceof CrashReporter) {
                reporter = (CrashReporter) component;
            }
        }
        // xCrash has written the tombstone and calls the app back
        reporter.new CrashCallback(CrashReporter.CrashType.JAVA_CRASH).onCrash(crash.getPath(), "boom");
        String sent = upload();
        // The body carries the tombstone text and "div:" with 1.0.0 on the next line; sent doubles
        // as the failure message.
        assertTrue(sent, sent.contains("java stack") && sent.contains("div:\n1.0.0"));
        Bundle trace = TraceProbe.traces(null).get(0);
        assertEquals("app_life", trace.getString("group"));
        assertEquals("onCrash", trace.getString("evct"));
        Waits.until(() -> !crash.exists());
    }

    private File tombstone(String name, String text) throws Exception {
        File file = new File(tombstones, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The next crash file that reached the log server (the log component's xlog files go there too). */
    private String upload() throws InterruptedException {
        RecordedRequest request;
        do {
            // Waits up to ten seconds for each request, and every request, xlog or crash, must use
            // the log-file upload path.
            request = logServer.server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/api/v1/common/upload/logFile", request.getRequestUrl().encodedPath());
        } while ("xlog".equals(request.getRequestUrl().queryParameter("logType")));
        return request.getBody().readUtf8();
    }
}
