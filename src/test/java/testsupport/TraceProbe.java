package testsupport;

import android.os.Bundle;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import registry.ComponentRegistry;

/** A component that keeps the component actions the others send (trace_log and the rest). */
public class TraceProbe extends BundleLifecycleAdapter {

    /** An action as it was heard: who sent it, its name and its bundle. */
    public static final class Heard {
        public final BundleLifecycle sender;
        public final String action;
        public final Bundle data;

        Heard(BundleLifecycle sender, String action, Bundle data) {
            this.sender = sender;
            this.action = action;
            this.data = data;
        }
    }

    public static final List<Heard> HEARD = Collections.synchronizedList(new ArrayList<>());

    /** Registers the probe, last in line, and forgets what it heard before. */
    public static void install() {
        HEARD.clear();
        ComponentRegistry.register(BundleLifecycle.class, "TraceProbe", TraceProbe.class, Integer.MAX_VALUE, true);
    }

    /** The bundles of the actions of that name, oldest first. */
    public static List<Bundle> actions(String action) {
        List<Bundle> found = new ArrayList<>();
        synchronized (HEARD) {
            for (Heard heard : HEARD) {
                if (heard.action.equals(action)) {
                    found.add(heard.data);
                }
            }
        }
        return found;
    }

    /** The trace_log records of that category (evct), oldest first; all of them for null. */
    public static List<Bundle> traces(String evct) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle trace : actions("trace_log")) {
            if (evct == null || evct.equals(trace.getString("evct"))) {
                found.add(trace);
            }
        }
        return found;
    }

    @Override
    public void onComponentAction(BundleLifecycle sender, String action, Bundle param) {
        HEARD.add(new Heard(sender, action, param));
    }
}
