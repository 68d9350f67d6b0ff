/*
 * Single host that loads the native library, configures the AJX engine and fans engine callbacks
 * out to registered listeners. init stores the delegate, loads the library, builds an AjxRequest
 * wired to the adapter fields declared here, then initializes and prepares AjxEngine. Most
 * adapters loop over the shared copy-on-write listener list and forward each call to every
 * non-null listener. The remaining adapters answer engine queries through the delegate, falling
 * back to an empty string, false or null before a delegate exists. The static initialized flag
 * makes init run at most once per process.
 */
package app.ajx.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.ajx.util.AppContextHolder;
import app.ajx.util.DisplayMode;
import app.ajx.util.FileUtils;
import app.ajx.util.Logger;
import app.ajx.util.ScreenModeStore;
import app.ajx.view.PageLaunchParams;
import app.ajx2.AjxContextCallback;
import app.ajx2.AjxEngine;
import app.ajx2.AjxEventCallback;
import app.ajx2.AjxRequest;
import app.ajx2.AjxSettings;
import app.image.MainUiThread;

import app.ajx.resource.ResourceCache;
import app.ajx.loader.AjxLoader;
import app.ajx.event.AjxEventData;
import app.ajx.engine.ConfigProvider;
import app.ajx.engine.EngineEventListener;
import app.ajx.engine.EngineInitListener;
import app.ajx.bridge.HostBridge;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.jni.ajx3.platform.ackor.IAjxFileReadListener;
import com.autonavi.jni.ajx3.platform.ackor.IUIThread;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ajxcontext.IAjxContext;

/**
 * Native AJX Engine 托管入口。
 *
 * <p>负责加载 SO、初始化引擎，并向已注册的监听器分发事件。</p>
 *
 */
public class AjxEngineHost {

    /** 已注册的业务监听器。 */
    public final List listeners = new CopyOnWriteArrayList();
    /**
     * Static, so it is shared by every instance. It is set only after all engine calls in init
     * return, so if one throws, a later init runs the whole setup again.
     */
    public static boolean initialized;
    public IUIThread uiThread;
    /** SO 库名称 */
    public static final String LIBRARY_NAME = AjxSettings.initialized ? "ajx_v3_v8" : "ajx_v3";
    /** AJX应用委托 */
    public AjxDelegate delegate;

    /**
     * 尝试从应用的外部文件目录或应用文件目录加载指定库文件
     *
     * @param soName 库名，例如 "ajx_v3"
     * @return 是否加载成功
     */
    public static boolean tryLoadFromSdcard(String soName) {
        // Repeats the check made in loadNativeLibrary, because this method is public and can be
        // called directly.
        if (!AjxSettings.initialized) {
            return false;
        }
        if (AppContextHolder.getContext() == null) {
            Logger.log("警告:ToastUtils 尚未初始化 !!!");
            return false;
        }
        // The internal files directory holds the library that is actually loaded. The external
        // files directory only acts as a trigger for the first branch below.
        String filesDir = AppContextHolder.getContext().getFilesDir().toString();
        final String inFilePath = filesDir + File.separator + FileUtils.toSoLibraryName(soName);
        final String outFilePath = AppContextHolder.getContext().getExternalFilesDir(null) + File.separator;
        File inFile = new File(inFilePath);
        File outFile = new File(outFilePath, FileUtils.toSoLibraryName(soName));
        // When the external file exists, the copy must succeed before any load is attempted. On
        // copy failure the method returns false without trying the internal path.
        if (outFile.exists()) {
            if (FileUtils.copyFile(inFilePath, outFilePath + FileUtils.toSoLibraryName(soName))) {
                // Deleting the external file means the next call skips this branch and loads
                // through the internal-path branch below.
                outFile.delete();
            } else {
                return false;
            }
            try {
                System.load(inFilePath);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                // A library that fails to load is deleted so it is not tried again. Returning
                // false lets loadNativeLibrary fall back to System.loadLibrary.
                e.printStackTrace();
                if (inFile.exists()) {
                    inFile.delete();
                }
                return false;
            }
            AppContextHolder.showToast("加载" + outFilePath + "libajx_v3.so ", Toast.LENGTH_LONG);
            Logger.log("警告:load libajx_v3.so from "+ outFilePath+" !!!");
            return true;
        }

        if (inFile.exists()) {
            // Unlike the load above, this call is not wrapped. An UnsatisfiedLinkError here
            // propagates out of loadNativeLibrary and init.
            System.load(inFilePath);
            AppContextHolder.showToast("加载" + inFilePath, Toast.LENGTH_LONG);
            Logger.log("警告:load libajx_v3.so from " + inFilePath + " !!!");
            return true;
        }

        return false;
    }

