/*
 * Hosts a stack of MVP pages inside the activity's main view and provides the page services for
 * it: opening pages, popping the top page, going back to a matching page or to the page below one,
 * and optionally opening a follow-on page afterwards. `onAppCreate` sets the scheme head that
 * every back method uses to tell Ajx page ids from native ones, and registers a listener that
 * rebroadcasts page creation and destruction. `onMainViewCreate` builds `mMvpActivityContext` and
 * `onMainViewDestroy` clears it, and the main-view lifecycle calls in between are forwarded to it.
 * Opening an Ajx3 page, directly or as a follow-on, also sends a `trace_log` action through
 * `BundleDispatcher`.
 */
package com.normerio.raffaele.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.pages.back.PageBackAjx3Equal;
import com.normerio.raffaele.pages.back.PageBackNativeEqual;
import com.normerio.raffaele.pages.back.PageBackScheme;
import com.normerio.raffaele.pages.back.PageBackUtil;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPage;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.pages.framework.IPageController;
import com.normerio.raffaele.pages.framework.IPageFramework;
import com.normerio.raffaele.pages.immersion.ImmersionMode;
import com.normerio.raffaele.pages.interfaces.IPageBackService;
import com.normerio.raffaele.pages.interfaces.IPagesService;
import com.normerio.raffaele.pages.layer.ViewLayerManager;
import com.normerio.raffaele.pages.lifehook.GlobalLifeCycleManager;
import com.normerio.raffaele.pages.lifehook.IPageLifeCycleManager;
import com.normerio.raffaele.pages.mvp.IMvpHost;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;
import com.normerio.raffaele.pages.mvp.MvpHost;
import com.normerio.raffaele.pages.nodefragment.Settings;
import com.normerio.raffaele.router.interfaces.annotation.RouterService;

import app.inject.ActivityComponent;
import app.inject.AppComponent;
import service.ServiceLocator;
import app.navigation.PageNavigator;
import statusbarapi.ImmersionBarService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RouterService
public class PageComponent extends BundleLifecycleAdapter implements IPagesService, IPageBackService {
    /**
     * Page host built in `onMainViewCreate` and set to null in `onMainViewDestroy`. The bar-mode
     * setters, `popPage` and `startPage` return early while it is null. The lifecycle forwarders,
     * `getPageSize` and `onMainViewBackPressed` do not check it, so they depend on
     * `onMainViewCreate` having run.
     */
    private MvpActivityContext mMvpActivityContext;

    /**
     * 页面 Open 逻辑收集（只收集 Ajx3 页面的开屏数据）
     */
    private void addPageOpenLog(String pageId, Map<String, Object> jsonObject) {
        // Only these two Ajx3 page ids are logged. Any other id returns here without dispatching
        // anything.
        if (!"com.normerio.reffaele.ajx3".equals(pageId) && !"com.normerio.reffaele.ajx3.dialog".equals(pageId)) {
            return;
        }

        Bundle b = new Bundle();
        b.putString("group", "app_life");
        b.putString("evct", "pageLife");
        b.putString("evac", "pageOpen");
        b.putString("level", "i");
        b.putBoolean("isOnline", true);
        // The map is copied into a `HashMap` because `putSerializable` needs a `Serializable`
        // object, and the caller's `Map` type does not promise one.
        b.putSerializable("data", new HashMap<>(jsonObject));
        // This component is the sender, and other components receive the log under the action name
        // `trace_log`.
        ServiceLocator.getService(BundleDispatcher.class).dispatchComponentAction(this, "trace_log", b);
    }

    /**
     * 把所有fragment清除
     */
    private void clearAllFragment(ActivityComponent actCtx) {
        final Activity activity = actCtx.getActivity();
        // Activities that are not a `FragmentActivity` are left untouched.
        if (activity instanceof FragmentActivity) {
            FragmentActivity typeAct = (FragmentActivity) activity;
            // Every fragment is removed in one transaction, and null entries in the manager's list
            // are skipped.
            FragmentTransaction transactionOps = typeAct.getSupportFragmentManager().beginTransaction();
            List<Fragment> array = typeAct.getSupportFragmentManager().getFragments();
            if (array != null) {
                for (Fragment o : array) {
                    if (o != null) {
                        transactionOps.remove(o);
                    }
                }
            }
            // Unlike `commit`, `commitAllowingStateLoss` does not throw if the activity has
            // already saved its state.
            transactionOps.commitAllowingStateLoss();
        }
    }

