/*
 * Tests the page navigator that turns open and replace requests into pages or outside activities.
 * Requests are maps holding a url or a page key. AJX links open AJX-key pages with the script path
 * as their url, http links open the web view key, a page key opens that page, and other schemes
 * become VIEW intents. A link the app's scheme cannot open is reported as a trace_log action.
 */
package com.normerio.raffaele.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.normerio.raffaele.pages.interfaces.IPagesService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.navigation.PageNavigator;
import service.ServiceLocator;
import testsupport.TraceProbe;

public class RouterTest extends PagesTestBase {

    private static Map<String, Object> args(String key, String value) {
        Map<String, Object> args = new HashMap<>();
        args.put(key, value);
        return args;
    }

    private static PageNavigator router() {
        return ServiceLocator.get(PageNavigator.class);
    }

    private static int size() {
        return ServiceLocator.get(IPagesService.class).getPageSize();
    }

    private static String topUrl() {
        return ((RecordingPage) top()).getArguments().getString("url");
    }

    /**
     * Reads and removes the next activity started outside the app, formatted as action and data.
     */
    private String nextView() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void theFirstPageAskedForBeforeTheMainViewResumesOpensOnResume() {
        // With the main view paused, the first request is held: no page opens until the view
        // resumes.
        controller.pause();
        String firstPage = "path://index.page.js";
        router().onOpenPage(args("url", firstPage));
        idle();
        assertEquals(0, size());
        controller.resume();
        idle();
        assertEquals(1, size());
        assertEquals(firstPage, topUrl());
    }

    @Test
    public void eachSchemeGoesToItsHandler() {
        // The data query value is decoded into the jsData argument, here "{}", while path becomes
        // the url argument.
        router().onOpenPage(args("url", "raffaele://ajx?path=x.js&data=%7B%7D"));
        idle();
        assertEquals(PageA.class, top().getClass());
        assertEquals("x.js", topUrl());
        assertEquals("{}", ((PageA) top()).getArguments().getString("jsData"));

        // Together with x.js these requests open four pages: the y.js dialog page, the web page
        // for the https link and PageC for the "t.c" key.
        router().onOpenPage(args("url", "raffaele://ajx?path=y.js&isDialogPage=1"));
        router().onOpenPage(args("url", "https://h/p"));
        router().onOpenPage(args("page", "t.c"));
        idle();
        assertEquals(PageC.class, top().getClass());
        assertEquals(4, size());

        // Replace swaps the top page for z.js, so the count stays at 4.
        router().onReplacePage(args("url", "raffaele://ajx?path=z.js"));
        idle();
        assertEquals(4, size());
        assertEquals("z.js", topUrl());

        router().onOpenPage(args("url", "appurl://https://h/q"));
        assertEquals(Intent.ACTION_VIEW + " https://h/q", nextView());
        router().onOpenPage(args("url", "other://x"));
        assertEquals(Intent.ACTION_VIEW + " other://x", nextView());

        TraceProbe.install();
        // Makes starting an activity fail when no activity handles the intent, so the unhandled
        // link takes the failure path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // a link of the app's scheme that no page of it opens
        router().onOpenPage(args("url", "raffaele://nowhere/x"));
        List<String> traces = new ArrayList<>();
        for (TraceProbe.Heard heard : TraceProbe.HEARD) {
            // Only traces from the router count; the event category and action appear as
            // navigator/openFailed.
            if ("trace_log".equals(heard.action) && heard.sender == router()) {
                traces.add(heard.data.getString("evct") + "/" + heard.data.getString("evac"));
            }
        }
        assertEquals(Arrays.asList("navigator/openFailed"), traces);
    }
}