    /**
     * 主动加载 SO 文件
     */
    public static void loadNativeLibrary(String name) {
        if (AjxSettings.initialized) {
            if (tryLoadFromSdcard(name)) {
                return;
            }
        }
        // The engine's core is the Java stand-in here: without its native library the app goes on.
        try {
            // Reached when the files-directory route is disabled or returned false. The system
            // loader resolves the name, for example "ajx_v3", from the app's library path.
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            Logger.log("no native " + name + ", the engine runs without it");
        }
    }

    /**
     * Public, so objects other than INSTANCE can be built. Each has its own listener list and
     * delegate, but all share the static initialized flag.
     */
    public AjxEngineHost() {
    }

    /** 线程安全的惰性持有器。 */
    public static abstract class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized. The JVM's class-initialization
         * locking means exactly one instance exists even under concurrent first calls.
         */
        public static final AjxEngineHost INSTANCE = new AjxEngineHost();
        public static AjxEngineHost get() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例引擎实例。
     */
    public static AjxEngineHost getInstance() {
        return SingletonHolder.get();
    }

    /** 文件打开/读取失败通知。 */
    public final IAjxFileReadListener fileReadListener = new IAjxFileReadListener() {
        @Override
        public void onOpenFailed(int i, String s) {
            // Iterating the CopyOnWriteArrayList walks a snapshot, so a listener added during
            // dispatch is not called in that round and no ConcurrentModificationException occurs.
            for (AjxEventListener moleListener : getListeners()) {
                if (moleListener != null) {
                    moleListener.onFileOpenFailed(i, s);
                }
            }
        }

        @Override
        public void onReadFailed(String s, String s1) {
            for (AjxEventListener moleListener : getListeners()) {
                if (moleListener != null) {
                    moleListener.onReadFailed(s, s1);
                }
            }
        }

        // The overload without a message forwards null, so onFileOpenFailed implementations must
        // accept a null message.
        @Override
        public void onOpenFailed(int i) {
            for (AjxEventListener moleListener : getListeners()) {
                if (moleListener != null) {
                    moleListener.onFileOpenFailed(i, null);
                }
            }
        }
    };

    /**
     * Registered as the request's script handler in init.
     */
    public final AjxEventCallback contextListener = new AjxEventCallback() {
        @Override
        public void onAjxEvent(IAjxContext context, int i, String s, String s1) {
            for (AjxEventListener ms : getListeners()) {
                if (ms != null) {
                    ms.onContextEvent(context, i, s, s1);
                }
            }
        }
    };

    /** Context 打开通知。 */
    public final EngineEventListener engineOpenListener = new EngineEventListener() {

        @Override
        public void onOpen(int type, String url, String environment, Object jsData, String pageId, String splashXml, String splashCss, String splashData, long loadTime) {
            for (AjxEventListener listener : getListeners()) {
                if (listener != null) {
                    listener.onPageOpened(type, url, environment, jsData, pageId, splashXml, splashCss, splashData, loadTime);
                }
            }
        }

        // These callbacks have empty bodies, so the matching events reach no listener.
        @Override
        public void afterEngineRunJs(IAjxContext iAjxContext) {

        }

        @Override
        public void onAddLayer(String s, String s1, Object o, long l) {

        }

        @Override
        public void onRemoveLayer(String s) {

        }

        // Does nothing while no delegate is set. Otherwise it unpacks jsData and the parcel
        // through PageLaunchParams and sends listeners the same onPageOpened arguments that onOpen
        // delivers.
        @Override
        public void onOpenPage(int type, Object jsData, Parcel parcel) {
            if (getDelegate() != null) {
                PageLaunchParams param = new PageLaunchParams(jsData, parcel);
                for (AjxEventListener listener : getListeners()) {
                    listener.onPageOpened(type, param.url, param.environment, param.jsData, param.pageId, param.splashXml, param.splashCss, param.splashData, param.loadTime);
                }
            }
        }

        @Override
        public void onReplacePage(int i, Object o, Parcel parcel) {

        }
    };