    /**
     * back兼容老的ajx协议头为当前通用协议头
     *
     * @param pageId 页面的标示id
     * @return 返回新的pageId
     */
    private String handlePageId(String pageId) {
        if (pageId.startsWith("path://")) {
            StringBuilder sbInfo = new StringBuilder();
            sbInfo.append(PageBackScheme.getAjxSchemeHead())
                    .append("path=")
                    .append(pageId);
            return sbInfo.toString();
        } else {
            return pageId;
        }
    }

    /**
     * The mode changes only when the top controller is an `IMvpHost` whose page context is an
     * `IPage`. In every other case, and before the host exists, nothing happens.
     */
    private void setTopPageNavigatorBarMode(final boolean isDark) {
        if (mMvpActivityContext == null) {
            return;
        }
        final IPageController pageController = mMvpActivityContext.getPageFramework().getInternalTopPage();
        if (pageController instanceof IMvpHost) {
            final IPageContext pageContext = ((IMvpHost) pageController).getPageContext();
            if (pageContext instanceof IPage) {
                ((IPage) pageContext).setNavigatorBarMode(isDark ? ImmersionMode.DARK : ImmersionMode.LIGHT);
            }
        }
    }

    private void setTopPageStatusBarMode(final boolean isDark) {
        if (mMvpActivityContext == null) {
            return;
        }

        final IPageController topPageController = mMvpActivityContext.getPageFramework().getInternalTopPage();
        if (topPageController instanceof IMvpHost) {
            final IPageContext pageContext = ((IMvpHost) topPageController).getPageContext();
            if (pageContext instanceof IPage) {
                ((IPage) pageContext).setStatusBarMode(isDark ? ImmersionMode.DARK : ImmersionMode.LIGHT);
            }
        }
    }

    /**
     * `getQueryParameter` returns the decoded `path` and `data` values, or null when a parameter
     * is absent. The page opens under the Ajx3 id with request code -1, and then the open is
     * logged with its path.
     */
    private void startAjx3Page(IPageContext pageContext, String backAndStartPageUrl) {
        Uri pageUri = Uri.parse(backAndStartPageUrl);
        String pagePath = pageUri.getQueryParameter("path");
        String jsData = pageUri.getQueryParameter("data");
        PageBundle bundle = new PageBundle();
        bundle.putString("url", pagePath);
        bundle.putObject("jsData", jsData);
        pageContext.startPageForResult("com.normerio.reffaele.ajx3", bundle, -1);

        // 收集 Open 日志
        Map<String, Object> jsonObject = new HashMap<>(2);
        jsonObject.put("url", pagePath);
        addPageOpenLog("com.normerio.reffaele.ajx3", jsonObject);
    }


    @Override
    public boolean back(List<String> pageIds, IPageContext pageContext) {
        boolean isBackFlag = false;

        if (pageContext != null && pageIds != null && !pageIds.isEmpty()) {
            for (String pageId : pageIds) {
                if (TextUtils.isEmpty(pageId)) {
                    continue;
                }
                pageId = handlePageId(pageId);
                if (pageId.startsWith(PageBackScheme.getAjxSchemeHead())) {
                    isBackFlag = PageBackUtil.backTo(pageContext,pageId, null, null, new PageBackAjx3Equal());
                } else {
                    isBackFlag = PageBackUtil.backTo(pageContext,pageId, null, null, new PageBackNativeEqual());
                }
                if (isBackFlag) {
                    break;
                }
            }
        }

        return isBackFlag;
    }

