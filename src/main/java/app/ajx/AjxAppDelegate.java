/*
 * Hooks AJX into the app lifecycle. On app creation it records the debug flag, registers the two
 * AJX page classes as actions, and bootstraps the engine. It then attaches a listener that turns
 * engine errors into `trace_log` actions and sends an app-start log with the SDK, patch and engine
 * versions. When the main view is created, it opens the configured first page and hands the first
 * service to the engine. Foreground and background switches are forwarded as `appSwitch` events,
 * and first renders are re-dispatched to the bundle dispatcher.
 */
package app.ajx;

import android.os.Bundle;
import android.text.TextUtils;

import app.ajx2.AjxEngine;
import app.ajx2.AjxSettings;
import app.ajx.host.AjxEngineHost;
import app.codec.Md5Utils;
import app.info.AppInfo;
import app.inject.ActivityComponent;
import app.inject.AppComponent;
import app.navigation.PageNavigator;
import ajx3.AjxPageListener;
import ajx3.Ajx3PageRenderListener;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.normerio.raffaele.ajx3.page.Ajx3DialogPage;
import com.normerio.raffaele.ajx3.page.Ajx3Page;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.parser.JsonParser;
import service.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

import ajxcontext.IAjxContext;

/**
 * Responds to application lifecycle events.
 */
public class AjxAppDelegate extends BundleLifecycleAdapter implements Ajx3PageRenderListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAppCreate(AppComponent appContext) {
        super.onAppCreate(appContext);

        // `AjxSettings.initialized` holds the debug flag here. `defaultText` then becomes
        // "debug_1.0.0" or "release_1.0.0", and `addAppStartLog` reports it as `ajx_aar_version`.
        AjxSettings.initialized = appContext.getConfig().isDebug();
        AjxSettings.defaultText = AjxSettings.initialized ? "debug_1.0.0" : "release_1.0.0";

        //注册外层内容区
        appContext.getActionProvider().register("com.normerio.reffaele.ajx3", Ajx3Page.class);

        appContext.getActionProvider().register("com.normerio.reffaele.ajx3.dialog", Ajx3DialogPage.class);

        // Bootstrapping initializes the engine host, so it runs before the error listener below is
        // attached to that host.
        Ajx3Bootstrap.initialize(appContext);

        // 注册引擎事件监听器
        AjxEngineHost.getInstance().addListener(new EngineEventAdapter() {
            @Override
            public void onContextEvent(IAjxContext jsContext, int type, String url, String message) {
                super.onContextEvent(jsContext, type, url, message);

                // In debug builds, context events are not traced. Only the superclass call runs,
                // and that is a no-op in `EngineEventAdapter`.
                if (AjxSettings.initialized) {
                    return;
                }

                // Map the engine error type to a trace event action.
                String eventAction = "UNKNOWN";
                // Unlisted codes keep "UNKNOWN". For example, type 3 becomes "cssError", while
                // type 5 stays "UNKNOWN".
                if (type == 1) {
                    eventAction = "jsError";
                } else if (type == 2) {
                    eventAction = "xmlError";
                } else if (type == 3) {
                    eventAction = "cssError";
                } else if (type == 4) {
                    eventAction = "emptyFileFailed";
                } else if (type == 101) {
                    eventAction = "moduleCallError";
                } else if (type == 102) {
                    eventAction = "filedGetterError";
                } else if (type == 103) {
                    eventAction = "filedSetterError";
                } else if (type == 100) {
                    eventAction = "runError";
                }
                // The placeholder stays if the message does not parse to a map or has no "message"
                // key. For a message like {"message":"x"}, msgId becomes the MD5 of "x", so
                // identical error texts share one id.
                String md5 = "message is empty";
                Map<String, Object> objectMap = JsonParser.parseMap(message);
                if (objectMap != null) {
                    Object osMessage = objectMap.get("message");
                    if (osMessage != null) {
                        // The cast requires the "message" value to be a `String`.
                        String msg = (String) osMessage;
                        md5 = Md5Utils.md5(msg);
                    }

                    // The parsed map is re-serialized into the reported info. The raw message is
                    // kept when serialization yields null or an empty string.
                    String messageNew = JsonParser.toJson(objectMap);
                    if (!TextUtils.isEmpty(messageNew)) {
                        message = messageNew;
                    }
                }

                // Errors go out under group "js_error", category "runtime" and level "f". The data
                // map carries url, info and msgId, and the delegate itself is the source of the
                // `trace_log` action.
                Bundle args = new Bundle();
                args.putString("group", "js_error");
                args.putString("evct", "runtime");
                args.putString("evac", eventAction);
                args.putString("level", "f");
                args.putBoolean("isOnline", true);
                HashMap<String, Object> stringObjectHashMap = new HashMap<>(3);
                stringObjectHashMap.put("url", url);
                stringObjectHashMap.put("info", message);
                stringObjectHashMap.put("msgId", md5);
                args.putSerializable("data", stringObjectHashMap);
                ServiceLocator.get(BundleDispatcher.class)
                        .dispatchComponentAction(AjxAppDelegate.this, "trace_log", args);
            }

            @Override
            public void onFileOpenFailed(int errorCode, String filePath) {
                // File-open failures are traced even in debug builds, because there is no
                // `initialized` check. The event has no group or `isOnline` entry.
                super.onFileOpenFailed(errorCode, filePath);
                Bundle args = new Bundle();
                args.putString("evct", "ajx3Engine");
                args.putString("evac", "openFileFailed");
                args.putString("level", "f");
                HashMap<String, Object> stringObjectHashMap = new HashMap<>(3);
                stringObjectHashMap.put("errorCode", errorCode);
                stringObjectHashMap.put("info", filePath);
                args.putSerializable("data", stringObjectHashMap);
                ServiceLocator.get(BundleDispatcher.class)
                        .dispatchComponentAction(AjxAppDelegate.this, "trace_log", args);
            }

            @Override
            public void onReadFailed(String filePath, String message) {
                // Read failures follow the same shape: category "ajx3Engine", action
                // "readFileFailed", and the path sent as url.
                super.onReadFailed(filePath, message);
                Bundle args = new Bundle();
                args.putString("evct", "ajx3Engine");
                args.putString("evac", "readFileFailed");
                args.putString("level", "f");
                HashMap<String, Object> stringObjectHashMap = new HashMap<>(3);
                stringObjectHashMap.put("url", filePath);
                stringObjectHashMap.put("info", message);
                args.putSerializable("data", stringObjectHashMap);
                ServiceLocator.get(BundleDispatcher.class)
                        .dispatchComponentAction(AjxAppDelegate.this, "trace_log", args);
            }

        });
        // The start log is sent only after the engine has been bootstrapped, since it queries
        // engine and patch versions.
        addAppStartLog();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMainViewCreate(ActivityComponent activityContext) {
        super.onMainViewCreate(activityContext);

        // Open first page if any.

        // 打开默认页
        String firstPage = mAppContext.getConfig().getString("FIRST_PAGE");
        String firstService = mAppContext.getConfig().getString("FIRST_SERVICE");

        if (!TextUtils.isEmpty(firstPage)) {
            HashMap<String, Object> objectObjectHashMap = new HashMap<>(2);
            objectObjectHashMap.put("url", firstPage);
            PageNavigator pageNavigator = ServiceLocator.get(PageNavigator.class);
            // The navigator receives a map with just the "url" key. This is the same method
            // `PageOpenListener` calls with full launch parameters.
            pageNavigator.onOpenPage(objectObjectHashMap);
        }

        if (!TextUtils.isEmpty(firstService)) {
            AjxEngine.getInstance().setProperty("FIRST_SERVICE", firstService);
        }
    }