    /** 转发日志事件。 */
    public final HostBridge renderListener = new HostBridge() {

        @Override
        public void onLog(String type, String name, String string) {
            for (AjxEventListener listener : getListeners()) {
                if (listener != null) {
                    listener.onLogEvent(type, name, string);
                }
            }
        }

    };

    /** 通过委托查询值及支持情况。 */
    public final ResourceCache scriptBridge = new ResourceCache() {
        @Override
        public String getValue(String value) {
            // Falls back to an empty string before init, rather than null.
            return getDelegate() != null ? getDelegate().getStringValue(value) : "";
        }

        @Override
        public Object[] getValues(String string) {
            // Always returns null, so engine callers get no array from this bridge.
            return null;
        }

        @Override
        public boolean isSupported(String projectName, Class cls) {
            // Reports false when no delegate is set.
            return getDelegate() != null && getDelegate().isSupported(projectName, cls);
        }
    };

    /**
     * Relies entirely on AjxLoader's default behaviour. init passes it as the request's loader.
     */
    public final AjxLoader emptyListener = new AjxLoader() {};

    /**
     * Registered as the request's state listener. It returns an empty string for every project
     * until a delegate is set.
     */
    public final ConfigProvider configProvider = new ConfigProvider() {
        @Override
        public String getConfig(String projectName) {
            return getDelegate() != null ? getDelegate().getEnvironmentValue(projectName) : "";
        }
    };

    /**
     * Passed as the request's event sink. It forwards the engine's init notification with its int
     * argument unchanged.
     */
    public final EngineInitListener engineInitListener = new EngineInitListener() {
        @Override
        public void onEngineInitialized(int i) {
            for (AjxEventListener moleListener : getListeners()) {
                if (moleListener != null) {
                    moleListener.onEngineInitialized(i);
                }
            }
        }
    };

    /**
     * Registered on the AjxEngine instance only after initialize and prepare have run in init.
     */
    public final AjxContextCallback lifecycleListener = new AjxContextCallback() {
        @Override
        public void onContextReady(IAjxContext context) {
            for (AjxEventListener moleListener : getListeners()) {
                if (moleListener != null) {
                    moleListener.onContextReady(context);
                }
            }
        }
    };

    /** 通过委托获取 SharedPreferences。 */
    public SharedPreferences getSharedPreferences(Context context, String name) {
        // Has no null check, so calling it before init throws a NullPointerException.
        return getDelegate().openPreferences(context, name);
    }

    public void dispatchJsEvent(IAjxContext context, String args) {
        for (AjxEventListener mls : getListeners()) {
            if (mls != null) {
                mls.onJsEvent(context, args);
            }
        }
    }

    /**
     * The varargs payload is handed on as the same array, and callbackId, error and message fill
     * onCallback's result, as and messageId parameters in that order.
     */
    public void dispatchCallback(IAjxContext context, String type, int callbackId, String error, String message, Object... args) {
        for (AjxEventListener mls : getListeners()) {
            if (mls != null) {
                mls.onCallback(context, type, callbackId, error, message, args);
            }
        }
    }

    /** 分发广播。 */
    public void dispatchBroadcast(String name, Object[] args) {
        final List<AjxEventListener> listeners = getListeners();
        for (AjxEventListener listener : listeners) {
            if (listener != null) {
                listener.onBroadcastReceive(name, args);
            }
        }
    }

    public void dispatchMessage(String tag, String message) {
        for (AjxEventListener mls : getListeners()) {
            if (mls != null) {
                mls.onMessage(tag, message);
            }
        }
    }

