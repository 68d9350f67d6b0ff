/*
 * Tests the page-back service and popPage on a stack that openThree builds: an AJX-key page A,
 * then native pages B and C started from it. Each back call names its target by a page key, a link
 * or a script path. Each test runs idle() after navigating so that queued page moves finish before
 * it reads the stack.
 */
package com.normerio.raffaele.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.interfaces.IPageBackService;
import com.normerio.raffaele.pages.interfaces.IPagesService;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import service.ServiceLocator;

public class PageBackTest extends PagesTestBase {

    private static IPageBackService back() {
        return ServiceLocator.get(IPageBackService.class);
    }

    /**
     * Number of pages now on the stack, as the pages service reports it.
     */
    private static int size() {
        return ServiceLocator.get(IPagesService.class).getPageSize();
    }

    /** An AJX page (a.js), then two native pages started from it. */
    private PageA openThree() {
        // The ajx3 key is registered to PageA in the base setup, so the bottom page is a PageA
        // whose url argument is a.js.
        open("com.normerio.reffaele.ajx3", "a.js");
        PageA a = top();
        a.startPage("t.b", null);
        // Without this idle, top() would still return A when the cast to PageB runs.
        idle();
        ((PageB) top()).startPage("t.c", null);
        idle();
        return a;
    }

    @Test
    public void backToAnAjxPageWithAResultThenOpensTheUrl() {
        PageA a = openThree();
        PageC c = top();
        // The target list holds the a.js link, so C and B are removed, A gets the OK result with
        // k=v, and then d.js opens on top of A.
        assertTrue(back().backAndStart(Collections.singletonList("raffaele://ajx?path=a.js"), c, Page.ResultType.OK,
                bundle("k", "v"), "raffaele://ajx?path=d.js"));
        idle();
        // A plus the newly opened d.js page.
        assertEquals(2, size());
        assertTrue(c.events.contains("destroy"));
        assertEquals(Page.ResultType.OK, a.resultType);
        assertEquals("v", a.resultData.getString("k"));
        PageA opened = top();
        assertEquals("d.js", opened.getArguments().getString("url"));
    }

    @Test
    public void backBeforeANativePageReturnsToThePageUnderIt() {
        PageA a = openThree();
        // The list names the "t.b" key, and backBefore returns to the page under B, so both B and
        // C go and only A is left.
        assertTrue(back().backBefore(Arrays.asList("", "t.b"), top()));
        idle();
        assertSame(a, top());
        assertEquals(1, size());
        assertTrue(a.events.contains("resume"));
    }

    @Test
    public void popWithAPathGoesBackToThatAjxPageAndATopTargetGetsThePlainRequestCode() {
        PageA a = openThree();
        // The path a.js picks A as the target, and the plain value "done" reaches it under the
        // returnData key.
        ServiceLocator.get(IPagesService.class).popPage("done", "a.js");
        idle();
        assertSame(a, top());
        assertEquals("done", a.resultData.getObject("returnData"));

        // Cleared so the next assertion can only pass on a fresh delivery.
        a.resultData = null;
        // A is already on top here, so nothing is popped; the result goes straight to A with
        // request code -1.
        assertTrue(back().back(Collections.singletonList("com.normerio.reffaele.ajx3"), a, Page.ResultType.OK, bundle("k", "top")));
        assertEquals(-1, a.requestCode);
        assertEquals("top", a.resultData.getString("k"));
    }
}
