/*
 * Routes open, replace and back navigation requests for the app's main activity. Open and replace
 * read the URL scheme from the "url" argument. They try the navigator registered for that scheme,
 * or the native page navigator when there is no scheme, then an intent-based fallback, and finally
 * a last-resort navigator plus a failure trace. While the main view is not resumed or no activity
 * component exists, the request is stored as a single pending request. It is replayed on resume,
 * when the action component is not busy, or when the "onPageLifeCreated" action arrives. Deep
 * links from the launch intent and from new intents enter through the same open path.
 */
package app.navigator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.action.handlers.ActivityLauncher;
import app.action.handlers.DialogPageHandler;
import app.action.handlers.ExternalBrowserHandler;
import app.action.handlers.IntentViewHandler;
import app.action.handlers.PageNavigationHandler;
import app.action.handlers.SchemeEventListener;
import app.action.handlers.UpgradeHandler;
import app.action.handlers.UrlSchemeHandler;
import app.action.handlers.WebViewHandler;
import app.inject.ActivityComponent;
import app.inject.AppComponent;
import app.nav.NavMode;
import app.nav.NavRequest;
import app.navigation.PageNavigator;
import service.ServiceLocator;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import java.util.HashMap;
import java.util.Map;

public class RouterComponent extends BundleLifecycleAdapter implements PageNavigator {

    public static final String PREFIX_HTTPS = "https";
    public static final String PREFIX_HTTP = "http";
    public static final String PREFIX_PATH = "path";
    public static final String PREFIX_APP_URL = "appurl";

    /**
     * Scheme-to-navigator table, filled only in onAppCreate, so open or replace calls before app
     * creation find no scheme navigator.
     */
    private final HashMap<String, Navigator> mNavigatorMap;
    private final Navigator mFatalNavigator;
    private final BackNavigator mBackNavigator;
    private final Navigator mNativeNavigator;
    private final Navigator mThirdPartAppNavigator;
    private final ActivityLauncher mActivityNavigator;
    /**
     * Holds at most one deferred request; a newer deferral overwrites an older one.
     */
    private NavRequest mPendingNavigatorData;
    /**
     * Set true on resume and false on pause; gates whether requests run now or are deferred.
     */
    private boolean isResume;

    public RouterComponent() {
        this.mNavigatorMap = new HashMap<>();
        this.mFatalNavigator = new UpgradeHandler();
        this.mBackNavigator = new SchemeEventListener();
        this.mNativeNavigator = new PageNavigationHandler();
        this.mThirdPartAppNavigator = new IntentViewHandler();
        this.mActivityNavigator = new ActivityLauncher();
    }

