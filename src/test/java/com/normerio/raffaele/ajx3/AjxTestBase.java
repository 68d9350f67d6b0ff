package com.normerio.raffaele.ajx3;

import android.os.Bundle;

import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.ajx3.page.Ajx3Page;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;

import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;
import testsupport.MainTestBase;
import testsupport.TraceProbe;

/**
 * The app as a release build, with a component that keeps the component actions the others send;
 * MainActivity on demand.
 */
@Config(application = AjxTestBase.App.class)
public abstract class AjxTestBase extends MainTestBase {

    public static class App extends TestApplication {
        @Override
        public void onCreate() {
            ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig().put("DEBUG", "false");
            TraceProbe.install();
            super.onCreate();
        }
    }

    /** The bundles of the actions of that name (and trace event action, for "trace_log"). */
    protected static List<Bundle> actions(String event, String evac) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle bundle : TraceProbe.actions(event)) {
            if (evac == null || evac.equals(bundle.getString("evac"))) {
                found.add(bundle);
            }
        }
        return found;
    }

    @Override
    protected MainActivity startMain() {
        super.startMain();
        idle();
        return activity;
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
