/*
 * Binds AppLifecycleBridge in ComponentRegistry under the name Ajx3BroadcastComponent, once for
 * BundleLifecycle and once for MessageBridge, repeating 950 and true so both entries carry
 * identical arguments.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import app.jsbridge2.AppLifecycleBridge;
import registry.ComponentRegistry;
import app.bridge.MessageBridge;

public abstract class Ajx3BroadcastRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "Ajx3BroadcastComponent", AppLifecycleBridge.class, 950, true);
        ComponentRegistry.register(MessageBridge.class, "Ajx3BroadcastComponent", AppLifecycleBridge.class, 950, true);
    }
}