    /**
     * An intent without a data URI is ignored. Otherwise the URI string becomes the "url" argument
     * of a normal open request, which is deferred too if the view is not resumed.
     */
    private void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        Map<String, Object> args = new HashMap<>(2);
        args.put("url", uri.toString());
        onOpenPage(args);
    }

    private void handlePendingNavigator() {
        if (this.mPendingNavigatorData == null) {
            return;
        }
        NavRequest pending = this.mPendingNavigatorData;
        // Cleared before dispatch so that, if the replayed call is deferred again, the new pending
        // request it stores is not wiped afterwards.
        this.mPendingNavigatorData = null;
        if (pending.getMode() == NavMode.OPEN) {
            onOpenPage(pending.getParams());
        } else if (pending.getMode() == NavMode.REPLACE) {
            onReplacePage(pending.getParams());
        }
    }

    /**
     * Sends a trace only when the url contains the checked substring. The whole argument map is
     * copied into the trace bundle as data.
     */
    private void onThirdPartAppOpenFailed(Map<String, Object> map) {
        String url = (String) map.get("url");
        // 如果跳转失败并且是打开支付宝的链接，则上报
        if (url != null && url.contains("alipay")) {
            Bundle bundle = new Bundle();
            bundle.putString("group", "ajx3");
            bundle.putString("evct", "OrderPayment");
            bundle.putString("evac", "alipayJumpFailed");
            bundle.putString("level", "f");
            bundle.putBoolean("isOnline", true);
            bundle.putSerializable("data", new HashMap<>(map));
            ServiceLocator.getService(BundleDispatcher.class)
                    .dispatchComponentAction(this, "trace_log", bundle);
        }
    }

    private void onTraceOpenFailed(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        bundle.putString("evct", "navigator");
        bundle.putString("evac", "openFailed");
        bundle.putString("level", "f");
        bundle.putSerializable("data", new HashMap<>(map));
        ServiceLocator.getService(BundleDispatcher.class)
                .dispatchComponentAction(this, "trace_log", bundle);
    }

    private void onTraceReplaceFailed(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        bundle.putString("evct", "navigator");
        bundle.putString("evac", "replaceFailed");
        bundle.putString("level", "f");
        bundle.putSerializable("data", new HashMap<>(map));
        ServiceLocator.getService(BundleDispatcher.class)
                .dispatchComponentAction(this, "trace_log", bundle);
    }

    private String parseScheme(Map<String, Object> map) {
        Object url = map.get("url");
        if (!(url instanceof String)) {
            return null;
        }
        String address = (String) url;
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        int index = address.indexOf("://");
        if (index == -1) {
            return null;
        }
        return address.substring(0, index);
    }

    @Override
    public void onAppCreate(AppComponent appComponent) {
        super.onAppCreate(appComponent);
        // The app's own scheme is read from configuration under APP_SCHEME, and both "http" and
        // "https" get their own web view handler.
        this.mNavigatorMap.put(appComponent.getConfig().getString("APP_SCHEME"), new UrlSchemeHandler());
        this.mNavigatorMap.put(PREFIX_APP_URL, new ExternalBrowserHandler());
        this.mNavigatorMap.put(PREFIX_HTTPS, new WebViewHandler());
        this.mNavigatorMap.put(PREFIX_HTTP, new WebViewHandler());
        this.mNavigatorMap.put(PREFIX_PATH, new DialogPageHandler());
    }

    @Override
    public void onBack(Object param, String pageId) {
        // A back request runs immediately only when resumed with an activity component; otherwise
        // it is stored as the pending request.
        if (this.isResume && this.mActivityContext != null) {
            this.mBackNavigator.navigateBack(this.mActivityContext, param, pageId);
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("pageId", pageId);
        hashMap.put("param", param);
        this.mPendingNavigatorData = new NavRequest(NavMode.BACK, hashMap);
    }

    @Override
    public void onComponentAction(BundleLifecycle lifecycle, String action, Bundle bundle) {
        super.onComponentAction(lifecycle, action, bundle);
        // Replays a deferred request once a page reports its lifecycle creation.
        if (TextUtils.equals(action, "onPageLifeCreated")) {
            handlePendingNavigator();
        }
    }

    @Override
    public void onMainViewCreate(ActivityComponent activityComponent) {
        super.onMainViewCreate(activityComponent);
        handleDeepLink(activityComponent.getActivity().getIntent());
    }

    @Override
    public void onMainViewNewIntent(Intent intent) {
        super.onMainViewNewIntent(intent);
        handleDeepLink(intent);
    }

    @Override
    public void onMainViewPause() {
        super.onMainViewPause();
        this.isResume = false;
    }

    @Override
    public void onMainViewResume() {
        super.onMainViewResume();
        this.isResume = true;
        // Assumes mActivityContext is already set here. A deferred request stays pending while the
        // action component is busy.
        boolean busy = this.mActivityContext.getActionComponent().isBusy();
        if (!busy) {
            handlePendingNavigator();
        }
    }

    @Override
    public void onOpenPage(Map args) {
        boolean handled;
        // Deferred requests keep the original args map and replace any older pending request.
        if (!this.isResume || this.mActivityContext == null) {
            this.mPendingNavigatorData = new NavRequest(NavMode.OPEN, args);
            return;
        }
        String scheme = parseScheme(args);
        if (TextUtils.isEmpty(scheme)) {
            handled = this.mNativeNavigator.tryOpen(this.mActivityContext, args);
        } else {
            Navigator navigator = this.mNavigatorMap.get(scheme);
            if (navigator != null && navigator.tryOpen(this.mActivityContext, args)) {
                handled = true;
            } else {
                handled = false;
            }
        }
        // The intent fallback gets a chance whenever the first navigator declined. Only on open,
        // its failure also triggers the payment-link trace.
        if (!handled && !(handled = this.mThirdPartAppNavigator.tryOpen(this.mActivityContext, args))) {
            this.onThirdPartAppOpenFailed(args);
        }

        if (!handled) {
            this.mFatalNavigator.tryOpen(this.mActivityContext, args);
            this.onTraceOpenFailed(args);
        }

    }

    @Override
    public void onReplacePage(Map args) {
        if (!this.isResume || this.mActivityContext == null) {
            this.mPendingNavigatorData = new NavRequest(NavMode.REPLACE, args);
            return;
        }
        String scheme = parseScheme(args);
        boolean handled;
        if (TextUtils.isEmpty(scheme)) {
            handled = this.mNativeNavigator.tryReplace(this.mActivityContext, args);
        } else {
            Navigator navigator = this.mNavigatorMap.get(scheme);
            if (navigator != null && navigator.tryReplace(this.mActivityContext, args)) {
                handled = true;
            } else {
                handled = false;
            }
        }

        // Same fallback chain as onOpenPage, except a failed intent fallback sends no payment-link
        // trace here.
        if (!handled) {
            handled = this.mThirdPartAppNavigator.tryReplace(this.mActivityContext, args);
        }

        if (!handled) {
            this.mFatalNavigator.tryReplace(this.mActivityContext, args);
            this.onTraceReplaceFailed(args);
        }

    }

    @Override
    public void onOpenMain(Activity lastTopActivity) {
        // Delegates launching the main activity, passing the previously topmost activity along.
        this.mActivityNavigator.launchMainActivity(this.mAppContext, lastTopActivity);
    }
}
