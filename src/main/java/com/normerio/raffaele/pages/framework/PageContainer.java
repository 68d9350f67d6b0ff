/*
 * Holds the ViewGroup that page views live in and does the view side of page changes. create
 * builds a host page's view into the ParamsForStart, and add, hideView and remove attach, hide or
 * detach views. animateAdd and animateRemove take one animation per view from an
 * IPageAnimationProvider and hang a single WrapperAnimationListener on the first new or leaving
 * view. When that animation ends, it notifies the caller's listener and posts the completion
 * Runnable to this container's Handler.
 */
package com.normerio.raffaele.pages.framework;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;

final class PageContainer {

    private final ViewGroup mContainer;

    public PageContainer(ViewGroup container) {
        this.mContainer = container;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, and
     * finish callbacks are posted to it.
     */
    private final Handler handler = new Handler();

    public final void remove(View newView) {
        mContainer.removeView(newView);
    }

    /**
     * clearAnimation first stops any animation still running on the view. A view already in the
     * container is only made visible again, which pairs with hideView leaving it attached as GONE.
     */
    public final void add(View view, int orientation) {
        view.clearAnimation();
        if (mContainer.indexOfChild(view) < 0) {
            ViewGroup.LayoutParams par = view.getLayoutParams();
            mContainer.addView(view, par);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public final void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Fails, after calling handleDestroy, if handleCreate refuses or handleCreateView returns
     * null. On success the view goes into params.mView but is not added to the container here.
     * params.mHostPage must already be set.
     */
    public final boolean create(ParamsForStart params) {
        IHostPage page = params.mHostPage;
        if (!page.handleCreate(params)) {
            page.handleDestroy();
            return false;
        } else {
            View view = page.handleCreateView(mContainer);
            if (view == null) {
                page.handleDestroy();
                return false;
            } else {
                params.mView = view;
            }
        }
        return true;
    }

    /**
     * Both animate methods call mProvider without a null check, so it must be set, while mCallback
     * may be null.
     */
    public static class AnimateParams {
        final IPageAnimationListener mListener;
        final IPageAnimationProvider mProvider;
        final Runnable mCallback;

        public AnimateParams(IPageAnimationListener listener, IPageAnimationProvider provider,
                             Runnable callback) {
            this.mListener = listener;
            this.mProvider = provider;
            this.mCallback = callback;
        }
    }

    public static class AnimateAddParams extends AnimateParams {
        final ArrayList<View> mLastViews;
        final ArrayList<View> mAddViews;

        public AnimateAddParams(IPageAnimationListener listener, IPageAnimationProvider provider,
                                ArrayList<View> lastViews, ArrayList<View> addViews, Runnable callback) {
            super(listener, provider, callback);
            this.mLastViews = lastViews;
            this.mAddViews = addViews;
        }
    }

    @SuppressWarnings("SameParameterValue")
    public final void animateAdd(AnimateAddParams p, int expectedDirection) {
        IPageAnimationListener listener = p.mListener;

        ArrayList<View> lastViews = p.mLastViews;
        if (lastViews != null) {
            for (View last : lastViews) {
                Animation out = p.mProvider.leaveForAdd(mContainer, last);
                last.startAnimation(out);
            }
        }

        for (int i = 0; i < p.mAddViews.size(); i++) {
            View addView = p.mAddViews.get(i);

            Animation in = p.mProvider.enterForAdd(mContainer, addView);
            // Only the first entering view carries the listener, so the caller's listener and
            // mCallback fire once per call, not once per view. With an empty mAddViews neither
            // ever runs.
            if (i == 0) {
                IPageAnimationListener baseListener = new AnimationCallbackListener(p.mCallback);
                in.setAnimationListener(new WrapperAnimationListener(baseListener, listener));
            }
            addView.startAnimation(in);

            // Same attach-or-show rule as add; clearAnimation is not called here because it would
            // drop the animation just started.
            if (mContainer.indexOfChild(addView) < 0) {
                ViewGroup.LayoutParams par = addView.getLayoutParams();
                mContainer.addView(addView, par);
            } else {
                addView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class AnimateRemoveParams extends AnimateParams {
        final ArrayList<IHostPage> mLasts;
        final ArrayList<View> mRemoveViews;

        public AnimateRemoveParams(IPageAnimationListener listener, IPageAnimationProvider provider,
                                   ArrayList<IHostPage> lasts,
                                   ArrayList<View> removeViews, Runnable callback) {
            super(listener, provider, callback);
            this.mLasts = lasts;
            this.mRemoveViews = removeViews;
        }
    }

    @SuppressWarnings("SameParameterValue")
    public final void animateRemove(AnimateRemoveParams p) {
        IPageAnimationListener listener = p.mListener;

        // As in animateAdd, only the first leaving view's animation reports completion. The
        // leaving views are not detached anywhere in this method.
        for (int i = 0; i < p.mRemoveViews.size(); i++) {
            View removed = p.mRemoveViews.get(i);
            Animation out = p.mProvider.leaveForRemove(mContainer, removed);
            if (i == 0) {
                IPageAnimationListener baseListener = new AnimationCallbackListener(p.mCallback);
                out.setAnimationListener(new WrapperAnimationListener(baseListener, listener));
            }
            removed.startAnimation(out);
        }

        ArrayList<IHostPage> last = p.mLasts;
        if (last != null) {
            // The pages being shown again are passed to PageStack.startPagesImmediately before
            // their views get enterForRemove animations. getView() must return a non-null view for
            // each of them.
            PageStack.startPagesImmediately(last, false);

            for (IHostPage page : p.mLasts) {
                View v = page.getView();
                Animation in = p.mProvider.enterForRemove(mContainer, v);
                v.startAnimation(in);
            }
        }
    }

    public class WrapperAnimationListener implements Animation.AnimationListener {
        private final IPageAnimationListener mHostListener;
        private final IPageAnimationListener mListener;

        public WrapperAnimationListener(IPageAnimationListener hostListener,
                                        IPageAnimationListener listener) {
            this.mHostListener = hostListener;
            this.mListener = listener;
        }

        /**
         * The caller's onFinished runs first, and any Throwable it throws is swallowed, so the
         * host listener, and with it the posted callback, still runs. On start the order is
         * reversed.
         */
        public void onAnimationEnd(Animation animation) {
            try {
                if (mListener != null) {
                    mListener.onFinished();
                }
            } catch (Throwable ignore) {}
            if (mHostListener != null) {
                mHostListener.onFinished();
            }
        }

        public void onAnimationStart(Animation animation) {
            if (mHostListener != null) {
                mHostListener.onStarted();
            }
            try {
                if (mListener != null) {
                    mListener.onStarted();
                }
            } catch (Throwable ignore) {}
        }

        public void onAnimationRepeat(Animation animation) {}
    }

    public class AnimationCallbackListener implements IPageAnimationListener, Runnable {
        private final Runnable mCallback;

        public AnimationCallbackListener(Runnable callback) {
            this.mCallback = callback;
        }

        public void onStarted() {}

        public void run() {
            if (mCallback != null) {
                mCallback.run();
            }
        }

        public void onFinished() {
            // Posting rather than running inline makes mCallback execute in a later message on the
            // Handler's looper, after the animation-end dispatch has returned.
            getHandler(PageContainer.this).post(this);
        }
    }

    public static Handler getHandler(PageContainer container) {
        return container.handler;
    }

    public final ViewGroup getContainer() {
        return this.mContainer;
    }

}
