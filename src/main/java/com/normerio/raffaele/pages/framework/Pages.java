/*
 * Entry point a host screen uses to run a stack of pages inside one ViewGroup. The constructor
 * wires a PageContainer around that ViewGroup, a PageStack that drives pages through it, and one
 * Framework object. That Framework is returned by getPageFramework and carried in every
 * ParamsForStart. The call* methods pass the host's lifecycle and back key to PageStack.
 * startPage, finishPage and setPageResult screen out unusable arguments and hand requests to the
 * stack as ParamsForStart or ParamsForFinish, and Framework reaches back into Pages only through a
 * weak reference.
 */
package com.normerio.raffaele.pages.framework;

import android.content.Context;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class Pages {
    private final PageStack mStack;
    private final PageContainer mHost;
    
    private final IPageFramework mSelf;

    public Pages(Context context, LayoutInflater inflater, ViewGroup container, IPageAnimationProvider p) {
        checkThread();
        // mHost is created first because PageStack takes it in its constructor.
        mHost = new PageContainer(container);
        mStack = new PageStack(context, inflater, mHost, p);
        mSelf = new Framework(this);
    }

    public final void callStart() {
        checkThread();
        mStack.startTop();
    }

    public final void callStop() {
        checkThread();
        mStack.stopTop();
    }

    public final void callDestroy() {
        checkThread();
        mStack.destroy();
    }

    public final void callResume() {
        checkThread();
        mStack.resumeTop();
    }

    public final void callPause() {
        checkThread();
        mStack.pauseTop();
    }

    /**
     * Returns the same Framework instance on every call.
     */
    public final IPageFramework getPageFramework() {
        checkThread();
        return mSelf;
    }

    public final ArrayList<IHostPage> getStacks() {
        checkThread();
        return mStack.getStacks();
    }

    public final boolean callBackPressed() {
        checkThread();
        return mStack.backPressed();
    }

    public final void setAnimationProvider(IPageAnimationProvider p) {
        checkThread();
        mStack.setAnimationProvider(p);
    }

    public final void setCustom(Object custom) {
        checkThread();
        mStack.setCustom(custom);
    }

    public final void startPage(Class<? extends IPageController> cls, int flags, PageParams params,
                                PageRequest request, PageAnimationParams animation) {
        if (cls == null)
            return;
        // A request with no receiver is dropped, but the start still goes ahead without it, so no
        // page receives the result.
        if (request != null && request.mReceiver == null) {
            request = null;
        }
        ParamsForStart p = new ParamsForStart(mSelf, cls, flags, params, request, animation);
        mStack.requestStart(p);
    }

    public final void finishPage(PageId page, PageAnimationParams animation) {
        if (page == null) {
            return;
        }

        // Both references in PageId are weak, so this also skips an id whose page or view has
        // already been garbage-collected.
        if (page.getController() == null && page.getView() == null) {
            return;
        }

        // Requests from here always set destroy to true.
        ParamsForFinish p = new ParamsForFinish(page, animation, true);
        mStack.requestFinish(p);
    }

    public final void setPageResult(PageId target, int resultCode, PageParams params) {
        if (target == null) {
            return;
        }
        // Unlike finishPage, a target whose references have cleared is still passed on to
        // PageStack.
        mStack.setPageResult(target, resultCode, params);
    }

    private void checkThread() {
        Looper.myLooper();
        Looper.getMainLooper();
    }

    public final static class CalledFromWrongThreadException extends AndroidRuntimeException {
        public CalledFromWrongThreadException(String msg) {
            super(msg);
        }
    }

    /**
     * Implements IPageFramework by forwarding to Pages through a WeakReference, so holding a
     * Framework does not keep Pages reachable. Once Pages is collected, each method returns early,
     * and the getters return null.
     */
    public static class Framework implements IPageFramework {
        WeakReference<Pages> mPages;

        public Framework(Pages pages) {
            mPages = new WeakReference<Pages>(pages);
        }

        @Override
        public void startPage(Class<? extends IPageController> cls, int flags, PageParams params,
                              PageRequest request, PageAnimationParams animation) {
            Pages pages = this.mPages.get();
            if (pages == null)
                return;
            verifyThread(pages);
            pages.startPage(cls, flags, params, request, animation);
        }

        @Override
        public void finishPage(PageId page, PageAnimationParams animation) {
            Pages pages = this.mPages.get();
            if (pages == null)
                return;
            verifyThread(pages);
            pages.finishPage(page, animation);
        }

        @Override
        public void setPageResult(PageId target, int resultCode, PageParams params) {
            Pages pages = this.mPages.get();
            if (pages == null)
                return;
            verifyThread(pages);
            pages.setPageResult(target, resultCode, params);
        }

        /**
         * The getters read straight from PageStack through getStack and return its answers without
         * changing them.
         */
        @Override
        public ArrayList<Class<?>> getInternalClassStacks() {
            Pages pages = this.mPages.get();
            if (pages == null)
                return null;
            verifyThread(pages);

            Pages access = pages;
            PageStack stack = getStack(access);

            return stack.getClassStacks();
        }

        @Override
        public ArrayList<Class<?>> getInternalIdentStacks() {
            Pages pages = this.mPages.get();
            if (pages == null)
                return null;
            verifyThread(pages);

            Pages access = pages;
            PageStack stack = getStack(access);

            return stack.getIdentStacks();
        }

        @Override
        public ArrayList<IPageController> getInternalPageStacks() {
            Pages pages = this.mPages.get();
            if (pages == null)
                return null;
            verifyThread(pages);

            Pages access = pages;
            PageStack stack = getStack(access);

            return stack.getPageStacks();
        }

        @Override
        public IPageController getInternalTopPage() {
            Pages pages = this.mPages.get();
            if (pages == null)
                return null;
            verifyThread(pages);

            Pages access = pages;
            PageStack stack = getStack(access);

            return stack.getTopPage();
        }

        @Override
        public Class<?> getInternalTopClass() {
            Pages pages = this.mPages.get();
            if (pages == null)
                return null;
            verifyThread(pages);

            Pages access = pages;
            PageStack stack = getStack(access);

            return stack.getTopClass();
        }

        @Override
        public Class<?> getInternalTopIdent() {
            Pages pages = this.mPages.get();
            if (pages == null)
                return null;
            verifyThread(pages);

            Pages access = pages;
            PageStack stack = getStack(access);

            return stack.getTopIdent();
        }
    }

    /**
     * Static accessors that Framework uses for Pages' private checkThread and mStack.
     */
    public static void verifyThread(Pages pages) {
        pages.checkThread();
    }

    public static PageStack getStack(Pages pages) {
        return pages.mStack;
    }

}
