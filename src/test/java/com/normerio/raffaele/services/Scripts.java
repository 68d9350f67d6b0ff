package com.normerio.raffaele.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.autonavi.minimap.ajx3.AjxScript;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ajxcontext.IAjxContext;
import app.jsbridge.JsActionContext;
import app.jsbridge.actions.ActionClassRegistry;
import core.AjxContext;

/**
 * Plays the scripts' part: a page script calls AJX modules through the engine stand-in's entry,
 * and a script calls JS actions through the app's bridge (JavaScriptMethods), by their names.
 */
final class Scripts {
    /** A script function: keeps the values it is called with. */
    static final class Got implements JsFunctionCallback {
        final List<Object> values = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Object callback(Object... args) {
            values.add(args.length == 0 ? null : args[0]);
            return null;
        }

        Object last() {
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }
    }

    private Scripts() {
    }

    /** A page, whose script uses the app's modules. */
    static IAjxContext page() {
        return new AjxContext(RuntimeEnvironment.getApplication(), null, "path://services.page.js", null);
    }

    static Object call(IAjxContext page, String module, String method, Object... args) {
        return AjxScript.call(page, module, method, args);
    }

    /**
     * Runs the action as the bridge does for a script ({"action": ...}); its reply to the script,
     * or null when none comes within two seconds (an action may answer from a worker).
     */
    static JSONObject action(Activity host, String json) throws JSONException, InterruptedException {
        List<Object> replies = Collections.synchronizedList(new ArrayList<>());
        JavaScriptMethods methods = new JavaScriptMethods(new Host(host), new ActionClassRegistry());
        methods.callJsActionByOuter(json, values -> replies.add(values[0]));
        waitFor(replies);
        return replies.isEmpty() ? null : new JSONObject((String) replies.get(0));
    }

    /** Lets the main thread run until the list has a value, or two seconds have passed. */
    static void waitFor(List<?> values) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (!values.isEmpty()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static final class Host implements JsActionContext {
        private final Activity activity;

        Host(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object getTarget() {
            return activity;
        }

        @Override
        public Context getHostContext() {
            return activity;
        }

        @Override
        public void release() {
        }

        @Override
        public void finish() {
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public boolean isAlive() {
            return true;
        }
    }
}
