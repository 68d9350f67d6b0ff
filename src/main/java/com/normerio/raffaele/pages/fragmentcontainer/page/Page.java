package com.normerio.raffaele.pages.fragmentcontainer.page;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.normerio.raffaele.pages.framework.PageAnimationParams;
import com.normerio.raffaele.pages.framework.PageId;
import com.normerio.raffaele.pages.framework.PageParams;
import com.normerio.raffaele.pages.framework.PageRequest;
import com.normerio.raffaele.pages.immersion.ImmersionMode;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;
import com.normerio.raffaele.pages.mvp.MvpFramework;
import com.normerio.raffaele.pages.mvp.MvpHost;
import com.normerio.raffaele.pages.nodefragment.Settings;

import java.util.HashMap;

/**
 * A native page. Its MvpHost puts it on the page stack and calls its lifecycle: onCreate (where
 * the page sets its content view), onPageCreated, onStart, onResume, onPause, onStop, onDestroy,
 * and onResult when a page it started hands back a result.
 */
public class Page implements IPage, IPageContext {

    public enum ResultType {
        NONE,
        OK,
        CANCEL
    }

    /**
     * TYPE_NORMAL lets back finish the page; TYPE_IGNORE keeps it.
     */
    public enum ON_BACK_TYPE {
        TYPE_NORMAL,
        TYPE_IGNORE
    }

    /**
     * The bar modes this page shows; NONE leaves the bar as the page below had it.
     */
    protected ImmersionMode mStatusBarMode = ImmersionMode.NONE;
    protected ImmersionMode mNavigatorBarMode = ImmersionMode.NONE;

    private MvpHost mHost;
    private Context mContext;
    private PageBundle mArguments;
    private View mContentView;

    /**
     * Called by the host before onCreate.
     */
    public final void attach(MvpHost host, Context context, PageBundle arguments) {
        mHost = host;
        mContext = context;
        mArguments = arguments;
    }

    public void onCreate(Context context) {
    }

    /**
     * The content view exists and the page is about to be shown.
     */
    public void onPageCreated() {
    }

    public void onStart() {
    }

    public void onResume() {
        Settings.ImmersionBarProvider bars = Settings.immersionBarProvider;
        if (bars != null && (mStatusBarMode != ImmersionMode.NONE || mNavigatorBarMode != ImmersionMode.NONE)) {
            bars.refreshImmersionBarMode(mStatusBarMode, mNavigatorBarMode);
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public ON_BACK_TYPE onBackPressed() {
        return ON_BACK_TYPE.TYPE_NORMAL;
    }

    /**
     * The hardware back key was pressed while this page was on top, before onBackPressed.
     */
    public void onHardwareBack() {
    }

    public void onResult(int requestCode, ResultType resultType, PageBundle data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void setStatusBarMode(ImmersionMode mode) {
        mStatusBarMode = mode;
    }

    @Override
    public void setNavigatorBarMode(ImmersionMode mode) {
        mNavigatorBarMode = mode;
    }

    public void setContentView(int layoutId) {
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public void requestScreenOrientation(int orientation) {
        getMvpActivityContext().getActivity().setRequestedOrientation(orientation);
    }

    public MvpActivityContext getMvpActivityContext() {
        return mHost.getMvpActivityContext();
    }

    @Override
    public PageBundle getArguments() {
        return mArguments;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean isAlive() {
        return mHost != null && mHost.isAlive();
    }

    @Override
    public void startPage(String pageId, PageBundle data) {
        startPageForResult(pageId, data, -1);
    }

    @Override
    public void startPage(Class<?> pageClass, PageBundle data) {
        getMvpActivityContext().startPage(pageClass, data, new PageRequest(-1, new PageId(mHost)));
    }

    @Override
    public void startPageForResult(String pageId, PageBundle data, int requestCode) {
        getMvpActivityContext().startPage(pageId, data, new PageRequest(requestCode, new PageId(mHost)));
    }

    @Override
    public void setResult(ResultType resultType, PageBundle data) {
        HashMap<String, Object> result = new HashMap<>(2);
        result.put(MvpFramework.CUSCTOM_BUNDLE, data);
        mHost.getPageFramework().setPageResult(new PageId(mHost),
                MvpFramework.resultMvpPageToFramework(resultType), new PageParams(result));
    }

    @Override
    public void finish() {
        mHost.getPageFramework().finishPage(new PageId(mHost), new PageAnimationParams(true));
    }
}
