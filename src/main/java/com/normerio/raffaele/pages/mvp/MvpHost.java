/*
 * Adapts one Page to the page stack's IPageController calls. On creation it reflects the page
 * class carried as the params' ident, then attaches the page to this host, the context and the
 * arguments bundle. It then forwards each stack callback to the page, reports it to the global
 * page-lifecycle hook, and on resume and pause notifies the page's state listener. The page
 * reaches the stack back through this host: getPageFramework for results and finishing,
 * getMvpActivityContext for starting pages, and isAlive, which tracks the span between onCreate
 * and onDestroy.
 */
package com.normerio.raffaele.pages.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.IPageStateListener;
import com.normerio.raffaele.pages.framework.IPageController;
import com.normerio.raffaele.pages.framework.IPageFramework;
import com.normerio.raffaele.pages.framework.PageParams;
import com.normerio.raffaele.pages.lifehook.GlobalLifeCycleManager;

/**
 * The stack entry of every page: the page stack creates one per start (the MvpActivityContext
 * names this class), and it creates the Page named by the start's ident and passes it the stack's
 * callbacks, the page-life events and the page's appear/cover listener.
 */
public class MvpHost implements IPageController, IMvpHost {
    /**
     * Set in attach, which runs before onCreate; the page uses it to set its result and finish
     * itself.
     */
    private IPageFramework mFramework;
    private Context mContext;
    private MvpActivityContext mActivityContext;
    private Page mPage;
    /**
     * Read through isAlive by Page.isAlive. It is true only between onCreate and onDestroy.
     */
    private boolean mAlive;

    @Override
    public void attach(IPageFramework framework, Context context, LayoutInflater inflater, Object custom) {
        mFramework = framework;
        mContext = context;
        // The custom object must be an MvpActivityContext, or the cast throws a
        // ClassCastException.
        mActivityContext = (MvpActivityContext) custom;
    }

    @Override
    public void onCreate(PageParams params) {
        Class<?> pageClass = params.getIdent();
        // The arguments are the PageBundle stored under CUSCTOM_BUNDLE, or null when the params
        // carry no bundle.
        Object arguments = params.getBundle() != null ? params.getBundle().get(MvpFramework.CUSCTOM_BUNDLE) : null;
        try {
            // The page class needs an accessible no-argument constructor. A reflection failure
            // becomes an IllegalStateException, and a class that is not a Page fails the cast.
            mPage = (Page) pageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create page " + pageClass, e);
        }
        // A missing or non-PageBundle argument becomes an empty bundle, so getArguments never
        // returns null for a page created here.
        mPage.attach(this, mContext, arguments instanceof PageBundle ? (PageBundle) arguments : new PageBundle());
        // Set before the page's onCreate, so the page already reports itself alive while it builds
        // its views and starts pages.
        mAlive = true;
        mPage.onCreate(mContext);
        GlobalLifeCycleManager.getPageLifeCycleImpl().onCreated(pageClass, pageClass.getName());
    }

    /**
     * The page's content view, filling the page layer unless it has its own layout params.
     */
    @Override
    public View onCreateView(ViewGroup container) {
        View view = mPage.getContentView();
        if (view != null) {
            // Layout params that the page already set are left alone.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // onPageCreated runs only when the page set a content view. A page without one returns
            // null and never gets onPageCreated.
            mPage.onPageCreated();
        }
        return view;
    }

    @Override
    public void onStart() {
        mPage.onStart();
        GlobalLifeCycleManager.getPageLifeCycleImpl().onStarted(mPage.getClass(), mPage.getClass().getName());
    }

    @Override
    public void onResume() {
        mPage.onResume();
        GlobalLifeCycleManager.getPageLifeCycleImpl().onResumed(mPage.getClass(), mPage.getClass().getName());
        // The listener is looked up on each call, so one registered after the page was created
        // still receives onAppear. It runs after the page's own onResume.
        IPageStateListener listener = AMapPageUtil.getPageStateListener(mPage);
        if (listener != null) {
            listener.onAppear();
        }
    }

    @Override
    public void onPause() {
        mPage.onPause();
        GlobalLifeCycleManager.getPageLifeCycleImpl().onPaused(mPage.getClass(), mPage.getClass().getName());
        IPageStateListener listener = AMapPageUtil.getPageStateListener(mPage);
        if (listener != null) {
            // The cover notice comes after the page's own onPause and after the lifecycle hook.
            listener.onCover();
        }
    }

    @Override
    public void onStop() {
        mPage.onStop();
        GlobalLifeCycleManager.getPageLifeCycleImpl().onStopped(mPage.getClass(), mPage.getClass().getName());
    }

    @Override
    public void onDestroy() {
        // Cleared before the page's onDestroy, so isAlive is already false while the page tears
        // down.
        mAlive = false;
        mPage.onDestroy();
        GlobalLifeCycleManager.getPageLifeCycleImpl().onDestroyed(mPage.getClass(), mPage.getClass().getName());
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, PageParams params) {
        // Data is null unless the result params hold a PageBundle under CUSCTOM_BUNDLE.
        Object data = params != null && params.getBundle() != null ? params.getBundle().get(MvpFramework.CUSCTOM_BUNDLE) : null;
        mPage.onResult(requestCode, new MvpFramework().resultFrameworkToMvpPage(resultCode),
                data instanceof PageBundle ? (PageBundle) data : null);
    }

    /**
     * A reused page keeps its arguments: the starts that reuse a page (a back to it) carry none.
     */
    @Override
    public void onNewParams(PageParams params) {
    }

    @Override
    public int onBackPressed() {
        // onHardwareBack always runs first, even when onBackPressed then keeps the page.
        mPage.onHardwareBack();
        // TYPE_IGNORE maps to BACK_PRESS_HANDLED and keeps the page. Any other value returns
        // BACK_PRESS_NONE and leaves back to the stack.
        return mPage.onBackPressed() == Page.ON_BACK_TYPE.TYPE_IGNORE ? BACK_PRESS_HANDLED : BACK_PRESS_NONE;
    }

    @Override
    public IPageContext getPageContext() {
        // The Page itself serves as the page context, so it is null before onCreate.
        return mPage;
    }

    public IPageFramework getPageFramework() {
        return mFramework;
    }

    public MvpActivityContext getMvpActivityContext() {
        return mActivityContext;
    }

    /**
     * True from the page's creation until its destruction.
     */
    public boolean isAlive() {
        return mAlive;
    }
}
