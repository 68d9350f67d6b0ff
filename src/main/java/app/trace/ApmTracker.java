package app.trace;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

/**
 * The APM component: a lifecycle that nothing else calls, so it keeps the adapter's defaults.
 */
public class ApmTracker extends BundleLifecycleAdapter {
}