    @Override
    public boolean backAndStart(List<String> pageIds, IPageContext pageContext, Page.ResultType type, PageBundle data, String backAndStartPageUrl) {
        if (pageContext == null) {
            return false;
        }
        if (pageIds == null || pageIds.isEmpty()) {
            return false;
        }

        boolean isBackFlag = false;
        String pagePath = null;
        IPageContext backFlagPageContext = null;
        for (String pageId : pageIds) {
            if (TextUtils.isEmpty(pageId)) {
                continue;
            }
            pageId = handlePageId(pageId);
            // Counts the pages scanned from the top, including the match. For a stack [A, B, C]
            // with C on top and B matching, the offset ends at 2 and `previousPageContext` is C.
            int pageIndexOffset = 0;
            Class<?> startPageCls = null;
            if (pageId.startsWith(PageBackScheme.getAjxSchemeHead())) {
                if (TextUtils.isEmpty(pageId)) {
                    return false;
                }
                PageBackAjx3Equal imp = new PageBackAjx3Equal();
                // The list is walked from its last element down, so the last element is treated as
                // the top page. A null stack aborts the whole call.
                ArrayList<IPageController> tempStack = AMapPageUtil.getPagesStacks();
                if (tempStack == null) {
                    return false;
                }
                IPageController tempController = null;
                // the page directly above the matched one receives the result
                IPageContext previousPageContext = null;
                for (int i = tempStack.size() - 1; i >= 0; i--) {
                    pageIndexOffset++;
                    tempController = tempStack.get(i);
                    // Every controller in the stack is expected to be an `MvpHost`; any other type
                    // would throw `ClassCastException` here.
                    final IPageContext tempPageContext = ((MvpHost) tempController).getPageContext();
                    if (imp.isEqual(pageId, tempPageContext)) {
                        startPageCls = tempPageContext.getClass();
                        backFlagPageContext = tempPageContext;
                        break;
                    }
                    previousPageContext = tempPageContext;
                }
                if (startPageCls != null) {
                    // When the match is the top page, `previousPageContext` stays null and no
                    // result is set.
                    if (type != null && previousPageContext != null) {
                        previousPageContext.setResult(type, data);
                    }
                    PageBundle args = new PageBundle();
                    // Instead of going through `PageBackUtil`, the matched page's class is started
                    // again with `FLAG_SINGLE_TASK` and the offset counted above.
                    args.setFlags(IPageFramework.FLAG_SINGLE_TASK, pageIndexOffset);
                    pageContext.startPage(startPageCls, args);
                    isBackFlag = true;
                }
                // The path is recorded even when nothing matched. The follow-on check below
                // compares against the path of the last id tried.
                pagePath = PageBackUtil.getAjxPath(pageId);
            } else {
                isBackFlag = PageBackUtil.backTo(pageContext,pageId, type, data, new PageBackNativeEqual());
                // The native path is the text before the first `?`. For example, `a/b?x=1` gives
                // `a/b`.
                String[] cutString = pageId.split("\\?");
                if (cutString != null && cutString.length > 0) {
                    pagePath = cutString[0];
                }
            }
            if (isBackFlag) {
                break;
            }
        }
        // A follow-on page is considered only when a URL was given.
        boolean isStartNewPageFlag = !TextUtils.isEmpty(backAndStartPageUrl);
        String backAndStartPagePath = null;
        if (!TextUtils.isEmpty(backAndStartPageUrl)) {
            if (backAndStartPageUrl.startsWith(PageBackScheme.getAjxSchemeHead())) {
                backAndStartPagePath = PageBackUtil.getAjxPath(backAndStartPageUrl);
            } else {
                String[] cutString = backAndStartPageUrl.split("\\?");
                if (cutString != null && cutString.length > 0) {
                    backAndStartPagePath = cutString[0];
                }
            }
        }

        // If the follow-on page has the same path as the page just returned to, it is not opened
        // again. For example, going back to `a/b?x=1` with the follow-on `a/b?y=2` opens nothing
        // new.
        if (!TextUtils.isEmpty(backAndStartPagePath) && !TextUtils.isEmpty(pagePath)) {
            if (pagePath.equals(backAndStartPagePath)) {
                isStartNewPageFlag = false;
            }
        }

        if (isBackFlag && isStartNewPageFlag) {
            if (!TextUtils.isEmpty(backAndStartPageUrl)) {
                // An Ajx follow-on opens from the matched page's context, which only the Ajx
                // branch sets. Native backs, and any follow-on without the Ajx header, go through
                // `PageNavigator.onOpenPage` with the raw URL.
                if (backAndStartPageUrl.startsWith(PageBackScheme.getAjxSchemeHead()) && backFlagPageContext != null) {
                    startAjx3Page(backFlagPageContext, backAndStartPageUrl);
                } else {
                    Map<String, Object> args = new HashMap<>(2);
                    args.put("url", backAndStartPageUrl);
                    ServiceLocator.getService(PageNavigator.class).onOpenPage(args);
                }
            }
        }
        return isBackFlag;
    }

