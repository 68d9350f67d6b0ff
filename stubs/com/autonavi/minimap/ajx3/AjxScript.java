package com.autonavi.minimap.ajx3;

import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.jni.ajx3.dom.JsDomEvent;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.widget.AjxView;

import java.util.ArrayList;
import java.util.List;

import ajxcontext.IAjxContext;
import app.ajx.view.PageLaunchParams;

/**
 * The AJX3 stand-in's entry for the page script's part (there is no JS VM): a host or a test does
 * here what a page script would do, and the engine stand-in carries it to the app's code.
 * <pre>
 *   IAjxContext page = AjxScript.context(ajxView);          // a page opened in an AjxView
 *   Object copied = AjxScript.call(page, "ajx.clipboard", "copy", "text");   // sync: returned
 *   AjxScript.call(page, "ajx.clipboard", "paste", (JsFunctionCallback) args -> ...);
 *   Object platform = AjxScript.field(page, "ajx.os", "platform");
 * </pre>
 */
public final class AjxScript {
    private AjxScript() {
    }

    /** The page context of the page shown in the view (null before a page is opened). */
    public static IAjxContext context(AjxView view) {
        return view.getAjxContext();
    }

    /** Calls a module method as the page script does; a sync method's value is returned. */
    public static Object call(IAjxContext page, String module, String method, Object... args) {
        return JsRuntime.get().getModules().invoke(page, module, method, args);
    }

    /** Reads a module's @AjxField as the page script does. */
    public static Object field(IAjxContext page, String module, String field) {
        return JsRuntime.get().getModules().readField(page, module, field);
    }

    /**
     * Posts a DOM change of the page: on the host's UI thread the engine hands it to the page's
     * AjxDomTree; an error the tree throws goes to the host as a script error.
     */
    public static void post(IAjxContext page, JsDomEvent event) {
        JsRuntime.get().runOnUiThread(() -> {
            try {
                page.getDomTree().dispatchEvent(event);
            } catch (RuntimeException e) {
                JsRuntime.get().reportError(page, 100, String.valueOf(e));
            }
        }, 0);
    }

    /** The script in the view opens a page (the view's open hook). */
    public static void openPage(AjxView view, int type, String url, Object jsData) {
        view.B(type, new PageLaunchParams(jsData, launchParcel(url)));
    }

    /** The script in the view replaces its page (the view's replace hook). */
    public static void replacePage(AjxView view, int type, String url, Object jsData) {
        view.E(type, new PageLaunchParams(jsData, launchParcel(url)));
    }

    /** The script in the view goes back, with a result for the page named. */
    public static void back(AjxView view, Object result, String page) {
        view.q(result, page);
    }

    /** A script with no view of its own asks the host to open a page. */
    public static void openPage(int type, String url, Object jsData) {
        JsRuntime.Host host = JsRuntime.get().getHost();
        if (host != null) {
            host.onOpenPage(type, jsData, launchParcel(url));
        }
    }

    /** The script posts a message under a key; true when the host listens to that key. */
    public static boolean message(String key, String message) {
        return JsRuntime.get().postMessage(key, message);
    }

    /** The script broadcasts under a key; true when the host listens to that key. */
    public static boolean broadcast(String key, Object... args) {
        return JsRuntime.get().broadcast(key, args);
    }

    /** An error in the page's script (type 1 js, 2 xml, 3 css, 4 empty file, 100 run). */
    public static void error(IAjxContext page, int type, String message) {
        JsRuntime.get().reportError(page, type, message);
    }

    /** What the native side sent to the scripts (events, properties, messages, broadcasts). */
    public static List<JsRuntime.ScriptCall> received(String kind) {
        List<JsRuntime.ScriptCall> calls = new ArrayList<>();
        for (JsRuntime.ScriptCall call : JsRuntime.get().getScriptCalls()) {
            if (call.kind.equals(kind)) {
                calls.add(call);
            }
        }
        return calls;
    }

    /** A page launch as the engine writes it: a count, url, environment, page id, splash xml/css/data, load time, js signal. */
    private static Parcel launchParcel(String url) {
        Parcel parcel = new Parcel();
        parcel.writeInt(8);
        parcel.writeString(url);
        parcel.writeString("");
        parcel.writeString("");
        parcel.writeString("");
        parcel.writeString("");
        parcel.writeString("");
        parcel.writeLong(System.currentTimeMillis());
        parcel.writeBoolean(false);
        return parcel;
    }
}