    /**
     * 添加putLog
     */
    private void addAppStartLog() {
        // Builds the "appStart"/"init" event at level "i". It collects the SDK version from
        // config, the base and patch versions across AJX files, and the engine, aar and
        // MagicMirror versions.
        AppInfo config = mAppContext.getConfig();
        HashMap<String, Object> objectObjectHashMap = new HashMap<>(9);
        objectObjectHashMap.put("ajx_sdk_version", config.getString("SDK_VERSION"));
        objectObjectHashMap.put("ajx_base_version", AjxFileInfo.getAllAjxFileBaseVersion());
        objectObjectHashMap.put("ajx_patch_version", AjxFileInfo.getAllAjxLatestPatchVersion());
        objectObjectHashMap.put("ajx_engine_version", AjxEngine.getInstance().getEngineVersion());
        objectObjectHashMap.put("ajx_aar_version", AjxSettings.defaultText);
        objectObjectHashMap.put("ajx_MagicMirror_version", AjxEngine.getInstance().getMagicMirrorVersion());

        Bundle args = new Bundle();
        args.putString("group", "app_life");
        args.putString("evct", "appStart");
        args.putString("evac", "init");
        args.putString("level", "i");
        args.putBoolean("isOnline", true);
        args.putSerializable("data", objectObjectHashMap);
        ServiceLocator.get(BundleDispatcher.class)
                .dispatchComponentAction(AjxAppDelegate.this, "trace_log", args);
    }

    @Override
    public void onAjx3PageFirstRender(String url) {
        // Re-dispatches the first-render notice as a component action whose only argument is the
        // page url.
        Bundle args = new Bundle();
        args.putString("url", url);
        ServiceLocator.get(BundleDispatcher.class)
                .dispatchComponentAction(AjxAppDelegate.this, "onAjx3PageFirstRender", args);
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        // The switch event is dropped when the engine is not ready yet. It is not queued for
        // later.
        if (AjxEngine.getInstance().isReady()) {
            AjxEngine.getInstance().sendEvent("appSwitch", "enterForeground");
        }

    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();
        if (AjxEngine.getInstance().isReady()) {
            AjxEngine.getInstance().sendEvent("appSwitch", "enterBackground");
        }

    }

    //这里扩展AJx3的监听器看数据
    public void addAjxEventListener(final AjxPageListener listener) {

        // A null listener returns without attaching anything to the host.
        if (null == listener) {
            return;
        }

        AjxEngineHost.getInstance().addListener(new EngineEventAdapter() {
            @Override
            public void onContextEvent(IAjxContext jsContext, int type, String url, String message) {
                throw null;
            }
        });
    }

}