    @Override
    public boolean backBefore(List<String> pageIds, IPageContext pageContext) {
        boolean isBackFlag = false;
        if (pageContext != null && pageIds != null && !pageIds.isEmpty()) {
            for (String pageId : pageIds) {
                if (TextUtils.isEmpty(pageId)) {
                    continue;
                }
                pageId = handlePageId(pageId);
                if (pageId.startsWith(PageBackScheme.getAjxSchemeHead())) {
                    isBackFlag = PageBackUtil.backBefore(pageContext,pageId, null, null, new PageBackAjx3Equal());
                } else {
                    isBackFlag = PageBackUtil.backBefore(pageContext,pageId, null, null, new PageBackNativeEqual());
                }
                if (isBackFlag) {
                    break;
                }
            }
        }
        return isBackFlag;
    }

    @Override
    public boolean backBeforeAndStart(List<String> pageIds, IPageContext pageContext, Page.ResultType type, PageBundle pageData, String backAndStartPageUrl) {
        if (pageContext == null) {
            return false;
        }
        if (pageIds == null || pageIds.isEmpty()) {
            return false;
        }
        boolean isBackFlag = false;
        String pagePath = null;
        IPageContext backFlagPageContext = null;
        for (String pageId : pageIds) {
            if (TextUtils.isEmpty(pageId)) {
                continue;
            }
            pageId = handlePageId(pageId);
            int pageIndexOffset = 0;
            Class<?> startPageCls = null;
            if (pageId.startsWith(PageBackScheme.getAjxSchemeHead())) {
                PageBackAjx3Equal imp = new PageBackAjx3Equal();
                ArrayList<IPageController> tempStack = AMapPageUtil.getPagesStacks();
                if (tempStack == null) {
                    return false;
                }

                IPageController tempController = null;
                IPageContext tempPageContext = null;
                for (int i = tempStack.size() - 1; i >= 0; i--) {
                    pageIndexOffset++;
                    tempController = tempStack.get(i);
                    tempPageContext = ((MvpHost) tempController).getPageContext();
                    if (imp.isEqual(pageId, tempPageContext)) {
                        // For a stack [A, B, C] with B matching at index 1, the offset goes 1, 2,
                        // then 3, and A becomes the target. A match at the bottom (i = 0) has no
                        // page below it, so nothing starts and the back counts as failed.
                        if (i > 0) {
                            pageIndexOffset++;
                            tempController = tempStack.get(--i);
                            backFlagPageContext = ((MvpHost) tempController).getPageContext();
                            startPageCls = backFlagPageContext.getClass();
                        }
                        break;
                    }
                }

                if (startPageCls != null) {
                    // `tempPageContext` still holds the matched page here, so the result goes to
                    // it and not to the page being returned to.
                    if (tempPageContext != null && type != null) {
                        tempPageContext.setResult(type, pageData);
                    }
                    PageBundle args = new PageBundle();
                    args.setFlags(IPageFramework.FLAG_SINGLE_TASK, pageIndexOffset);
                    pageContext.startPage(startPageCls, args);
                    isBackFlag = true;
                }
                pagePath = PageBackUtil.getAjxPath(pageId);
            } else {
                // Native ids are delegated to `backBefore` together with the result. The path is
                // cut at the first `?` for the follow-on comparison.
                isBackFlag = PageBackUtil.backBefore(pageContext,pageId, type, pageData, new PageBackNativeEqual());
                String[] cutString = pageId.split("\\?");
                if (cutString != null && cutString.length > 0) {
                    pagePath = cutString[0];
                }
            }
            if (isBackFlag) {
                break;
            }
        }
        boolean isStartNewPageFlag = !TextUtils.isEmpty(backAndStartPageUrl);
        String backAndStartPagePath = null;
        if (!TextUtils.isEmpty(backAndStartPageUrl)) {
            if (backAndStartPageUrl.startsWith(PageBackScheme.getAjxSchemeHead())) {
                backAndStartPagePath = PageBackUtil.getAjxPath(backAndStartPageUrl);
            } else {
                String[] cutString = backAndStartPageUrl.split("\\?");
                if (cutString != null && cutString.length > 0) {
                    backAndStartPagePath = cutString[0];
                }
            }
        }

        // Skips the follow-on when its path equals the last tried page's path, as in
        // `backAndStart`.
        if (!TextUtils.isEmpty(backAndStartPagePath) && !TextUtils.isEmpty(pagePath)) {
            if (pagePath.equals(backAndStartPagePath)) {
                isStartNewPageFlag = false;
            }
        }

        if (isBackFlag && isStartNewPageFlag) {
            if (!TextUtils.isEmpty(backAndStartPageUrl)) {
                // `backFlagPageContext` is the page below the match, so an Ajx follow-on opens
                // from the page being returned to.
                if (backAndStartPageUrl.startsWith(PageBackScheme.getAjxSchemeHead()) && backFlagPageContext != null) {
                    startAjx3Page(backFlagPageContext, backAndStartPageUrl);
                } else {
                    Map<String, Object> args = new HashMap<>(2);
                    args.put("url", backAndStartPageUrl);
                    ServiceLocator.getService(PageNavigator.class).onOpenPage(args);
                }
            }
        }

        return isBackFlag;
    }

