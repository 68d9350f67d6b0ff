/*
 * Keeps an ordered stack of pages, each with its own controller and state, on top of a host whose
 * state is held in mActivityState. Start, finish and result requests are queued as StackAction
 * objects and run in FIFO order from messages on mH. An action that cannot proceed yet, for
 * example while an animation has set mPending, stays at the head of the queue and blocks the ones
 * behind it. Queued actions are run again when a page resumes or is destroyed, or when a new
 * request arrives. The host lifecycle calls startTop, resumeTop, pauseTop and stopTop pass host
 * state changes to the visible layer: the top opaque page plus the transparent pages above it.
 */
package com.normerio.raffaele.pages.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/* package */ final class PageStack {

    /**
     * Page and host states, ordered so range checks work: isForeground covers 2 through 5, and
     * host gates test for at least STARTED or RESUMED. In this code the host itself only ever
     * holds CREATED, STARTED or RESUMED.
     */
    private static final int ACTIVITY_CREATED = 1;

    private static final int ACTIVITY_FINISHED = 6;

    private static final int ACTIVITY_FINISHING = 5;

    private static final int ACTIVITY_NONE = 0;

    private static final int ACTIVITY_RESUMED = 4;

    private static final int ACTIVITY_RESUMING = 3;

    private static final int ACTIVITY_STARTED = 2;

    /**
     * Returns true when the action is done and may leave the queue; false keeps it at the head,
     * and performActions stops there until a later message retries it.
     */
    public interface StackAction {

        public boolean handleAction();
    }

    /**
     * One stack entry. Its state moves NONE to CREATED (handleCreate), to STARTED (handleStart),
     * to RESUMED (handleResume), back to STARTED (handlePause), to CREATED (handleStop), and
     * finally to FINISHED (handleDestroy). doFinish may set FINISHING from outside.
     */
    public class PageRecord implements IHostPage {

        /**
         * Starts in NONE; only a successful controller instantiation in handleCreate moves it on.
         */
        public PageRecord(ParamsForStart params) {
            mParams = params;
            mState = ACTIVITY_NONE;
        }

        private final boolean canStart() {
            return mState == ACTIVITY_CREATED;
        }

        private final boolean isFinish() {
            return isFinishing() || isFinished();
        }

        public final boolean canPause() {
            return mState == ACTIVITY_RESUMED;
        }

        public final boolean canResume() {
            return mState == ACTIVITY_STARTED || mState == ACTIVITY_RESUMING;
        }

        public final boolean canStop() {
            // FINISHING counts as stoppable, so a page that doFinish marked can still go back to
            // CREATED, which handleDestroy requires.
            return mState == ACTIVITY_STARTED || mState == ACTIVITY_FINISHING || mState == ACTIVITY_RESUMING;
        }

        public final String dumpController() {
            return mController + " ident=" + mParams.mIdent;
        }

        public final IPageController getController() {
            return mController;
        }

        @Override
        public View getView() {
            return mView;
        }

        public final boolean isFinished() {
            return mState == ACTIVITY_FINISHED;
        }

        public final boolean isFinishing() {
            return mState == ACTIVITY_FINISHING;
        }

        /**
         * True from STARTED up to and including FINISHING, so a page being animated out still
         * counts as shown.
         */
        public final boolean isForeground() {
            return mState >= ACTIVITY_STARTED && mState < ACTIVITY_FINISHED;
        }

        public final boolean isResumed() {
            return mState == ACTIVITY_RESUMED;
        }

        public final boolean isStarted() {
            return mState == ACTIVITY_STARTED;
        }

        public final boolean isStarting() {
            return mState == ACTIVITY_RESUMING;
        }

        @Override
        public boolean isTransparent() {
            return mParams.hasFlags(IPageFramework.FLAG_TRANSPARENT);
        }

        /**
         * If the controller throws, the result is BACK_PRESS_NONE, which backPressed treats as
         * unhandled, so the page is finished.
         */
        @Override
        public int handleBackPressed() {
            try {
                return mController.onBackPressed();
            } catch (Throwable err) {
            }
            return IPageController.BACK_PRESS_NONE;
        }

        /**
         * Returns false, and the record never enters the stack, when the controller class cannot
         * be instantiated.
         */
        @Override
        public boolean handleCreate(ParamsForStart requestParams) {
            try {
                mController = requestParams.mCls.newInstance();
            } catch (Throwable err) {
                return false;
            }
            mState = ACTIVITY_CREATED;
            // The record joins the stack before attach and onCreate run, so it is already in
            // mPages when false is returned because either of them threw.
            getPages(PageStack.this).add(this);
            try {
                mController.attach(mParams.mPages, getContext(PageStack.this), getLayoutInflater(PageStack.this),
                        getCustom(PageStack.this));
                // Copies the caller's request code into the page params so the controller can see
                // it in onCreate.
                if (mParams.mRequest != null) {
                    mParams.mPageParams.mRequestCode = mParams.mRequest.mRequestCode;
                }
                mController.onCreate(mParams.mPageParams);
            } catch (Throwable err) {
                return false;
            }
            return true;
        }

        /**
         * A controller that throws leaves mView null; lookup by controller then treats the page as
         * absent.
         */
        @Override
        public View handleCreateView(ViewGroup container) {
            View view;
            try {
                view = mController.onCreateView(container);
            } catch (Throwable err) {
                view = null;
            }
            mView = view;
            return mView;
        }

        /**
         * Only a page in CREATED can be destroyed, so callers run handleStop first to bring a
         * started, resumed or finishing page down to CREATED.
         */
        @Override
        public void handleDestroy() {
            if (!(mState == ACTIVITY_CREATED))
                return;
            ;
            mState = ACTIVITY_FINISHED;
            getContainer(PageStack.this).remove(mView);
            try {
                mController.onDestroy();
            } catch (Throwable err) {
            }
            getPages(PageStack.this).remove(this);
            if (mParams.mRequest != null) {
                // The result goes to the requester at once through doSetResult, using what
                // setPageResult stored; a code of 0 and null data are sent if it was never called.
                runSetResult(PageStack.this, mParams.mRequest.mReceiver, mParams.mRequest.mRequestCode, mResultCode,
                        mResultData);
            }
            // Posts a message only if actions are still queued, so work blocked on this page can
            // run.
            runSchedulePendingPage(PageStack.this);
        }

        /**
         * Only a RESUMED page pauses; it returns to STARTED.
         */
        @Override
        public void handlePause() {
            if (!canPause())
                return;
            ;
            mState = ACTIVITY_STARTED;
            try {
                mController.onPause();
            } catch (Throwable error) {
            }
        }

        @Override
        public void handleResult(int requestCode, int resultCode, PageParams result) {
            try {
                mController.onPageResult(requestCode, resultCode, result);
            } catch (Throwable err) {
            }
        }

        @Override
        public void handleResume() {
            // Resuming waits for the host to be resumed; resumeTop later resumes the visible
            // pages.
            if (!(getActivityState(PageStack.this) >= ACTIVITY_RESUMED))
                return;
            if (!(canResume()))
                return;
            ;
            mState = ACTIVITY_RESUMED;
            // Params from a repeated start reach the controller once, before onResume, and are
            // then cleared.
            if (mNewParams != null) {
                try {
                    mController.onNewParams(mNewParams);
                } catch (Throwable error) {

                }
                mNewParams = null;
            }
            try {
                mController.onResume();
            } catch (Throwable error) {

            }
            // A resumed page may unblock queued actions, for example a result that doSetResult
            // refused earlier.
            runSchedulePendingPage(PageStack.this);
        }

        @Override
        public void handleStart(boolean animation, boolean resume) {
            // Nothing happens, not even the resume part, while the host is only CREATED.
            if (!(getActivityState(PageStack.this) >= ACTIVITY_STARTED))
                return;
            ;
            if (canStart()) {
                mState = ACTIVITY_STARTED;
                // The flag only decides whether this method inserts the page's view; evalIndex
                // returns 0, so the view goes in at child index 0. The animated start in doStart
                // passes false because animateAdd is given the views.
                if (animation) {
                    ViewGroup stacks = getContainer(PageStack.this).getContainer();
                    int idx = runEvalIndex(PageStack.this, stacks, getView());
                    getContainer(PageStack.this).add(mParams.mView, idx);
                }
                if (mNewParams != null) {
                    try {
                        mController.onNewParams(mNewParams);
                    } catch (Throwable error) {

                    }
                    mNewParams = null;
                }
                try {
                    mController.onStart();
                } catch (Throwable err) {
                }
            }
            // Runs for a page that was already STARTED as well, so a start on a paused page just
            // resumes it.
            if (canResume() && resume) {
                handleResume();
            }
        }

        @Override
        public void handleStop() {
            // Pausing first means a resumed page always gets onPause before onStop.
            handlePause();
            if (!canStop())
                return;
            ;
            mState = ACTIVITY_CREATED;
            // stopTop sets the host to CREATED before stopping pages, so stopping the host leaves
            // views in place; only stops made while the host runs hide them.
            if (getActivityState(PageStack.this) > ACTIVITY_CREATED) {
                getContainer(PageStack.this).hideView(mView);
            }
            try {
                mController.onStop();
            } catch (Throwable err) {
            }
        }

        private IPageController mController;

        final ParamsForStart mParams;

        /**
         * Set by doStart when an existing page is brought forward; consumed by the next
         * handleStart or handleResume.
         */
        private PageParams mNewParams;

        /**
         * Stored by setPageResult and sent to the requester when this page is destroyed.
         */
        private int mResultCode;

        private PageParams mResultData;

        private int mState;

        private View mView;
    }

    /**
     * A null provider falls back to the built-in DefaultAnimations instance.
     */
    public PageStack(Context context, LayoutInflater inflater, PageContainer container, IPageAnimationProvider provider) {
        mContext = context;
        mLayoutInflater = inflater;
        mContainer = container;
        mAnimationProvider = provider != null ? provider : mDefaultProvider;
    }

    /**
     * Null in gives null out, so callers can pass an absent page list straight through.
     */
    private static final ArrayList<View> buildViews(ArrayList<IHostPage> pages) {
        if (pages == null) {
            return null;
        }
        ArrayList<View> views = new ArrayList<View>();
        for (IHostPage page : pages) {
            views.add(page.getView());
        }
        return views;
    }

    /**
     * Runs three passes from the last index to the first, so every page pauses before any stops,
     * and all stop before any is destroyed. A null list does nothing.
     */
    public static final void destroyPagesImmediately(ArrayList<IHostPage> destroyPages) {
        for (int i = destroyPages != null ? destroyPages.size() - 1 : -1; i >= 0; i--) {
            IHostPage page = destroyPages.get(i);
            page.handlePause();
        }
        for (int i = destroyPages != null ? destroyPages.size() - 1 : -1; i >= 0; i--) {
            IHostPage page = destroyPages.get(i);
            page.handleStop();
        }
        for (int i = destroyPages != null ? destroyPages.size() - 1 : -1; i >= 0; i--) {
            IHostPage page = destroyPages.get(i);
            page.handleDestroy();
        }
    }

    /**
     * Returns false only while another animation is pending, which keeps the finish queued; every
     * other outcome consumes it.
     */
    private final boolean doFinish(final ParamsForFinish params) {
        PageRecord targetPage = lookup(params.mPageId);
        // An unknown page, or one whose controller is known but has no view, is ignored.
        if (targetPage == null)
            return true;
        // The params object carries the resolved page, class and view back to the animation
        // listener and provider.
        params.mHostPage = targetPage;
        params.mCls = targetPage.mParams.mCls;
        params.mView = targetPage.getView();
        if (targetPage.isFinished())
            return true;
        if (mPending)
            return false;
        // Animates only if the host is past STARTED, the page is foreground and animation was
        // requested. Example: with the host RESUMED, a CREATED page behind an opaque page is not
        // foreground, so it is destroyed immediately.
        boolean immediately = !(mActivityState > ACTIVITY_STARTED && targetPage.isForeground() && params.mEnableAnimation);
        // The pages that will be shown once the target is gone; null if an opaque page still
        // covers them or they are already started.
        ArrayList<IHostPage> views = lastPages(targetPage, false);
        if (immediately) {
            params.mHostPage.handleStop();
            params.mHostPage.handleDestroy();
            startPagesImmediately(views, true);
            return true;
        }
        mPending = true;
        params.mHostPage.handlePause();
        // Marking FINISHING makes doSetResult defer results to this page, and canStop still lets
        // endAction stop it.
        targetPage.mState = ACTIVITY_FINISHING;
        final PageRecord page = targetPage;
        final ArrayList<IHostPage> starts = views;
        IPageAnimationListener animationListener = params.mAnimationListener;
        IPageAnimationProvider animProvider = params.mAnimationProvider;
        ArrayList<View> removeViews = new ArrayList<View>();
        removeViews.add(page.getView());
        // Runs when the remove animation ends, doing what the immediate path does and then
        // clearing mPending so queued actions can proceed.
        Runnable endAction = new Runnable() {
            @Override
            public void run() {
                page.handleStop();
                page.handleDestroy();
                startPagesImmediately(starts, true);
                mPending = false;
            }
        };
        PageContainer.AnimateRemoveParams animateRemoveParams = new PageContainer.AnimateRemoveParams(animationListener,
                animProvider, starts, removeViews, endAction);
        mContainer.animateRemove(animateRemoveParams);
        return true;
    }

    /**
     * Only records the result; it is delivered when the page is destroyed. An unknown page is
     * silently ignored.
     */
    private boolean doSetPageResult(PageId id, int resultCode, PageParams result) {
        PageRecord page = lookup(id);
        if (page == null) {
            return true;
        }
        page.mResultCode = resultCode;
        page.mResultData = result;
        return true;
    }

    /**
     * Results for missing or finished pages are dropped; pages in RESUMING or FINISHING return
     * false so the action stays queued.
     */
    private boolean doSetResult(PageId id, int requestCode, int resultCode, PageParams result) {
        PageRecord page = lookup(id);
        if (page == null) {
            return true;
        }
        if (page.isFinished()) {
            return true;
        }
        if (page.isStarting() || page.isFinishing()) {
            return false;
        }
        page.handleResult(requestCode, resultCode, result);
        return true;
    }

    /**
     * A pending animation returns false so the start stays queued; starts that cannot be done are
     * consumed by returning true.
     */
    private final boolean doStart(ParamsForStart params) {
        if (mPending)
            return false;
        // Same rule as in doFinish, without a foreground check, because the page is not shown yet.
        boolean immediately = !(mActivityState > ACTIVITY_STARTED && params.mEnableAnimation);
        // While the host is stopped, hides every view from the top opaque page upward. On an empty
        // or all-transparent stack the index is -1 and the loop does nothing.
        if (mActivityState < ACTIVITY_STARTED) {
            int pendingIdx = findIndexOpaque(mPages.size() - 1, 0);
            for (int i = pendingIdx, size = mPages.size(); i >= 0 && i < size; i++) {
                PageRecord page = mPages.get(i);
                mContainer.hideView(page.getView());
            }
        }
        ArrayList<IHostPage> stopPages = null;
        ArrayList<PageRecord> pausePages = null;
        ArrayList<IHostPage> removePages = null;
        PageRecord prevPage = null;
        // Single instance: reuse the topmost page with the same ident, or else the same class,
        // anywhere in the stack. The pages from the highest opaque page above it to the top are
        // stopped.
        if (params.hasFlags(IPageFramework.FLAG_SINGLE_INSTANCE)) {
            int idx = -1;
            if (params.mIdent != null) {
                idx = indexOfIdent(params.mIdent, 0);
            } else {
                idx = indexOf(params.mCls);
            }
            if (idx >= 0) {
                prevPage = mPages.get(idx);
                int stopStart = findIndexOpaque(mPages.size() - 1, idx + 1);
                if (stopStart >= 0) {
                    stopPages = new ArrayList<IHostPage>();
                    for (int i = stopStart, size = mPages.size() - 1; i <= size; i++) {
                        PageRecord page = mPages.get(i);
                        stopPages.add(page);
                    }
                }
                pausePages = toPages(prevPage);
                // Adds the transparent pages directly above the reused page, stopping before the
                // first opaque one, so they move up together.
                fetchTransparents(pausePages, idx + 1, stopStart >= 0 ? stopStart : mPages.size());
            }
        } else if (params.hasFlags(IPageFramework.FLAG_SINGLE_TOP)) {
            // Single top: reuse a matching page only if it is in the visible layer, meaning at or
            // above the top opaque page.
            PageRecord prevPageOnOpaque = null;
            if (params.mIdent != null) {
                prevPageOnOpaque = findOnOpaqueIdent(params.mIdent);
            } else {
                prevPageOnOpaque = findOnOpaque(params.mCls);
            }
            if (prevPageOnOpaque != null) {
                prevPage = prevPageOnOpaque;
                pausePages = toPages(prevPage);
                int idx = mPages.indexOf(prevPageOnOpaque);
                fetchTransparents(pausePages, idx + 1, mPages.size());
            }
        } else if (params.hasFlags(IPageFramework.FLAG_SINGLE_TASK)) {
            // Single task: mPageCnt only limits an ident search, through indexOfIdent; pages from
            // the first opaque page above the match to the top are destroyed, not just stopped.
            int popup = params.mPageCnt;
            int idx = params.mIdent != null ? indexOfIdent(params.mIdent, popup) : indexOf(params.mCls);
            if (idx >= 0) {
                prevPage = mPages.get(idx);
                int stopStart = findOpaqueIndexUp(idx + 1);
                if (stopStart >= 0) {
                    removePages = new ArrayList<IHostPage>();
                    for (int i = stopStart, size = mPages.size() - 1; i <= size; i++) {
                        PageRecord page = mPages.get(i);
                        removePages.add(page);
                    }
                }
                pausePages = toPages(prevPage);
                fetchTransparents(pausePages, idx + 1, stopStart >= 0 ? stopStart : mPages.size());
            }
        } else if (params.hasFlags(IPageFramework.FLAG_TRANSPARENT) || params.hasFlags(IPageFramework.FLAG_STANDARD)) {

        } else
            return true;
        // A start without any known flag was consumed above without effect. When nothing above the
        // reused page needs stopping or destroying, it is already visible and is only paused and
        // restarted.
        boolean stop = isEmpty(stopPages) && isEmpty(removePages);
        ArrayList<IHostPage> startList;
        PageRecord startPage = null;
        if (prevPage != null) {
            startList = toPages(pausePages);
            startPage = prevPage;

            // move the found page and its transparent pages to the top
            for (PageRecord page : pausePages) {
                // Remove-then-append keeps the relative order of the reused page and its
                // transparent pages while moving them to the top.
                mPages.remove(page);
            }

            for (PageRecord page : pausePages) {
                mPages.add(page);
            }
            if (stop) {
                // Pause then start makes handleStart skip the start step and go straight to
                // handleResume, which delivers mNewParams; animation is forced off because no view
                // changes.
                pausePagesImmediately(startList);
                immediately = true;
            } else {
                // Covered pages are stopped so the later start runs onStart, adds the view and
                // delivers mNewParams.
                stopPagesImmediately(startList);
            }
            prevPage.mNewParams = params.mPageParams;
        } else {
            startPage = new PageRecord(params);
            params.mHostPage = startPage;
            // Must run before the new record enters the stack: lastPages returns null for a record
            // that is already present, or for a transparent one.
            ArrayList<IHostPage> partPages = lastPages(startPage, true);
            startList = toPages(toPages(startPage));
            // A failed container create consumes the request with no further change to the stack.
            if (!mContainer.create(params)) {
                return true;
            }
            stopPages = partPages;
        }
        ArrayList<IHostPage> stopList = stopPages;
        ArrayList<IHostPage> removeList = removePages;
        if (immediately) {
            destroyPagesImmediately(removeList);
            stopPagesImmediately(stopList);
            startPagesImmediately(startList, true);
        } else {
            mPending = true;
            IHostPage page = startPage;
            ViewGroup parent = mContainer.getContainer();
            // evalIndex always gives 0 here.
            int index = evalIndex(parent, page.getView());
            IPageAnimationListener listener = params.mAnimationListener;
            IPageAnimationProvider provider = params.mAnimationProvider;
            // The animation gets the views of the pages being destroyed, or else those being
            // covered, plus the views of the pages being started.
            ArrayList<View> views = null;
            if (removeList != null) {
                views = buildViews(removeList);
            } else {
                views = buildViews(stopList);
            }
            ArrayList<View> removeViews = buildViews(startList);
            Runnable endAction = new Runnable() {
                @Override
                public void run() {
                    destroyPagesImmediately(removeList);
                    stopPagesImmediately(stopList);
                    startPagesImmediately(startList, true);
                    mPending = false;
                }
            };
            PageContainer.AnimateAddParams animateAddParams = new PageContainer.AnimateAddParams(listener, provider,
                    views, removeViews, endAction);
            mContainer.animateAdd(animateAddParams, index);
            // Starts the new pages without adding views or resuming; endAction later resumes them,
            // and at that point handleStart finds them STARTED and skips the start step.
            for (IHostPage startWithPage : startList) {
                startWithPage.handleStart(false, false);
            }
        }
        return true;
    }

    /**
     * Walks down from idx, collecting pages up to and including the first opaque one, so the list
     * is ordered top first. A negative idx gives an empty list.
     */
    private final ArrayList<IHostPage> fetchOnOpaque(int idx) {
        ArrayList<IHostPage> pages = new ArrayList<IHostPage>();
        for (int i = idx; i >= 0; i--) {
            PageRecord page = mPages.get(i);
            pages.add(page);
            if (!page.isTransparent())
                break;
        }
        return pages;
    }

    /**
     * Appends pages from start upward while they are transparent, stopping at the first opaque
     * page or at end.
     */
    private final void fetchTransparents(ArrayList<PageRecord> pages, int start, int end) {
        for (int i = start; i < end; i++) {
            PageRecord page = mPages.get(i);
            if (!page.isTransparent())
                break;
            pages.add(page);
        }
    }

    /**
     * Index of the highest opaque page between start and end, searching downward, or -1.
     */
    private final int findIndexOpaque(int start, int end) {
        int transparents = -1;
        for (int j = start; j >= end; j--) {
            PageRecord page = mPages.get(j);
            if (!page.isTransparent()) {
                transparents = j;
                break;
            }
        }
        return transparents;
    }

    private final PageRecord findOnOpaque(Class<? extends IPageController> cls) {
        return findOnOpaque(cls, mPages.size() - 1);
    }

    /**
     * Searches downward from idx. The class is checked before transparency, so the first opaque
     * page can itself match, but nothing below it can.
     */
    private final PageRecord findOnOpaque(Class<? extends IPageController> cls, int idx) {
        PageRecord pageOnOpaque = null;
        for (int i = idx; i >= 0; i--) {
            PageRecord page = mPages.get(i);
            if (page.mParams.mCls == cls) {
                pageOnOpaque = page;
                break;
            }
            if (!page.isTransparent())
                break;
        }
        return pageOnOpaque;
    }

    private final PageRecord findOnOpaqueIdent(Class<?> ident) {
        return findOnOpaqueIdent(ident, mPages.size() - 1);
    }

    private final PageRecord findOnOpaqueIdent(Class<?> ident, int idx) {
        PageRecord pageOnOpaque = null;
        for (int i = idx; i >= 0; i--) {
            PageRecord page = mPages.get(i);
            if (page.mParams.mIdent == ident) {
                pageOnOpaque = page;
                break;
            }
            if (!page.isTransparent())
                break;
        }
        return pageOnOpaque;
    }

    private final PageRecord findOpaque() {
        return findOpaque(mPages.size() - 1, 0);
    }

    /**
     * Record form of findIndexOpaque; null when the range is empty or holds only transparent
     * pages.
     */
    private final PageRecord findOpaque(int start, int end) {
        PageRecord opaque = null;
        for (int i = start; i >= end; i--) {
            PageRecord page = mPages.get(i);
            if (!page.isTransparent()) {
                opaque = page;
                break;
            }
        }
        return opaque;
    }

    /**
     * Index of the lowest opaque page at or above idx, or -1.
     */
    private final int findOpaqueIndexUp(int idx) {
        int transparents = -1;
        for (int i = idx, size = mPages.size(); i < size; i++) {
            PageRecord page = mPages.get(i);
            if (!page.isTransparent()) {
                transparents = i;
                break;
            }
        }
        return transparents;
    }

    /**
     * Child index of view in pages, searching from the last child, or -1.
     */
    private final int findViewIndex(ViewGroup pages, View view) {
        int idx = -1;
        for (int i = pages.getChildCount() - 1; i >= 0; i--) {
            if (pages.getChildAt(i) == view) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    private final PageRecord getTop() {
        return mPages.size() > 0 ? mPages.get(mPages.size() - 1) : null;
    }

    private final int indexOf(Class<? extends IPageController> cls) {
        int idx = -1;
        for (int i = mPages.size() - 1; i >= 0; i--) {
            if (mPages.get(i).mParams.mCls == cls) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Skips the top cnt-1 pages. Example: with 5 pages and cnt 3, cntRev is 2, 1, 0 at indexes 4,
     * 3, 2, so only indexes 2 and below can match. When cnt exceeds the stack size, a match at
     * index 0 is still accepted. A cnt of 0 finds the topmost match.
     */
    private final int indexOfIdent(Class<?> ident, int cnt) {
        int idx = -1;
        for (int i = mPages.size() - 1, cntRev = cnt - 1; i >= 0; i--, cntRev--) {
            if (mPages.get(i).mParams.mIdent == ident && cntRev <= 0) {
                idx = i;
                break;
            } else if (mPages.get(i).mParams.mIdent == ident && i == 0) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * With create set, gives the pages a new opaque page will cover. Otherwise gives the pages a
     * finished page will reveal.
     */
    private final ArrayList<IHostPage> lastPages(IHostPage page, boolean create) {
        int idx = mPages.indexOf(page);
        if (create) {
            if (!(idx < 0))
                return null;
            ;
            if (page.isTransparent())
                return null;
            ;
            ArrayList<IHostPage> toRemove = new ArrayList<IHostPage>();
            // Collects from the top down all pages that are STARTED, RESUMED, RESUMING or
            // FINISHING, stopping at the first that is not.
            for (int i = mPages.size() - 1; i >= 0; i--) {
                PageRecord pg = mPages.get(i);
                if (!(pg.canStop() || pg.canPause()))
                    break;
                toRemove.add(pg);
            }
            return toRemove;
        } else {
            // If any opaque page sits above the target, nothing below it becomes visible.
            PageRecord topOpaque = findOpaque(mPages.size() - 1, idx + 1);
            if (!(topOpaque == null))
                return null;
            ;
            idx--;
            // Example: in [A opaque, B transparent, C target], A is found. If A is CREATED, the
            // result is [B, A]; if A is started, the result is null.
            topOpaque = findOpaque(idx, 0);
            if (topOpaque != null && (topOpaque.isStarted() || topOpaque.isResumed())) {
                return null;
            }
            return fetchOnOpaque(idx);
        }
    }

    /**
     * The controller is tried first, and a match there also needs a view. Otherwise the view is
     * used; with neither, the result is null.
     */
    private final PageRecord lookup(PageId pageId) {
        IPageController pg = pageId.getController();
        if (pg != null) {
            PageRecord page = lookup(pg);
            if (page == null) {
                return null;
            }
            if (page.mView == null) {
                return null;
            }
            return page;
        }
        View view = pageId.getView();
        if (view != null) {
            PageRecord page = lookup(view);
            if (page == null) {
                return null;
            }
            return page;
        }
        return null;
    }

    private final PageRecord lookup(View view) {
        PageRecord pageOnView = null;
        for (PageRecord item : mPages) {
            if (item.getView() == view) {
                pageOnView = item;
                break;
            }
        }
        return pageOnView;
    }

    private final PageRecord lookup(Class<? extends IPageController> cls) {
        PageRecord pageOnCls = null;
        for (PageRecord item : mPages) {
            if (item.mParams.mCls == cls) {
                pageOnCls = item;
                break;
            }
        }
        return pageOnCls;
    }

    private final PageRecord lookup(IPageController controller) {
        PageRecord pageOnController = null;
        for (PageRecord item : mPages) {
            if (item.getController() == controller) {
                pageOnController = item;
                break;
            }
        }
        return pageOnController;
    }

    /**
     * Pauses from the last list entry to the first; null does nothing.
     */
    public static final void pausePagesImmediately(ArrayList<IHostPage> pausePages) {
        for (int i = pausePages != null ? pausePages.size() - 1 : -1; i >= 0; i--) {
            IHostPage page = pausePages.get(i);
            page.handlePause();
        }
    }

    /**
     * Runs the queue in order and removes an action only after it succeeds; the first false stops
     * the loop and leaves that action and all later ones waiting.
     */
    private void performActions() {
        while (mActions.size() > 0) {
            StackAction action = mActions.get(0);
            if (action.handleAction()) {
                mActions.remove(0);
            } else {
                break;
            }
        }
    }

    private final void requestSetResult(PageId id, int requestCode, int resultCode, PageParams result) {
        mActions.add(new StackAction() {
            @Override
            public boolean handleAction() {
                return runSetResult(PageStack.this, id, requestCode, resultCode, result);
            }
        });
        // Each request posts a message, so even a blocked queue gets another attempt.
        mH.obtainMessage(0).sendToTarget();
    }

    private final void schedulePendingPage() {
        if (mActions.size() > 0) {
            mH.obtainMessage(0).sendToTarget();
        }
    }

    /**
     * Runs in list order, unlike the pause, stop and destroy helpers, which run in reverse.
     */
    public static final void startPagesImmediately(ArrayList<IHostPage> pages, boolean visible) {
        if (pages != null) {
            for (IHostPage page : pages) {
                page.handleStart(true, visible);
            }
        }
    }

    /**
     * All pages pause before any stops, both passes last to first.
     */
    public static final void stopPagesImmediately(ArrayList<IHostPage> pausePages) {
        for (int i = pausePages != null ? pausePages.size() - 1 : -1; i >= 0; i--) {
            IHostPage page = pausePages.get(i);
            page.handlePause();
        }
        for (int i = pausePages != null ? pausePages.size() - 1 : -1; i >= 0; i--) {
            IHostPage page = pausePages.get(i);
            page.handleStop();
        }
    }

    private static final ArrayList<PageRecord> toPages(PageRecord page) {
        ArrayList<PageRecord> pages = new ArrayList<PageRecord>();
        pages.add(page);
        return pages;
    }

    /**
     * True whenever the stack is not empty, even if the top page is not resumed or handles the
     * press itself. False only for an empty stack, so the host can take the press.
     */
    public final boolean backPressed() {
        PageRecord topPage = getTop();
        if (topPage != null) {
            if (topPage.mState == ACTIVITY_RESUMED) {
                if (IPageController.BACK_PRESS_HANDLED != topPage.handleBackPressed()) {
                    requestFinish(new ParamsForFinish(new PageId(topPage.getController()),
                            new PageAnimationParams(true), true));
                    return true;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on a copy because each handleDestroy removes its record from mPages; clearing
     * afterwards also drops records that handleDestroy skipped because they were not in CREATED.
     */
    public final void destroy() {
        ArrayList<IHostPage> destroyPages = new ArrayList<IHostPage>();
        destroyPages.addAll(mPages);
        destroyPagesImmediately(destroyPages);

        mPages.clear();
    }

    private final boolean isEmpty(ArrayList<IHostPage> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Ordered bottom to top, like mPages.
     */
    public final ArrayList<Class<?>> getClassStacks() {
        ArrayList<Class<?>> stacks = new ArrayList();
        for (PageRecord record : mPages) {
            stacks.add(record.mParams.mCls);
        }
        return stacks;
    }

    public final ArrayList<Class<?>> getIdentStacks() {
        ArrayList<Class<?>> stacks = new ArrayList();
        for (PageRecord record : mPages) {
            stacks.add(record.mParams.mIdent);
        }
        return stacks;
    }

    public ArrayList<IPageController> getPageStacks() {
        ArrayList<IPageController> stacks = new ArrayList();
        for (PageRecord record : mPages) {
            stacks.add(record.getController());
        }
        return stacks;
    }

    /**
     * The host state is set first so the pages' own gates see the new value.
     */
    public final void pauseTop() {
        mActivityState = ACTIVITY_STARTED;
        pausePagesImmediately(topPages());
    }

    public final void requestFinish(final ParamsForFinish params) {
        if (params.mAnimationProvider == null) {
            params.mAnimationProvider = mAnimationProvider;
        }
        mActions.add(new StackAction() {
            @Override
            public boolean handleAction() {
                return runFinish(PageStack.this, params);
            }
        });
        mH.obtainMessage(0).sendToTarget();
    }

    public final void requestStart(final ParamsForStart params) {
        if (params.mAnimationProvider == null) {
            params.mAnimationProvider = mAnimationProvider;
        }
        mActions.add(new StackAction() {
            @Override
            public boolean handleAction() {
                return runStart(PageStack.this, params);
            }
        });
        mH.obtainMessage(0).sendToTarget();
    }

    /**
     * Sets RESUMED before starting so handleResume's host check passes.
     */
    public final void resumeTop() {
        mActivityState = ACTIVITY_RESUMED;
        startPagesImmediately(topPages(), true);
    }

    public final void setAnimationProvider(IPageAnimationProvider provider) {
        mAnimationProvider = provider != null ? provider : mDefaultProvider;
    }

    public final void setCustom(Object custom) {
        mCustom = custom;
    }

    /**
     * On the main thread the result is stored at once; from other threads it is queued and applied
     * from mH.
     */
    public final void setPageResult(final PageId id, final int resultCode, final PageParams data) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doSetPageResult(id, resultCode, data);
        } else {
            mActions.add(new StackAction() {
                @Override
                public boolean handleAction() {
                    return runSetPageResult(PageStack.this, id, resultCode, data);
                }
            });
            mH.obtainMessage(0).sendToTarget();
        }
    }

    /**
     * Only acts when the host is CREATED; pages are started without being resumed.
     */
    public final void startTop() {
        if (mActivityState != ACTIVITY_CREATED)
            return;
        mActivityState = ACTIVITY_STARTED;
        startPagesImmediately(topPages(), false);
    }

    /**
     * Setting CREATED first stops handleStop from hiding the views.
     */
    public final void stopTop() {
        mActivityState = ACTIVITY_CREATED;
        stopPagesImmediately(topPages());
    }

    public static boolean runSetPageResult(PageStack stack, PageId id, int resultCode, PageParams data) {
        return stack.doSetPageResult(id, resultCode, data);
    }

    /**
     * Always 0, so each view it places goes in as the first child.
     */
    private final int evalIndex(ViewGroup target, View addingView) {
        return 0;
    }

    public final ArrayList<IHostPage> getStacks() {
        return toPages(mPages);
    }

    public final Class<?> getTopClass() {
        return mPages.size() > 0 ? mPages.get(mPages.size() - 1).mParams.mCls : null;
    }

    public final Class<?> getTopIdent() {
        return mPages.size() > 0 ? mPages.get(mPages.size() - 1).mParams.mIdent : null;
    }

    public final IPageController getTopPage() {
        return mPages.size() > 0 ? mPages.get(mPages.size() - 1).getController() : null;
    }

    private final ArrayList<IHostPage> toPages(ArrayList<PageRecord> list) {
        ArrayList<IHostPage> transType = new ArrayList<IHostPage>();
        transType.addAll(list);
        return transType;
    }

    private final ArrayList<IHostPage> topPages() {
        return fetchOnOpaque(mPages.size() - 1);
    }

    /**
     * Static accessors that PageRecord uses to reach this stack's fields and methods.
     */
    public static ArrayList getPages(PageStack stack) {
        return stack.mPages;
    }

    public static PageContainer getContainer(PageStack stack) {
        return stack.mContainer;
    }

    public static Context getContext(PageStack stack) {
        return stack.mContext;
    }

    public static LayoutInflater getLayoutInflater(PageStack stack) {
        return stack.mLayoutInflater;
    }

    public static Object getCustom(PageStack stack) {
        return stack.mCustom;
    }

    public static int getActivityState(PageStack stack) {
        return stack.mActivityState;
    }

    public static void setPending(PageStack stack, boolean pending) {
        stack.mPending = pending;
    }

    public static boolean runFinish(PageStack stack, ParamsForFinish params) {
        return stack.doFinish(params);
    }

    public static boolean runStart(PageStack stack, ParamsForStart params) {
        return stack.doStart(params);
    }

    public static boolean runSetResult(PageStack stack, PageId id, int requestCode, int resultCode, PageParams result) {
        return stack.doSetResult(id, requestCode, resultCode, result);
    }

    public static void runPerformActions(PageStack stack) {
        stack.performActions();
    }

    public static void runSchedulePendingPage(PageStack stack) {
        stack.schedulePendingPage();
    }

    public static int runEvalIndex(PageStack stack, ViewGroup target, View addingView) {
        return stack.evalIndex(target, addingView);
    }

    private final PageContainer mContainer;

    private final Context mContext;

    private Object mCustom;

    private final LayoutInflater mLayoutInflater;

    private IPageAnimationProvider mAnimationProvider;

    /**
     * Used whenever a null provider is given to the constructor or setAnimationProvider.
     */
    private final IPageAnimationProvider mDefaultProvider = new DefaultAnimations();

    private final ArrayList<PageRecord> mPages = new ArrayList<PageRecord>();

    /**
     * True while a start or finish animation runs; doStart and doFinish return false meanwhile, so
     * later actions wait.
     */
    private boolean mPending;

    /**
     * FIFO queue of requests, filled by the request methods and drained only by performActions.
     */
    private final ArrayList<StackAction> mActions = new ArrayList<StackAction>();

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the stack.
     */
    private final Handler mH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                runPerformActions(PageStack.this);
            }
        }
    };

    /**
     * The host starts in CREATED; startTop is the only path out of it, other than resumeTop or
     * pauseTop setting it directly.
     */
    private int mActivityState = ACTIVITY_CREATED;
}
