/*
 * Feeds two log sources into the xlog pipeline and reads what upload posts to a local server: a
 * failed path parse traced by the folder manager, and a warning written by a page script. Upload
 * bodies are gathered until the script's line arrives, then each line is located by its category,
 * its level prefix checked and its JSON parsed. Both lines must carry the same session id, and the
 * upload folder must end empty.
 */
package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normerio.raffaele.TestApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.TimeUnit;

import file.FileManager;
import okhttp3.mockwebserver.RecordedRequest;
import service.ServiceLocator;
import testsupport.AppServer;
import testsupport.ScriptPage;
import testsupport.Waits;

/**
 * Components' trace_log actions and page scripts' xlog calls become JSON log lines, and
 * upload sends the collected files to the app's log server (MAIN_API_HOST, here a local server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LogTest {
    @Rule
    public final AppServer logServer = new AppServer("{\"code\":1}");

    @Test
    public void tracesAndPageLogsAreJsonLinesThatUploadSends() throws Exception {
        // the folder manager traces a path that it cannot parse
        ServiceLocator.get(FileManager.class).read("");
        ScriptPage page = new ScriptPage("services");
        page.call("xlog", "warn", "{\"group\":\"pay\",\"evct\":\"order\",\"evac\":\"timeout\",\"data\":{\"id\":7}}", 0);
        page.call("xlog", "upload");

        String lines = "";
        // Uploads can span several requests, so bodies are appended until the warning's "timeout"
        // action shows up; each wait gives up after 10 seconds.
        for (RecordedRequest upload; !lines.contains("timeout"); lines += upload.getBody().readUtf8()) {
            upload = logServer.server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("xlog", upload.getRequestUrl().queryParameter("logType"));
        }
        JSONObject trace = json(lines, "folderManager", "[F]");
        assertEquals("component_stability", trace.getString("group"));
        assertEquals("readParserFailed_debug", trace.getString("evac"));
        JSONObject warn = json(lines, "order", "[W]");
        assertEquals("pay", warn.getString("group"));
        assertEquals(7, warn.getJSONObject("data").getInt("id"));
        // A shared session id shows that both sources log through one session.
        assertEquals(trace.getJSONObject("data").getString("sessionId"), warn.getJSONObject("data").getString("sessionId"));

        File uploads = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1000/xlog_debug/upload");
        Waits.until(() -> uploads.list().length == 0);
    }

    /** The JSON of the log line of that category (evct), which has that level. */
    private static JSONObject json(String lines, String evct, String level) throws Exception {
        for (String line : lines.split("\n")) {
            if (line.contains("\"evct\":\"" + evct + "\"")) {
                assertTrue(line, line.startsWith(level));
                // Lines read "[X] {json}"; cutting at the first " {" plus one keeps the JSON from
                // its brace. Only the first matching line is checked.
                return new JSONObject(line.substring(line.indexOf(" {") + 1));
            }
        }
        throw new AssertionError("no " + evct + " line in " + lines);
    }
}
