package com.autonavi.jni.ajx3.core;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.jni.ajx3.platform.ackor.IUIThread;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.modules.AjxModuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's native JS runtime (the closed core with its JS VM is not served;
 * written from this repo's callers). No script runs here: a host, or a test, plays the page
 * script's part through com.autonavi.minimap.ajx3.AjxScript. What the runtime does for real is the
 * engine's side of the host API: it keeps the live page contexts, their modules (one instance of
 * each module per context), the message and broadcast keys the host listens to, runs work on the
 * host's UI thread, tells the host about contexts, errors and page requests, and keeps what the
 * native side sent to the script for the script side to read.
 */
public final class JsRuntime {

    /** What the runtime tells the host (the engine's callbacks into the app). */
    public interface Host {
        void onContextReady(IAjxContext context);

        /** An error in a context: type 100 run error, 101 module call, 102 field read, ... */
        void onContextEvent(IAjxContext context, int type, String url, String message);

        void onOpenPage(int type, Object jsData, Parcel parcel);

        void onReplacePage(int type, Object jsData, Parcel parcel);

        void onMessage(String key, String message);

        void onBroadcast(String key, Object[] args);
    }

    /** One thing the native side sent to the script: kind is event, property, message or broadcast. */
    public static final class ScriptCall {
        public final String kind;
        public final String name;
        public final Object[] values;

        ScriptCall(String kind, String name, Object[] values) {
            this.kind = kind;
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return kind + " " + name + " " + java.util.Arrays.toString(values);
        }
    }

    private static final JsRuntime INSTANCE = new JsRuntime();

    private final AtomicLong nextContextId = new AtomicLong(1);
    private final Map<Long, IAjxContext> contexts = new ConcurrentHashMap<>();
    private final Set<String> messageKeys = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> broadcastKeys = Collections.synchronizedSet(new HashSet<>());
    private final List<ScriptCall> toScript = Collections.synchronizedList(new ArrayList<>());
    private final AjxModuleManager modules = new AjxModuleManager();
    private final NodeRegistry nodeRegistry = new NodeRegistry();
    private volatile Host host;
    private volatile IUIThread uiThread;

    public static JsRuntime get() {
        return INSTANCE;
    }

    /** The version of this stand-in runtime, which the app reports to the scripts as the engine's. */
    public static String getVersion() {
        return "3.0.0-standin";
    }

    /**
     * The engine starts with the host's callbacks and UI thread: the pages (with their module
     * instances), keys and script calls of an earlier start are forgotten, as a new process has
     * none; the registered module classes stay.
     */
    public void start(Host host, IUIThread uiThread) {
        contexts.clear();
        modules.forgetInstances();
        messageKeys.clear();
        broadcastKeys.clear();
        toScript.clear();
        this.host = host;
        this.uiThread = uiThread;
    }

    public Host getHost() {
        return host;
    }

    public NodeRegistry getNodeRegistry() {
        return nodeRegistry;
    }

    public AjxModuleManager getModules() {
        return modules;
    }

    /** A page context comes up: it gets its id. */
    public JsContextRef attach(IAjxContext context) {
        JsContextRef ref = new JsContextRef(nextContextId.getAndIncrement());
        contexts.put(ref.shadow(), context);
        return ref;
    }

    /** The page context has its page: the host hears of it. */
    public void ready(IAjxContext context) {
        Host h = host;
        if (h != null) {
            h.onContextReady(context);
        }
    }

    /** A page context is destroyed: its modules are destroyed with it. */
    public void detach(IAjxContext context) {
        contexts.values().remove(context);
        modules.destroy(context);
    }

    public IAjxContext findContext(long id) {
        return contexts.get(id);
    }

    /** Runs the task on the host's UI thread, through the IUIThread it gave the engine. */
    public void runOnUiThread(Runnable task, long delay) {
        IUIThread ui = uiThread;
        if (ui != null) {
            ui.run(task, delay);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(task, delay);
        }
    }

    /** The native side sends something to the script. */
    public void sendToScript(String kind, String name, Object... values) {
        toScript.add(new ScriptCall(kind, name, values));
    }

    /** What the script side has been sent so far, oldest first. */
    public List<ScriptCall> getScriptCalls() {
        synchronized (toScript) {
            return new ArrayList<>(toScript);
        }
    }

    public void listenMessages(String key, boolean listen) {
        if (listen) {
            messageKeys.add(key);
        } else {
            messageKeys.remove(key);
        }
    }

    public void listenBroadcasts(String key, boolean listen) {
        if (listen) {
            broadcastKeys.add(key);
        } else {
            broadcastKeys.remove(key);
        }
    }

    /** The script posts a message: the host gets it when it listens to the key. */
    public boolean postMessage(String key, String message) {
        Host h = host;
        if (h == null || !messageKeys.contains(key)) {
            return false;
        }
        h.onMessage(key, message);
        return true;
    }

    /** The script broadcasts: the host gets it when it listens to the key. */
    public boolean broadcast(String key, Object[] args) {
        Host h = host;
        if (h == null || !broadcastKeys.contains(key)) {
            return false;
        }
        h.onBroadcast(key, args);
        return true;
    }

    /** Reports an error of a context to the host, with the message as {"message": ...}. */
    public void reportError(IAjxContext context, int type, String message) {
        Host h = host;
        if (h == null) {
            return;
        }
        String json;
        try {
            json = new org.json.JSONObject().put("message", message).toString();
        } catch (org.json.JSONException e) {
            json = "{}";
        }
        h.onContextEvent(context, type, context == null ? null : context.getName(), json);
    }
}
