package com.normerio.raffaele.rtc;

import android.os.Bundle;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import java.util.ArrayList;
import java.util.List;

import registry.ComponentRegistry;

/** A component that keeps the "trace_log" records of category "rtc" that other components send. */
public class TraceProbe extends BundleLifecycleAdapter {

    public static final List<Bundle> RECORDS = new ArrayList<>();

    public static void install() {
        ComponentRegistry.register(BundleLifecycle.class, "TraceProbe", TraceProbe.class, Integer.MAX_VALUE, true);
        RECORDS.clear();
    }

    @Override
    public void onComponentAction(BundleLifecycle component, String event, Bundle param) {
        if ("trace_log".equals(event) && "rtc".equals(param.getString("evct"))) {
            RECORDS.add(param);
        }
    }
}
