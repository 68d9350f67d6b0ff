package app.ajx2;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;

import ajxcontext.IAjxContext;
import app.ajx.engine.EngineEventListener;
import app.ajx.extra.AjxExtraProvider;
import app.ajx.host.AjxEngineHost;
import app.ajx.node.AjxDomTree;
import app.ajx.util.ToggleState;

/**
 * The app's side of the AJX engine: initialize takes the host's request (its callbacks, files and
 * UI thread) and starts the engine's runtime, prepare makes it ready. Then the app sends events,
 * properties, messages and broadcasts to the scripts through it, and the runtime's reports come
 * back to the request's callbacks and the engine host.
 */
public class AjxEngine {
    private static final Tracer TRACER = new Tracer();
    private static volatile AjxEngine instance;

    private final Context context;
    private final AjxRequest request;
    private volatile AjxContextCallback contextCallback;
    private volatile boolean ready;

    private AjxEngine(Context context, AjxRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    /** Starts the engine with the host's request; a second call replaces the first. */
    public static synchronized void initialize(Context context, AjxRequest request) {
        AjxEngine engine = new AjxEngine(context, request);
        instance = engine;
        AjxFileInfo.load(request.getFileInfo(), engine.context.getAssets());
        JsRuntime.get().start(engine.new RuntimeHost(), request.getUiThread());
    }

    /** The engine is ready: the request's init listener hears it. */
    public static void prepare(Context context) {
        AjxEngine engine = getInstance();
        engine.ready = true;
        if (engine.request.getEventSink() != null) {
            engine.request.getEventSink().onEngineInitialized(0);
        }
    }

    /** @throws IllegalStateException before initialize */
    public static AjxEngine getInstance() {
        AjxEngine engine = instance;
        if (engine == null) {
            throw new IllegalStateException("AjxEngine is not initialized");
        }
        return engine;
    }

    public static Tracer getTracer() {
        return TRACER;
    }

    public void setContextCallback(AjxContextCallback callback) {
        contextCallback = callback;
    }

    public boolean isReady() {
        return ready;
    }

    public void sendEvent(String name, String data) {
        JsRuntime.get().sendToScript("event", name, data);
    }

    public void setProperty(String key, String value) {
        JsRuntime.get().sendToScript("property", key, value);
    }

    public String getEngineVersion() {
        return JsRuntime.getVersion();
    }

    /** The canvas engine's version. */
    public String getMagicMirrorVersion() {
        return canvas.render.CanvasVersion.getVersion();
    }

    /** Whether a page keeps the screen on; the scripts see it as the property screenOn. */
    public void setScreenOnState(ToggleState state) {
        JsRuntime.get().sendToScript("property", "screenOn", state.getFlag());
    }

    /** An engine warning goes to the host's log bridge. */
    public void warn(String message) {
        if (request.hostBridge != null) {
            request.hostBridge.onLog("warn", "ajx", message);
        }
    }

    /** The host listens to script messages under the key. */
    public void addMessageKey(String key) {
        JsRuntime.get().listenMessages(key, true);
    }

    public void dispatchMessage(String key, String message) {
        JsRuntime.get().sendToScript("message", key, message);
    }

    /** The host listens to script broadcasts under the key. */
    public void addBroadcastKey(String key) {
        JsRuntime.get().listenBroadcasts(key, true);
    }

    public void removeBroadcastKey(String key) {
        JsRuntime.get().listenBroadcasts(key, false);
    }

    public void broadcast(String key, Object[] args) {
        JsRuntime.get().sendToScript("broadcast", key, args);
    }

    public AssetManager getAssetManager() {
        return context.getAssets();
    }

    public AjxExtraProvider getImageProvider() {
        return request.getLifecycleHandler();
    }

    public AjxExtraProvider getExtraProvider() {
        return getImageProvider();
    }

    /** The DOM tree of the page context with the id, or null when no such page is open. */
    public static AjxDomTree getDomTree(long contextId) {
        IAjxContext context = JsRuntime.get().findContext(contextId);
        return context == null ? null : context.getDomTree();
    }

    /** Marks of the engine's work, for the log. */
    public static class Tracer {
        public void trace(String mark) {
            if (AjxSettings.initialized) {
                Log.v("AjxTrace", mark);
            }
        }
    }

    /** The runtime's reports, to the request's callbacks and the engine host. */
    private final class RuntimeHost implements JsRuntime.Host {
        @Override
        public void onContextReady(IAjxContext ajxContext) {
            AjxContextCallback callback = contextCallback;
            if (callback != null) {
                callback.onContextReady(ajxContext);
            }
        }

        @Override
        public void onContextEvent(IAjxContext ajxContext, int type, String url, String message) {
            if (request.getScriptHandler() != null) {
                request.getScriptHandler().onAjxEvent(ajxContext, type, url, message);
            }
        }

        @Override
        public void onOpenPage(int type, Object jsData, Parcel parcel) {
            if (request.getContextObserver() instanceof EngineEventListener) {
                ((EngineEventListener) request.getContextObserver()).onOpenPage(type, jsData, parcel);
            }
        }

        @Override
        public void onReplacePage(int type, Object jsData, Parcel parcel) {
            if (request.getContextObserver() instanceof EngineEventListener) {
                ((EngineEventListener) request.getContextObserver()).onReplacePage(type, jsData, parcel);
            }
        }

        @Override
        public void onMessage(String key, String message) {
            AjxEngineHost.getInstance().dispatchMessage(key, message);
        }

        @Override
        public void onBroadcast(String key, Object[] args) {
            AjxEngineHost.getInstance().dispatchBroadcast(key, args);
        }
    }
}
