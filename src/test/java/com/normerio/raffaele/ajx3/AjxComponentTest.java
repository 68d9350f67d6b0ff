/*
 * Tests the script engine setup on AjxTestBase's release-build app, whose trace probe records
 * component actions. One test checks that app creation readies the engine, registers the two page
 * classes and sends an init trace_log whose data map carries version strings. Another stops the
 * only activity and checks that the scripts got enterForeground, then enterBackground, as
 * appSwitch events. The last adds an engine listener, starts the first page and reports a script
 * error on it. It checks that the listener heard the context become ready and then the error, and
 * that the error became a js_error trace_log.
 */
package com.normerio.raffaele.ajx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.autonavi.minimap.ajx3.AjxScript;
import com.normerio.raffaele.ajx3.page.Ajx3DialogPage;
import com.normerio.raffaele.ajx3.page.Ajx3Page;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ajxcontext.IAjxContext;
import app.ajx.EngineEventAdapter;
import app.ajx.host.AjxEngineHost;
import app.ajx2.AjxEngine;
import app.codec.Md5Utils;
import app.host.ClassRegistry;
import service.ServiceLocator;

public class AjxComponentTest extends AjxTestBase {

    @Test
    public void appCreateBootsTheEngineRegistersTheAjxPagesAndTracesTheStart() {
        assertTrue(AjxEngine.getInstance().isReady());
        ClassRegistry pages = ServiceLocator.get(BundleContextProvider.class).getAppContext().getActionProvider();
        assertSame(Ajx3Page.class, pages.getPageClass("com.normerio.reffaele.ajx3"));
        assertSame(Ajx3DialogPage.class, pages.getPageClass("com.normerio.reffaele.ajx3.dialog"));

        // The first init trace action is the start trace.
        Bundle start = actions("trace_log", "init").get(0);
        assertEquals("app_life", start.getString("group"));
        Map<?, ?> versions = (Map<?, ?>) start.getSerializable("data");
        assertEquals("release_1.0.0", versions.get("ajx_aar_version"));
        assertEquals(AjxEngine.getInstance().getEngineVersion(), versions.get("ajx_engine_version"));
        assertEquals("{\"main\":\"main.ajx\"}", versions.get("ajx_base_version"));
    }

    /** The process lifecycle tells MainApplication's observer when the app's first activity
     *  starts and, a moment after its last one stops, that the app went to the background. */
    @Test
    public void theScriptsHearTheAppGoToTheForegroundAndBackground() {
        startMain();
        controller.pause().stop();
        // The background switch comes only after a delay, so one second of main-looper time is run
        // to deliver it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        List<Object> switches = new ArrayList<>();
        // The first value of each appSwitch event is the kind of switch.
        for (Object[] values : sent("event", "appSwitch")) {
            switches.add(values[0]);
        }
        assertEquals(Arrays.asList("enterForeground", "enterBackground"), switches);
    }

    @Test
    public void engineEventsReachEveryListenerAndScriptErrorsTheTraceLog() {
        List<String> heard = new ArrayList<>();
        // Added before startMain, so the listener hears the first page's context become ready.
        AjxEngineHost.getInstance().addListener(new EngineEventAdapter() {
            @Override
            public void onContextReady(IAjxContext context) {
                heard.add("ready " + context.getName());
            }

            @Override
            public void onContextEvent(IAjxContext context, int type, String url, String message) {
                heard.add(type + " " + url);
            }
        });
        startMain();
        IAjxContext firstPage = AjxScript.context(ajxView(topPage()));
        AjxScript.error(firstPage, 1, "x is not defined");

        assertEquals(Arrays.asList("ready path://index.page.js", "1 path://index.page.js"), heard);
        Bundle error = actions("trace_log", "jsError").get(0);
        assertEquals("js_error", error.getString("group"));
        Map<?, ?> data = (Map<?, ?>) error.getSerializable("data");
        assertEquals("path://index.page.js", data.get("url"));
        // The message id is Md5Utils.md5 of the message text, so the same message always gets the
        // same id.
        assertEquals(Md5Utils.md5("x is not defined"), data.get("msgId"));
    }
}
