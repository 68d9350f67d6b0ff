package ajxcontext;

import android.content.Context;

import com.autonavi.jni.ajx3.core.JsContextRef;
import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;

import app.ajx.node.AjxDomTree;
import app.ajx2.BackPressedListener;
import app.ajx2.PageLifecycleListener;

/**
 * Stand-in for the AJX3 engine's page context interface (the closed engine is not served; written
 * from this repo's callers). One context per opened page: modules, widgets and nodes get it in
 * their constructors. The project's core.AjxContext implements it. A getter that the callers use
 * under several names is one getter here, the other names being defaults onto it.
 */
public interface IAjxContext {

    /** The page's Android context (its Activity). */
    Context getNativeContext();

    default Context getAndroidContext() {
        return getNativeContext();
    }

    default Context getContext() {
        return getNativeContext();
    }

    default Context b() {
        return getNativeContext();
    }

    /** The page framework's page context of the page that shows this context, or null. */
    Object getPageContext();

    default Object v() {
        return getPageContext();
    }

    /** The page's DOM: its nodes and the views they show. */
    AjxDomTree getDomTree();

    default AjxDomTree getNodeTree() {
        return getDomTree();
    }

    default AjxDomTree getNodeManager() {
        return getDomTree();
    }

    /** The page url. */
    String getName();

    /** False once the page is destroyed. */
    boolean isActive();

    void dumpTrace();

    JsContextRef getJsContextRef();

    /** The engine runtime the context lives in. */
    default JsRuntime getRuntime() {
        return JsRuntime.get();
    }

    BuildInfo getBuildInfo();

    void addPageLifecycleListener(PageLifecycleListener listener);

    void addBackPressedListener(BackPressedListener listener);

    /** Sends a view event of a node to the page script; the parcel holds the event's values. */
    void dispatchEvent(String event, long nodeId, Parcel parcel, Object extra);

    default void g(String event, long nodeId, Parcel parcel, Object extra) {
        dispatchEvent(event, nodeId, parcel, extra);
    }

    /** A view event built with the app's ajx.event.AjxEvent. */
    default void dispatchEvent(ajx.event.AjxEvent event) {
        dispatchEvent(event.getEventName(), event.getNodeId(), event.toParcel(), null);
    }

    /** The build info of the page's bundle, read by the ajx.app module. */
    interface BuildInfo {
        String getName();

        String getVersion();

        String getBuildType();

        String getPackageType();

        String getVersionCode();
    }
}
