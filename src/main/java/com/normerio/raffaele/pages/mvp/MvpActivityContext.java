package com.normerio.raffaele.pages.mvp;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageTheme;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.IActvitiyStateListener;
import com.normerio.raffaele.pages.framework.IPageController;
import com.normerio.raffaele.pages.framework.IPageFramework;
import com.normerio.raffaele.pages.framework.PageAnimationParams;
import com.normerio.raffaele.pages.framework.PageParams;
import com.normerio.raffaele.pages.framework.PageRequest;
import com.normerio.raffaele.pages.framework.Pages;
import com.normerio.raffaele.pages.layer.ViewLayerManager;
import com.normerio.raffaele.pages.nodefragment.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pages of one activity: the page stack on the page layer, the global dialog layers above
 * it, and the activity's lifecycle and back key passed to both. It is the one AMapPageFramework
 * hands out while the activity lives.
 */
public class MvpActivityContext implements IMvpContext {
    private final Activity mActivity;
    private final Pages mPages;
    private final Class<? extends IPageController> mHostClass;
    private final ViewLayerManager mGlobalDialogs;

    public MvpActivityContext(Activity activity, ViewGroup pageLayer, Class<? extends IPageController> hostClass,
                              ViewLayerManager globalDialogs) {
        mActivity = activity;
        mHostClass = hostClass;
        mGlobalDialogs = globalDialogs;
        mPages = new Pages(activity, LayoutInflater.from(activity), pageLayer, null);
        mPages.setCustom(this);
        AMapPageFramework.setMvpActivityContext(this);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public IPageFramework getPageFramework() {
        return mPages.getPageFramework();
    }

    public ViewLayerManager getGlobalDialogViewLayerManager() {
        return mGlobalDialogs;
    }

    @Override
    public void startPage(String pageId, PageBundle data) {
        startPage(pageId, data, null);
    }

    @Override
    public void startPage(Class<?> pageClass, PageBundle data) {
        startPage(pageClass, data, null);
    }

    /**
     * The page registered under pageId in the class registry; an unknown id opens nothing.
     */
    public void startPage(String pageId, PageBundle data, PageRequest request) {
        Settings.IPageClsProvider provider = Settings.pageClsProvider;
        startPage(provider != null ? provider.getPageCls(pageId) : null, data, request);
    }

    /**
     * Flags come from the bundle (a back to an earlier page) or are a standard start; a
     * PageTheme.Transparent page adds the transparent flag. request names the page that gets the
     * result, or is null.
     */
    public void startPage(Class<?> pageClass, PageBundle data, PageRequest request) {
        if (pageClass == null) {
            return;
        }
        PageBundle arguments = data != null ? data : new PageBundle();
        int flags = arguments.getFlags() != 0 ? arguments.getFlags() : IPageFramework.FLAG_STANDARD;
        if (PageTheme.Transparent.class.isAssignableFrom(pageClass)) {
            flags |= IPageFramework.FLAG_TRANSPARENT;
        }
        HashMap<String, Object> bundle = new HashMap<>(2);
        bundle.put(MvpFramework.CUSCTOM_BUNDLE, arguments);
        bundle.put(MvpFramework.PAGE_COUNT, arguments.getPageCount());
        mPages.startPage(mHostClass, flags, new PageParams(null, bundle, pageClass), request,
                new PageAnimationParams(true));
    }

    public void callStart() {
        mPages.callStart();
        for (IActvitiyStateListener listener : activityListeners()) {
            listener.onActivityStart();
        }
    }

    public void callResume() {
        mPages.callResume();
        for (IActvitiyStateListener listener : activityListeners()) {
            listener.onActivityResume();
        }
        mGlobalDialogs.onPageShow();
    }

    /** The activity state listeners know of the pause before the pages pause. */
    public void callPause() {
        for (IActvitiyStateListener listener : activityListeners()) {
            listener.onActivityPause();
        }
        mPages.callPause();
        mGlobalDialogs.onPageHide();
    }

    public void callStop() {
        mPages.callStop();
        for (IActvitiyStateListener listener : activityListeners()) {
            listener.onActivityStop();
        }
    }

    public void callDestroy() {
        mPages.callDestroy();
        mGlobalDialogs.onDestroy();
        if (AMapPageFramework.getMvpActivityContext() == this) {
            AMapPageFramework.setMvpActivityContext(null);
        }
    }

    /**
     * The dialog layers get the back key first, then the top page. When none of them keeps it,
     * the activity finishes, as an Android app does.
     */
    public void onBackPressed() {
        if (mGlobalDialogs.onBackPressed()) {
            return;
        }
        List<IPageController> pages = getPageFramework().getInternalPageStacks();
        boolean handled = pages.size() > 1 ? mPages.callBackPressed()
                : !pages.isEmpty() && pages.get(0).onBackPressed() == IPageController.BACK_PRESS_HANDLED;
        if (!handled) {
            mActivity.finish();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        AMapPageUtil.onConfigurationChanged(newConfig);
        mGlobalDialogs.onConfigurationChanged(newConfig);
    }

    private List<IActvitiyStateListener> activityListeners() {
        return new ArrayList<>(AMapPageUtil.getActvitiyListenerList().values());
    }
}