    @Override
    public int getPageSize() {
        // Counts every page in the host's stack. The host must exist, so this is valid only
        // between `onMainViewCreate` and `onMainViewDestroy`.
        return mMvpActivityContext.getPageFramework().getInternalPageStacks().size();
    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();
        if (mActivityContext != null) {
            // Background and foreground are reported with the current activity's class, and only
            // while an activity context is held.
            GlobalLifeCycleManager.getActivityLifeCycleImpl().onBackground(mActivityContext.getActivity().getClass());
        }
    }

    @Override
    public void onAppCreate(AppComponent appComponent) {
        super.onAppCreate(appComponent);

        // Every back method decides between Ajx and native matching by this prefix, so this must
        // run before any back call.
        PageBackScheme.setAjxSchemeHead(mAppContext.getConfig().getString("APP_SCHEME"));
        // Registers the listener that rebroadcasts page creation and destruction as component
        // actions.
        GlobalLifeCycleManager.getPageLifeCycleImpl().addListener(mPageLifeCycleListener);
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        if (mActivityContext != null) {
            GlobalLifeCycleManager.getActivityLifeCycleImpl().onForeground(mActivityContext.getActivity().getClass());
        }
    }

    @Override
    public void onComponentAction(BundleLifecycle sender, String action, Bundle data) {
        super.onComponentAction(sender, action, data);
        if (TextUtils.equals(action, "onStatusBarModeChanged")) {
            // `data` must be non-null for these two actions. When the `isDark` key is absent,
            // `getBoolean` yields false, which maps to LIGHT.
            setTopPageStatusBarMode(data.getBoolean("isDark"));
        } else if (TextUtils.equals(action, "onNavigatorBarModeChanged")) {
            setTopPageNavigatorBarMode(data.getBoolean("isDark"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mMvpActivityContext != null) {
            mMvpActivityContext.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMainViewCreate(final ActivityComponent activityContext) {
        super.onMainViewCreate(activityContext);
        // Removes any fragments already in the manager before the page host is built, so the host
        // does not start alongside them.
        clearAllFragment(activityContext);

        // Page ids are resolved to classes by the activity's action provider.
        Settings.setPageClsProvider(pageId -> activityContext.getActionProvider().getPageClass(pageId));

        // The service's boolean defaults map true to DARK and false to LIGHT.
        Settings.setImmersionBarProvider(new Settings.ImmersionBarProvider() {
            @Override
            public ImmersionMode getDefaultNavigatorBarMode() {
                boolean defaultMode = ServiceLocator.getService(ImmersionBarService.class).getDefaultNavigatorBarMode();
                return defaultMode ? ImmersionMode.DARK : ImmersionMode.LIGHT;
            }

            @Override
            public ImmersionMode getDefaultStatusBarMode() {
                boolean defaultMode = ServiceLocator.getService(ImmersionBarService.class).getDefaultStatusBarMode();
                return defaultMode ? ImmersionMode.DARK : ImmersionMode.LIGHT;
            }

            @Override
            public void refreshImmersionBarMode(ImmersionMode horizontal, ImmersionMode vertical) {
                // Null or NONE leaves that bar unchanged. `horizontal` drives the status bar and
                // `vertical` the navigation bar.
                if (horizontal != null && horizontal != ImmersionMode.NONE) {
                    ServiceLocator.getService(ImmersionBarService.class).setStatusBarMode(activityContext.getActivity(), horizontal == ImmersionMode.DARK);
                }
                if (vertical != null && vertical != ImmersionMode.NONE) {
                    ServiceLocator.getService(ImmersionBarService.class).setNavigatorBarMode(activityContext.getActivity(), vertical == ImmersionMode.DARK);
                }
            }
        });

        // Pages attach to layer 1000, and the `ViewLayerManager` is handed layer 2000 for popups.
        ViewGroup popupLayer = activityContext.getActionComponent().getLayer(2000);
        ViewGroup baseLayer = activityContext.getActionComponent().getLayer(1000);

        mMvpActivityContext = new MvpActivityContext(activityContext.getActivity(), baseLayer, MvpHost.class, new ViewLayerManager(popupLayer));
    }

    @Override
    public void onMainViewDestroy() {
        super.onMainViewDestroy();
        // The host is destroyed first and then dropped, so later guarded calls return early
        // instead of reaching a dead host.
        mMvpActivityContext.callDestroy();
        mMvpActivityContext = null;
    }

    @Override
    public void onMainViewPause() {
        super.onMainViewPause();
        // Pause, resume, start and stop are forwarded only after the base adapter has handled
        // them, and none of these checks for a null host.
        mMvpActivityContext.callPause();
    }

    @Override
    public void onMainViewResume() {
        super.onMainViewResume();
        mMvpActivityContext.callResume();
    }

    @Override
    public void onMainViewStart() {
        super.onMainViewStart();
        mMvpActivityContext.callStart();
    }

    @Override
    public void onMainViewStop() {
        super.onMainViewStop();
        mMvpActivityContext.callStop();
    }

    @Override
    public void popPage(Object resultData, String backAndStartPageUrl) {
        if (mMvpActivityContext == null) {
            return;
        }
        // With one page or none left, nothing is popped, so the last page is never removed this
        // way.
        if (mMvpActivityContext.getPageFramework().getInternalPageStacks().size() <= 1) {
            return;
        }
        IPageController pageController = mMvpActivityContext.getPageFramework().getInternalTopPage();
        IPageContext pageContext = null;
        if(pageController instanceof IMvpHost) {
            pageContext = ((IMvpHost) pageController).getPageContext();
        }
        if (pageContext == null) {
            return;
        }
        PageBundle returnData = new PageBundle();
        // The caller's value travels under the key `returnData`, with result type OK.
        returnData.putObject("returnData", resultData);
        if(!TextUtils.isEmpty(backAndStartPageUrl)) {
            // A URL with a scheme is matched as given. A bare path is wrapped as an Ajx id after
            // encoding; for example, `foo/bar` becomes the scheme head followed by
            // `path=foo%2Fbar`.
            boolean hasScheme = Uri.parse(backAndStartPageUrl).getScheme() != null;
            if(hasScheme) {
                List<String> urls = new ArrayList<>();
                urls.add(backAndStartPageUrl);
                back(urls, pageContext, Page.ResultType.OK, returnData);
            } else {
                List<String> urls = new ArrayList<>();
                urls.add(PageBackScheme.getAjxSchemeHead() + "path=" + Uri.encode(backAndStartPageUrl));
                back(urls, pageContext, Page.ResultType.OK, returnData);
            }
        } else {
            // Without a target URL, only the top page closes, handing the result to whatever page
            // is below it.
            pageContext.setResult(Page.ResultType.OK, returnData);
            pageContext.finish();
        }
    }

    @Override
    public void startPage(String pageId, Map<String, Object> data) {
        if (mMvpActivityContext == null) {
            return;
        }

        // The caller's map becomes the page arguments.
        PageBundle pageArguments = new PageBundle(data);

        IPageController pageController = mMvpActivityContext.getPageFramework().getInternalTopPage();
        // When there is a top `IMvpHost`, the new page starts from its context. Otherwise, for
        // example on an empty stack, it starts from the host itself.
        if (pageController instanceof IMvpHost) {
            IPageContext pageContext = ((IMvpHost) pageController).getPageContext();
            pageContext.startPage(pageId, pageArguments);
        } else {
            mMvpActivityContext.startPage(pageId, pageArguments);
        }

        // 收集 Open 日志
        Map<String, Object> jsonObject = new HashMap<>(2);
        // `data` must be non-null here, because its `url` entry is read for the open log. That log
        // is kept only for the two Ajx3 ids.
        jsonObject.put("url", data.get("url"));
        addPageOpenLog(pageId, jsonObject);
    }

    @Override
    public boolean back(List<String> pageIds, IPageContext pageContext, Page.ResultType type, PageBundle data) {
        boolean isBackFlag = false;

        if (pageContext != null && pageIds != null && !pageIds.isEmpty()) {
            for (String pageId : pageIds) {
                if (TextUtils.isEmpty(pageId)) {
                    continue;
                }
                pageId = handlePageId(pageId);

                if (pageId.startsWith(PageBackScheme.getAjxSchemeHead())) {
                    isBackFlag = PageBackUtil.backTo(pageContext,pageId, type, data, new PageBackAjx3Equal());
                } else {
                    isBackFlag = PageBackUtil.backTo(pageContext,pageId, type, data, new PageBackNativeEqual());
                }
                if (isBackFlag) {
                    break;
                }
            }
        }

        return isBackFlag;
    }

    @Override
    public boolean backBefore(List<String> pageIds, IPageContext pageContext, Page.ResultType type, PageBundle data) {
        boolean isBackFlag = false;
        if (pageContext != null && pageIds != null && !pageIds.isEmpty()) {
            for (String pageId : pageIds) {
                if (TextUtils.isEmpty(pageId)) {
                    continue;
                }
                pageId = handlePageId(pageId);
                if (pageId.startsWith(PageBackScheme.getAjxSchemeHead())) {
                    isBackFlag = PageBackUtil.backBefore(pageContext,pageId, type, data, new PageBackAjx3Equal());
                } else {
                    isBackFlag = PageBackUtil.backBefore(pageContext,pageId, type, data, new PageBackNativeEqual());
                }
                if (isBackFlag) {
                    break;
                }
            }
        }
        return isBackFlag;
    }

    @Override
    public boolean onMainViewBackPressed() {
        // Always reports the press as handled; the page host alone decides what back does.
        mMvpActivityContext.onBackPressed();
        return true;
    }

    /**
     * Relays page creation and destruction to other components as `onPageLifeCreated` and
     * `onPageLifeDestroyed` actions, each carrying the page class and id.
     */
    private final IPageLifeCycleManager.ICreateAndDestroyListener mPageLifeCycleListener = new IPageLifeCycleManager.ICreateAndDestroyListener() {

        @Override
        public void onPageLifeCreated(Class<?> cls, String pageId) {
            Bundle b = new Bundle();
            b.putSerializable("class", cls);
            b.putString("pageId", pageId);
            ServiceLocator.getService(BundleDispatcher.class).dispatchComponentAction(PageComponent.this, "onPageLifeCreated", b);
        }

        @Override
        public void onPageLifeDestroyed(Class<?> cls, String pageId) {
            Bundle b = new Bundle();
            b.putSerializable("class", cls);
            b.putString("pageId", pageId);
            ServiceLocator.getService(BundleDispatcher.class).dispatchComponentAction(PageComponent.this, "onPageLifeDestroyed", b);
        }
    };
}
