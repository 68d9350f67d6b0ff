/*
 * Page tests run on the AjxTestBase app with MainActivity started. url reads a page's script name
 * from the context of its AJX view, and pages counts the pages service's stack. Each script call
 * is followed by idle, so the posted navigation has run before the checks. The tests cover the
 * first page and its splash, script-driven open, replace and back, and the lifecycle and result
 * events that the first page's script hears.
 */
package com.normerio.raffaele.ajx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.minimap.ajx3.AjxScript;
import com.normerio.raffaele.ajx3.page.Ajx3Page;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.pages.interfaces.IPagesService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ajxcontext.IAjxContext;
import app.host.ViewHost;
import service.ServiceLocator;

public class AjxPageTest extends AjxTestBase {
    private static final String FIRST = "path://index.page.js";

    private static String url(Ajx3Page page) {
        return AjxScript.context(ajxView(page)).getName();
    }

    private static int pages() {
        return ServiceLocator.get(IPagesService.class).getPageSize();
    }

    @Test
    public void theFirstPageOpensInAnAjx3PageWhoseFirstRenderClosesTheSplashLayer() {
        startMain();
        Ajx3Page page = topPage();
        assertEquals(FIRST, url(page));
        assertEquals(1, actions("onAjx3PageFirstRender", null).size());
        assertEquals(FIRST, actions("onAjx3PageFirstRender", null).get(0).getString("url"));
        ViewHost main = ServiceLocator.get(BundleContextProvider.class).getActivityContext().getActionComponent();
        // Layer 2000 of the main view host is empty once the first render has run.
        assertEquals(0, main.getLayer(2000).getChildCount());
    }

    @Test
    public void theScriptsOpenReplaceAndLeavePagesThroughTheRouter() {
        startMain();
        AjxScript.openPage(ajxView(topPage()), 0, "path://b.page.js", "{\"k\":1}");
        idle();
        assertEquals("path://b.page.js", url(topPage()));
        // The JSON given to openPage reaches the new page unchanged as its jsData argument.
        assertEquals("{\"k\":1}", topPage().getArguments().getObject("jsData"));

        AjxScript.replacePage(ajxView(topPage()), 0, "path://c.page.js", null);
        idle();
        assertEquals("path://c.page.js", url(topPage()));
        // replacePage swaps the top page, so the stack stays at two: the first page plus c.
        assertEquals(2, pages());

        AjxScript.back(ajxView(topPage()), null, null);
        idle();
        assertEquals(FIRST, url(topPage()));

        AjxScript.openPage(0, "path://d.page.js", null);
        idle();
        assertEquals("path://d.page.js", url(topPage()));
        // openPage without a view still pushes onto the same stack, leaving the first page plus d.
        assertEquals(2, pages());
    }

    @Test
    public void theHostPageLifeAndResultsReachTheAjxView() {
        startMain();
        Ajx3Page first = topPage();
        IAjxContext page = AjxScript.context(ajxView(first));
        AjxScript.openPage(ajxView(first), 0, "path://b.page.js", null);
        idle();
        AjxScript.back(ajxView(topPage()), "picked", null);
        idle();
        controller.pause();
        first.backPressed();

        List<String> heard = new ArrayList<>();
        for (JsRuntime.ScriptCall call : AjxScript.received("event")) {
            // Only events for the first page count. Each one becomes its name, plus its second
            // value when there is one.
            if (FIRST.equals(call.values[0])) {
                heard.add(call.name + (call.values.length > 1 ? " " + call.values[1] : ""));
            }
        }
        // Covered by b, the first page hears "pause false" and "hide false". back with "picked"
        // shows it with that result. Pausing the activity gives "pause true", and backPressed
        // gives "back".
        assertEquals(Arrays.asList("show null", "pause false", "hide false", "show picked", "pause true", "back"), heard);
        // The first page keeps the same script context across being covered and shown again.
        assertSame(page, AjxScript.context(ajxView(topPage())));
    }
}
