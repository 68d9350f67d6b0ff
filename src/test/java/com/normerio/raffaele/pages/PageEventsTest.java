/*
 * Checks two ways that page events leave the stack. Page lifecycle changes go out as component
 * actions from the pages service, which TraceProbe records, and to the activity and page listeners
 * set on a page. Status and navigator bar modes come in as component actions, are stored on the
 * top page, and are given to the immersion bar provider again when that page comes back to the
 * top.
 */
package com.normerio.raffaele.pages;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.IActvitiyStateListener;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.IPageStateListener;
import com.normerio.raffaele.pages.immersion.ImmersionMode;
import com.normerio.raffaele.pages.interfaces.IPagesService;
import com.normerio.raffaele.pages.nodefragment.Settings;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import service.ServiceLocator;
import testsupport.TraceProbe;

public class PageEventsTest extends PagesTestBase {
    @Test
    public void pageLifeEventsReachTheComponentsAndPageListenersAreCalled() {
        // Installed before any page opens so that PageA's creation action is also recorded.
        TraceProbe.install();
        List<String> states = new ArrayList<>();
        open("t.a", "a");
        PageA a = top();
        // The listeners are set after A is already shown, so A's own first appear is not in the
        // list.
        AMapPageFramework.setActivityStateListener(a, new IActvitiyStateListener() {
            public void onActivityResume() { states.add("activityResume"); }
            public void onActivityPause() { states.add("activityPause"); }
            public void onActivityStop() { states.add("activityStop"); }
            public void onActivityStart() { states.add("activityStart"); }
        });
        AMapPageUtil.setPageStateListener(a, new IPageStateListener() {
            public void onAppear() { states.add("appear"); }
            public void onCover() { states.add("cover"); }
        });
        // Starting B covers A ("cover"), finishing B brings A back ("appear"), and pausing the
        // activity gives "activityPause" and then a second "cover".
        a.startPage("t.b", null);
        idle();
        ((PageB) top()).finish();
        idle();
        controller.pause();

        // the page-life actions that this app's page component sends
        List<String> actions = new ArrayList<>();
        for (TraceProbe.Heard heard : TraceProbe.HEARD) {
            // Only actions sent by the pages service count; other senders on the same dispatcher
            // are skipped.
            if (heard.action.startsWith("onPageLife") && heard.sender == ServiceLocator.get(IPagesService.class)) {
                // The action's data carries the page class under the "class" key, so the entries
                // read like "onPageLifeCreated:PageA".
                actions.add(heard.action + ":" + ((Class<?>) heard.data.getSerializable("class")).getSimpleName());
            }
        }
        assertEquals(Arrays.asList("onPageLifeCreated:PageA", "onPageLifeCreated:PageB", "onPageLifeDestroyed:PageB"), actions);
        assertEquals(Arrays.asList("cover", "appear", "activityPause", "cover"), states);
    }

    @Test
    public void barModesReachTheTopPageAndComeBackWithIt() {
        List<String> refreshed = new ArrayList<>();
        // Set before any page opens; both default modes are NONE.
        Settings.setImmersionBarProvider(new Settings.ImmersionBarProvider() {
            public void refreshImmersionBarMode(ImmersionMode status, ImmersionMode navigator) { refreshed.add(status + "/" + navigator); }
            public ImmersionMode getDefaultStatusBarMode() { return ImmersionMode.NONE; }
            public ImmersionMode getDefaultNavigatorBarMode() { return ImmersionMode.NONE; }
        });
        open("t.a", "a");
        PageA a = top();
        Bundle dark = new Bundle();
        dark.putBoolean("isDark", true);
        // With isDark=true the status bar becomes DARK; the empty bundle for the navigator bar
        // gives LIGHT, as the next two assertions show.
        ServiceLocator.get(BundleDispatcher.class).dispatchComponentAction(null, "onStatusBarModeChanged", dark);
        ServiceLocator.get(BundleDispatcher.class).dispatchComponentAction(null, "onNavigatorBarModeChanged", new Bundle());
        assertEquals(ImmersionMode.DARK, a.statusBarMode());
        assertEquals(ImmersionMode.LIGHT, a.navigatorBarMode());

        // B covers A, and finishing B brings A back on top. The provider is then called once with
        // A's stored modes, giving the single entry "DARK/LIGHT".
        open("t.b", "b");
        ((PageB) top()).finish();
        idle();
        assertEquals(Arrays.asList("DARK/LIGHT"), refreshed);
    }
}
