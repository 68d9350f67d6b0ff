package com.normerio.raffaele.ajx3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.ajx3.page.Ajx3Page;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import registry.ComponentRegistry;
import service.ServiceLocator;

/**
 * The app as a release build, with a component that keeps the component actions the others send;
 * MainActivity on demand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AjxTestBase.App.class)
public abstract class AjxTestBase {
    protected ActivityController<MainActivity> controller;

    public static class App extends TestApplication {
        @Override
        public void onCreate() {
            ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig().put("DEBUG", "false");
            ComponentRegistry.register(BundleLifecycle.class, "ActionProbe", ActionProbe.class, Integer.MAX_VALUE, true);
            ActionProbe.ACTIONS.clear();
            super.onCreate();
        }
    }

    /** Keeps each component action: its name and its bundle. */
    public static class ActionProbe extends BundleLifecycleAdapter {
        static final List<Object[]> ACTIONS = new ArrayList<>();

        @Override
        public void onComponentAction(BundleLifecycle component, String event, Bundle param) {
            ACTIONS.add(new Object[]{event, param});
        }
    }

    /** The bundles of the actions of that name (and trace event action, for "trace_log"). */
    protected static List<Bundle> actions(String event, String evac) {
        List<Bundle> found = new ArrayList<>();
        for (Object[] action : ActionProbe.ACTIONS) {
            Bundle bundle = (Bundle) action[1];
            if (event.equals(action[0]) && (evac == null || evac.equals(bundle.getString("evac")))) {
                found.add(bundle);
            }
        }
        return found;
    }

    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    @After
    public void closeMain() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the queued main-thread work and the page animations. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    protected static Ajx3Page topPage() {
        return (Ajx3Page) AMapPageUtil.getPageContext();
    }

    /** The AJX view the page shows. */
    protected static AjxView ajxView(Ajx3Page page) {
        return (AjxView) page.getContentView();
    }

    /** The values of what the app sent the scripts under that kind and name, oldest first. */
    protected static List<Object[]> sent(String kind, String name) {
        List<Object[]> found = new ArrayList<>();
        for (JsRuntime.ScriptCall call : com.autonavi.minimap.ajx3.AjxScript.received(kind)) {
            if (call.name.equals(name)) {
                found.add(call.values);
            }
        }
        return found;
    }
}
