package com.normerio.raffaele.pages;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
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

import registry.ComponentRegistry;
import service.ServiceLocator;

public class PageEventsTest extends PagesTestBase {
    static final List<String> ACTIONS = new ArrayList<>();

    /** A component that writes down the page-life actions that this app's page component sends. */
    public static class Listener extends BundleLifecycleAdapter {
        @Override
        public void onComponentAction(BundleLifecycle sender, String action, Bundle data) {
            if (action.startsWith("onPageLife") && sender == ServiceLocator.get(IPagesService.class)) {
                ACTIONS.add(action + ":" + ((Class<?>) data.getSerializable("class")).getSimpleName());
            }
        }
    }

    @Test
    public void pageLifeEventsReachTheComponentsAndPageListenersAreCalled() {
        ComponentRegistry.register(BundleLifecycle.class, "TestListener", Listener.class, 5000, true);
        ACTIONS.clear();
        List<String> states = new ArrayList<>();
        open("t.a", "a");
        PageA a = top();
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
        a.startPage("t.b", null);
        idle();
        ((PageB) top()).finish();
        idle();
        controller.pause();

        assertEquals(Arrays.asList("onPageLifeCreated:PageA", "onPageLifeCreated:PageB", "onPageLifeDestroyed:PageB"), ACTIONS);
        assertEquals(Arrays.asList("cover", "appear", "activityPause", "cover"), states);
    }

    @Test
    public void barModesReachTheTopPageAndComeBackWithIt() {
        List<String> refreshed = new ArrayList<>();
        Settings.setImmersionBarProvider(new Settings.ImmersionBarProvider() {
            public void refreshImmersionBarMode(ImmersionMode status, ImmersionMode navigator) { refreshed.add(status + "/" + navigator); }
            public ImmersionMode getDefaultStatusBarMode() { return ImmersionMode.NONE; }
            public ImmersionMode getDefaultNavigatorBarMode() { return ImmersionMode.NONE; }
        });
        open("t.a", "a");
        PageA a = top();
        Bundle dark = new Bundle();
        dark.putBoolean("isDark", true);
        ServiceLocator.get(BundleDispatcher.class).dispatchComponentAction(null, "onStatusBarModeChanged", dark);
        ServiceLocator.get(BundleDispatcher.class).dispatchComponentAction(null, "onNavigatorBarModeChanged", new Bundle());
        assertEquals(ImmersionMode.DARK, a.statusBarMode());
        assertEquals(ImmersionMode.LIGHT, a.navigatorBarMode());

        open("t.b", "b");
        ((PageB) top()).finish();
        idle();
        assertEquals(Arrays.asList("DARK/LIGHT"), refreshed);
    }
}
