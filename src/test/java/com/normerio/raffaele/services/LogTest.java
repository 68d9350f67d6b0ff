package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.TimeUnit;

import ajxcontext.IAjxContext;
import file.FileManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import service.ServiceLocator;

/**
 * Job 4: components' trace_log actions and page scripts' xlog calls become JSON log lines, and
 * upload sends the collected files to the app's log server (MAIN_API_HOST, here a local server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LogTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void logServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":1}");
            }
        });
        server.start();
        ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig()
                .put("MAIN_API_HOST", server.url("").toString().replaceAll("/$", ""));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void tracesAndPageLogsAreJsonLinesThatUploadSends() throws Exception {
        // the folder manager traces a path that it cannot parse
        ServiceLocator.get(FileManager.class).read("");
        IAjxContext page = Scripts.page();
        Scripts.call(page, "xlog", "warn", "{\"group\":\"pay\",\"evct\":\"order\",\"evac\":\"timeout\",\"data\":{\"id\":7}}", 0);
        Scripts.call(page, "xlog", "upload");

        String lines = "";
        for (RecordedRequest upload; !lines.contains("timeout"); lines += upload.getBody().readUtf8()) {
            upload = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("xlog", upload.getRequestUrl().queryParameter("logType"));
        }
        JSONObject trace = json(lines, "[F]");
        assertEquals("component_stability", trace.getString("group"));
        assertEquals("folderManager", trace.getString("evct"));
        assertEquals("readParserFailed_debug", trace.getString("evac"));
        JSONObject warn = json(lines, "[W]");
        assertEquals("pay", warn.getString("group"));
        assertEquals(7, warn.getJSONObject("data").getInt("id"));
        assertEquals(trace.getJSONObject("data").getString("sessionId"), warn.getJSONObject("data").getString("sessionId"));

        File uploads = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1000/xlog_debug/upload");
        for (int i = 0; i < 200 && uploads.list().length > 0; i++) {
            Scripts.idle();
            Thread.sleep(10);
        }
        assertEquals(0, uploads.list().length);
    }

    /** The JSON of the first log line of that level. */
    private static JSONObject json(String lines, String level) throws Exception {
        int line = lines.indexOf("\n" + level) + 1;
        if (line == 0) {
            line = lines.indexOf(level);
        }
        String text = lines.substring(lines.indexOf(" {", line) + 1, lines.indexOf('\n', line));
        return new JSONObject(text);
    }
}
