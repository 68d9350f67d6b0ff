package core;

import android.content.Context;
import android.util.Log;

import com.autonavi.jni.ajx3.core.JsContextRef;
import com.autonavi.jni.ajx3.core.JsRuntime;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ajxcontext.IAjxContext;
import app.ajx.node.AjxDomTree;
import app.ajx2.BackPressedListener;
import app.ajx2.PageLifecycleListener;
import app.info.AppInfo;
import service.ServiceLocator;

/**
 * One opened AJX page: its url, the Activity and AjxView that show it, its page framework page,
 * its DOM tree and the listeners its views added. The engine makes it when an AjxView opens a page and drops it
 * when the view is destroyed.
 */
public class AjxContext implements IAjxContext {
    private final Context nativeContext;
    private final AjxView view;
    private final String url;
    private final Object pageContext;
    private final BuildInfo buildInfo;
    private final List<PageLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private final List<BackPressedListener> backPressedListeners = new CopyOnWriteArrayList<>();
    private volatile boolean active = true;
    private final JsContextRef ref;
    private final AjxDomTree domTree;

    public AjxContext(Context nativeContext, AjxView view, String url, Object pageContext) {
        this.nativeContext = nativeContext;
        this.view = view;
        this.url = url;
        this.pageContext = pageContext;
        this.buildInfo = new AppBuildInfo(nativeContext);
        this.ref = JsRuntime.get().attach(this);
        this.domTree = new AjxDomTree(this, view);
    }

    @Override
    public Context getNativeContext() {
        return nativeContext;
    }

    @Override
    public Object getPageContext() {
        return pageContext;
    }

    public AjxView getView() {
        return view;
    }

    @Override
    public AjxDomTree getDomTree() {
        return domTree;
    }

    @Override
    public String getName() {
        return url;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void dumpTrace() {
        Log.d("AjxContext", url + " listeners " + lifecycleListeners.size() + "/" + backPressedListeners.size());
    }

    @Override
    public JsContextRef getJsContextRef() {
        return ref;
    }

    @Override
    public BuildInfo getBuildInfo() {
        return buildInfo;
    }

    @Override
    public void addPageLifecycleListener(PageLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    @Override
    public void addBackPressedListener(BackPressedListener listener) {
        backPressedListeners.add(listener);
    }

    /** A view event goes to the page script with the values of the parcel. */
    @Override
    public void dispatchEvent(String event, long nodeId, Parcel parcel, Object extra) {
        List<Object> values = new ArrayList<>();
        if (parcel != null) {
            parcel.reset();
            int count = parcel.readInt();
            for (int i = 0; i < count; i++) {
                values.add(parcel.readString());
            }
        }
        JsRuntime.get().sendToScript("event", event, nodeId, values, extra);
    }

    /** The DOM changed: the page's view lays out and draws again. */
    public void flush() {
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    /** The page is shown (true) or resumed after a stop. */
    public void onPageResume(boolean pageStart) {
        for (PageLifecycleListener listener : lifecycleListeners) {
            listener.onPageResume(pageStart);
        }
    }

    public void onPageStop(boolean popDialog) {
        for (PageLifecycleListener listener : lifecycleListeners) {
            listener.onPageStop(popDialog);
        }
    }

    /** The last listener added is asked first; the first that handles the press ends it. */
    public boolean onBackPressed() {
        for (int i = backPressedListeners.size() - 1; i >= 0; i--) {
            if (backPressedListeners.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /** The page is gone: its listeners hear it, its modules are destroyed. */
    public void destroy() {
        if (!active) {
            return;
        }
        active = false;
        for (PageLifecycleListener listener : lifecycleListeners) {
            listener.onPageDestroy();
        }
        lifecycleListeners.clear();
        backPressedListeners.clear();
        domTree.destroy();
        JsRuntime.get().detach(this);
    }

    /** The app's build, as the pages see it. */
    private static final class AppBuildInfo implements BuildInfo {
        private final String name;
        private final String version;
        private final String buildType;
        private final String packageType;
        private final String versionCode;

        AppBuildInfo(Context context) {
            BundleContextProvider provider = ServiceLocator.get(BundleContextProvider.class);
            AppInfo config = provider == null ? null : provider.getAppContext().getConfig();
            if (config == null) {
                config = AppInfo.load((android.app.Application) context.getApplicationContext());
            }
            name = config.getAppName(context);
            version = config.getString("VERSION_NAME");
            buildType = config.isDebug() ? "debug" : "release";
            packageType = config.getString("ENV");
            versionCode = config.getString("VERSION_CODE");
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getVersion() {
            return version;
        }

        @Override
        public String getBuildType() {
            return buildType;
        }

        @Override
        public String getPackageType() {
            return packageType;
        }

        @Override
        public String getVersionCode() {
            return versionCode;
        }
    }
}