    /**
     * Forwards the event object itself to each listener's onResourceLoaded.
     */
    public void appendAjxEvent(AjxEventData ajxEvent) {
        for (AjxEventListener mls : getListeners()) {
            if (mls != null) {
                mls.onResourceLoaded(ajxEvent);
            }
        }
    }

    /**
     * Does nothing before init. After init it only informs the delegate and does not change the
     * engine request's debug setting.
     */
    public void setNativeDebug(boolean enabled) {
        if (getDelegate() != null) {
            getDelegate().setDebugEnabled(enabled);
        }
    }

    /** 分发视图添加事件。 */
    public void dispatchViewAttached(View view) {
        for (AjxEventListener mls : getListeners()) {
            if (mls != null) {
                mls.onViewAttached(view);
            }
        }
    }

    public void dispatchViewDetached(View view) {
        for (AjxEventListener mls : getListeners()) {
            if (mls != null) {
                mls.onViewDetached(view);
            }
        }
    }

    /**
     * 注册业务侧监听器。
     */
    public void addListener(AjxEventListener listener) {
        // Nulls are ignored, but duplicates are not checked, so a listener added twice receives
        // every event twice.
        if (null == listener) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * 初始化Ajx引擎。
     *
     * @param context     应用上下文。
     * @param info        文件信息。
     * @param ajxDelegate 应用传递的委托，不能为 null。
     */
    public void init(Context context, AjxFileInfo info, AjxDelegate ajxDelegate) {
        // Checked before the delegate null check, so once init has succeeded, later calls return
        // quietly even with a null delegate.
        if (initialized) {
            return;
        }
        if (null == ajxDelegate) {
            throw new RuntimeException("IAjxDelegateListener can't be null");
        }
        // The delegate must be stored before the request is built, because the adapters read it
        // through getDelegate.
        delegate = ajxDelegate;
        // Must come before loadNativeLibrary, because tryLoadFromSdcard reads the context from
        // AppContextHolder and returns false while it is null.
        AppContextHolder.init(context);
        loadNativeLibrary(LIBRARY_NAME);
        AjxRequest.AjxRequestBuilder builder = new AjxRequest.AjxRequestBuilder();
        AjxRequest request = builder.setLoader(emptyListener).setSourceKey("ajx_page.txt").setFileInfo(info)
                .setReadListener(fileReadListener).build();
        request.setScriptHandler(contextListener);
        request.setResourceCache(scriptBridge);
        request.setContextObserver(engineOpenListener);
        request.setHostBridge(renderListener);
        request.setEventSink(engineInitListener);
        // The delegate's network config object becomes the request's lifecycle handler.
        request.setLifecycleHandler(ajxDelegate.getNetworkConfig());
        // Kept in a field so the same main-thread object stays reachable after init.
        uiThread = new MainUiThread();
        request.setUiThread(uiThread);
        request.setModuleId(delegate.getUserAgent());
        request.setAppName(delegate.getPackageName());
        request.setPageId(delegate.getCacheDir());
        request.setPageKey(delegate.getDeviceId());
        request.setPageHost(delegate.getBaseUrl());
        // Debug is on only when the stored screen mode for this context is CUTOUT.
        request.setDebug(ScreenModeStore.getMode(context) == DisplayMode.CUTOUT);
        request.setAssetPath(this.delegate.getAppVersion());
        request.setStateListener(configProvider);
        request.setBasePath(ajxDelegate.getAppName());
        // The order matters: initialize consumes the request, prepare follows, and the context
        // callback is attached to the instance only after that.
        AjxEngine.initialize(context, request);
        AjxEngine.prepare(context);
        AjxEngine.getInstance().setContextCallback(lifecycleListener);
        initialized = true;
    }

    public AjxDelegate getDelegate() {
        return delegate;
    }

    /** 返回已注册的监听器。 */
    private List<AjxEventListener> getListeners() {
        // Returns the live list, not a copy. Dispatchers stay consistent only because
        // CopyOnWriteArrayList iteration uses a snapshot.
        return listeners;
    }
}
