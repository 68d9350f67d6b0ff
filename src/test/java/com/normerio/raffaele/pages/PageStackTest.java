/*
 * Tests how the main view host holds pages and dialogs and how it passes on the activity
 * lifecycle, the back key and page results. Pages sit in layer 1000 and alert dialogs in layer
 * 2000 of the host. Back presses go first to a shown dialog, then to the top page's presenter, and
 * with one page left they finish the activity. A transparent page keeps the page under it running.
 */
package com.normerio.raffaele.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.normerio.raffaele.common.ui.alert.AlertViewLayer;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.normerio.raffaele.pages.interfaces.IPagesService;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.host.ViewHost;
import service.ServiceLocator;

public class PageStackTest extends PagesTestBase {

    @Test
    public void mainViewHostsPagesOnLayer1000AndDialogsOn2000AndPassesItsLifecycle() {
        // The host is the main activity component's action component, whose layers hold the views.
        ViewHost host = main().getActionComponent();
        MvpActivityContext context = AMapPageFramework.getMvpActivityContext();
        assertSame(activity, context.getActivity());
        open("t.a", "u");
        PageA page = top();
        // A page's content view is attached directly to layer 1000.
        assertSame(host.getLayer(1000), page.getContentView().getParent());
        AlertViewLayer alert = new AlertViewLayer.Builder(activity).setMessage("m").create(context);
        alert.show();
        // The alert is built on the same MVP context, and its view goes to the higher layer 2000.
        assertSame(host.getLayer(2000), alert.getView().getParent());

        controller.pause().stop().destroy();
        // The first four events are create, created, start and resume, so indexes 4 to 6 hold
        // exactly what the activity teardown caused.
        assertEquals(Arrays.asList("pause", "stop", "destroy"), page.events.subList(4, 7));
        assertFalse(page.isAlive());
        // Destroying the activity also detaches the dialog view and clears the shared MVP context.
        assertNull(alert.getView().getParent());
        assertNull(AMapPageFramework.getMvpActivityContext());
    }

    @Test
    public void openByIdCreatesShowsStartsAndResumesThePageWithItsArguments() {
        open("t.a", "first");
        open("t.b", "second");
        PageB page = top();
        // Order as recorded: onCreate writes "create", then the presenter writes created, start
        // and resume.
        assertEquals(Arrays.asList("create", "created", "start", "resume"), page.events);
        assertEquals("second", page.getArguments().getString("url"));
        assertEquals(View.VISIBLE, page.getContentView().getVisibility());
        // "first" and "second" both stay, since opening one page does not remove another.
        assertEquals(2, ServiceLocator.get(IPagesService.class).getPageSize());
    }

    @Test
    public void aClosedPageHandsItsResultToThePageThatStartedIt() {
        open("t.a", "a");
        PageA a = top();
        // Request code 7 comes back to A's presenter unchanged in onResult.
        a.startPageForResult("t.b", new PageBundle(), 7);
        idle();
        PageB b = top();
        b.setResult(Page.ResultType.OK, bundle("k", "v"));
        b.finish();
        idle();
        assertSame(a, top());
        assertEquals(7, a.requestCode);
        assertEquals(Page.ResultType.OK, a.resultType);
        assertEquals("v", a.resultData.getString("k"));

        a.startPage("t.b", null);
        idle();
        // Going back through layer 1000 with the value "back" delivers it to A as a plain result:
        // request code -1, with the value under returnData.
        main().getActionComponent().navigateBack(main(), 1000, "back", null);
        idle();
        assertSame(a, top());
        assertEquals(-1, a.requestCode);
        assertEquals("back", a.resultData.getObject("returnData"));
        // With only A left, this second back leaves the stack at one page.
        main().getActionComponent().navigateBack(main(), 1000, "back", null);
        idle();
        assertEquals(1, ServiceLocator.get(IPagesService.class).getPageSize());
    }

    @Test
    public void backGoesToTheDialogLayersThenTheTopPageAndLastLeavesTheActivity() {
        open("t.a", "a");
        open("t.b", "b");
        PageB b = top();
        List<Integer> positions = new ArrayList<>();
        AlertViewLayer alert = new AlertViewLayer.Builder(activity).setMessage("m")
                .setOnBackClickListener((layer, position) -> positions.add(position))
                .create(AMapPageFramework.getMvpActivityContext());
        alert.show();
        // The shown alert gets the back press first (its listener receives position -5), and B
        // stays on top.
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList(-5), positions);
        assertSame(b, top());

        alert.finish();
        // With TYPE_IGNORE from the presenter, the back press is used up and B is not closed.
        b.back = Page.ON_BACK_TYPE.TYPE_IGNORE;
        activity.onBackPressed();
        idle();
        assertSame(b, top());

        b.back = Page.ON_BACK_TYPE.TYPE_NORMAL;
        activity.onBackPressed();
        idle();
        assertTrue(b.events.contains("destroy"));
        assertTrue(top() instanceof PageA);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        // With a single page left, back finishes the activity instead of popping.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTransparentPageLeavesThePageBelowResumedAndShown() {
        open("t.a", "a");
        PageA a = top();
        // SheetPage is Transparent, so A gets no pause or stop and stays visible below it.
        open("t.sheet", "sheet");
        assertEquals(Arrays.asList("create", "created", "start", "resume"), a.events);
        assertEquals(View.VISIBLE, a.getContentView().getVisibility());
        open("t.b", "b");
        // An opaque page on top stops A, so "stop" becomes its last event.
        assertEquals("stop", a.events.get(a.events.size() - 1));
    }
}
