/*
 * Keeps one process-wide registry of page lifecycle listeners and passes page events on to them.
 * Listeners are held as weak references in three lists, one per pair of events. addListener and
 * removeListener change those lists only on the main thread, and post through UiExecutor when
 * called from another thread. Each listener goes into at most one list, chosen by the first
 * interface it matches. The on* methods do not switch threads: each checks the page class and its
 * list, copies the list, and calls every listener that is still reachable.
 */
package com.normerio.raffaele.pages.lifehook;

import android.os.Looper;

import com.normerio.raffaele.pages.utils.UiExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class PageLifeCycleManager implements IPageLifeCycleManager {

    /**
     * volatile makes the double-checked locking in getInstance hand a fully built instance to
     * threads that skip the lock.
     */
    private static volatile PageLifeCycleManager mInstance;
    /**
     * Weak references let a registered listener be garbage-collected without being removed, and
     * dispatch skips entries whose referent is gone.
     */
    private final List<WeakReference<ICreateAndDestroyListener>> mCreateAndDestroyList;
    private final List<WeakReference<IStartAndStopListener>> mStartAndStopList;
    private final List<WeakReference<IResumeAndPauseListener>> mResumeAndPauseList;


    private PageLifeCycleManager() {
        mCreateAndDestroyList = new ArrayList<>();
        mStartAndStopList = new ArrayList<>();
        mResumeAndPauseList = new ArrayList<>();
    }

    /**
     * Adds only if no entry already points to this exact object (== identity, not equals), so
     * registering the same listener twice still gives one callback per event.
     */
    private void addCreateAndDestroyListener(ICreateAndDestroyListener listener) {
        boolean add = true;
        for (WeakReference<ICreateAndDestroyListener> ref : mCreateAndDestroyList) {
            if (listener == ref.get()) {
                add = false;
                break;
            }
        }
        if (add) {
            mCreateAndDestroyList.add(new WeakReference<>(listener));
        }
    }

    /**
     * The else-if order picks the list. A listener that implements both IResumeAndPauseListener
     * and IStartAndStopListener is stored only under resume/pause and never hears start or stop. A
     * listener that implements none of the three is ignored.
     */
    private void addListenerInUi(IPageLifeListener listener) {
        if (listener instanceof ICreateAndDestroyListener) {
            addCreateAndDestroyListener((ICreateAndDestroyListener) listener);
        } else if (listener instanceof IResumeAndPauseListener) {
            addResumeAndPauseListener((IResumeAndPauseListener) listener);
        } else if (listener instanceof IStartAndStopListener) {
            addStartAndStopListener((IStartAndStopListener) listener);
        }
    }

    private void addResumeAndPauseListener(IResumeAndPauseListener listener) {
        boolean add = true;
        for (WeakReference<IResumeAndPauseListener> ref : mResumeAndPauseList) {
            if (listener == ref.get()) {
                add = false;
                break;
            }
        }
        if (add) {
            mResumeAndPauseList.add(new WeakReference<>(listener));
        }
    }

    private void addStartAndStopListener(IStartAndStopListener listener) {
        boolean add = true;
        for (WeakReference<IStartAndStopListener> ref : mStartAndStopList) {
            if (listener == ref.get()) {
                add = false;
                break;
            }
        }
        if (add) {
            mStartAndStopList.add(new WeakReference<>(listener));
        }
    }

    /**
     * The first check, outside the lock, skips locking once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each building an instance.
     */
    public static PageLifeCycleManager getInstance() {
        if (mInstance == null) {
            synchronized (PageLifeCycleManager.class) {
                if (mInstance == null) {
                    mInstance = new PageLifeCycleManager();
                }
            }
        }
        return mInstance;
    }

    private void removeCreateAndDestroyListener(ICreateAndDestroyListener listener) {
        for (WeakReference<ICreateAndDestroyListener> ref : mCreateAndDestroyList) {
            if (listener == ref.get()) {
                // Removing from the list being iterated works only because the loop breaks right
                // after, since continuing would make the for-each iterator throw
                // ConcurrentModificationException.
                mCreateAndDestroyList.remove(ref);
                break;
            }
        }
    }

    /**
     * Uses the same instanceof order as addListenerInUi, so a listener is looked up in the list it
     * was added to.
     */
    private void removeListenerInUi(IPageLifeListener listener) {
        if (listener instanceof ICreateAndDestroyListener) {
            removeCreateAndDestroyListener((ICreateAndDestroyListener) listener);
        } else if (listener instanceof IResumeAndPauseListener) {
            removeResumeAndPauseListener((IResumeAndPauseListener) listener);
        } else if (listener instanceof IStartAndStopListener) {
            removeStartAndStopListener((IStartAndStopListener) listener);
        }
    }

    private void removeResumeAndPauseListener(IResumeAndPauseListener listener) {
        for (WeakReference<IResumeAndPauseListener> ref : mResumeAndPauseList) {
            if (listener == ref.get()) {
                mResumeAndPauseList.remove(ref);
                break;
            }
        }
    }

    private void removeStartAndStopListener(IStartAndStopListener listener) {
        for (WeakReference<IStartAndStopListener> ref : mStartAndStopList) {
            if (listener == ref.get()) {
                mStartAndStopList.remove(ref);
                break;
            }
        }
    }

    @Override
    public void addListener(final IPageLifeListener listener) {
        // Off the main thread the add is queued, so events dispatched before the posted task runs
        // do not reach this listener.
        if (isMainThread()) {
            addListenerInUi(listener);
        } else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    addListenerInUi(listener);
                }
            });
        }
    }

    @Override
    public void onCreated(Class<?> pageClass, String pageName) {
        // Only a null page class stops dispatch; a null pageName is passed to listeners as is.
        if (pageClass == null || mCreateAndDestroyList.isEmpty()) {
            return;
        }
        // Iterating a snapshot lets a callback add or remove listeners on the main thread without
        // a ConcurrentModificationException. Such changes take effect from the next event.
        ArrayList<WeakReference<ICreateAndDestroyListener>> listeners
                = new ArrayList<>(mCreateAndDestroyList);
        for (WeakReference<ICreateAndDestroyListener> ref : listeners) {
            // get() returns null once the listener has been collected, so that entry is skipped.
            ICreateAndDestroyListener listener = ref.get();
            if (listener != null) {
                listener.onPageLifeCreated(pageClass, pageName);
            }
        }
    }

    @Override
    public void onDestroyed(Class<?> pageClass, String pageName) {
        if (pageClass == null || mCreateAndDestroyList.isEmpty()) {
            return;
        }

        ArrayList<WeakReference<ICreateAndDestroyListener>> listeners
                = new ArrayList<>(mCreateAndDestroyList);
        for (WeakReference<ICreateAndDestroyListener> ref : listeners) {
            ICreateAndDestroyListener listener = ref.get();
            if (listener != null) {
                listener.onPageLifeDestroyed(pageClass, pageName);
            }
        }
    }

    @Override
    public void onPaused(Class<?> pageClass, String pageName) {
        if (pageClass == null || mResumeAndPauseList.isEmpty()) {
            return;
        }

        ArrayList<WeakReference<IResumeAndPauseListener>> listeners
                = new ArrayList<>(mResumeAndPauseList);
        for (WeakReference<IResumeAndPauseListener> ref : listeners) {
            IResumeAndPauseListener listener = ref.get();
            if (listener != null) {
                listener.onPageLifePaused(pageClass, pageName);
            }
        }
    }

    @Override
    public void onResumed(Class<?> pageClass, String pageName) {
        if (pageClass == null || mResumeAndPauseList.isEmpty()) {
            return;
        }

        ArrayList<WeakReference<IResumeAndPauseListener>> listeners
                = new ArrayList<>(mResumeAndPauseList);
        for (WeakReference<IResumeAndPauseListener> ref : listeners) {
            IResumeAndPauseListener listener = ref.get();
            if (listener != null) {
                listener.onPageLifeResumed(pageClass, pageName);
            }
        }
    }

    @Override
    public void onStarted(Class<?> pageClass, String pageName) {
        // Start and stop reach only listeners that implement neither of the other two interfaces,
        // because of the routing order in addListenerInUi.
        if (pageClass == null || mStartAndStopList.isEmpty()) {
            return;
        }

        ArrayList<WeakReference<IStartAndStopListener>> listeners
                = new ArrayList<>(mStartAndStopList);
        for (WeakReference<IStartAndStopListener> ref : listeners) {
            IStartAndStopListener listener = ref.get();
            if (listener != null) {
                listener.onPageLifeStarted(pageClass, pageName);
            }
        }
    }

    @Override
    public void onStopped(Class<?> pageClass, String pageName) {
        if (pageClass == null || mStartAndStopList.isEmpty()) {
            return;
        }

        ArrayList<WeakReference<IStartAndStopListener>> listeners
                = new ArrayList<>(mStartAndStopList);
        for (WeakReference<IStartAndStopListener> ref : listeners) {
            IStartAndStopListener listener = ref.get();
            if (listener != null) {
                listener.onPageLifeStopped(pageClass, pageName);
            }
        }
    }

    @Override
    public void removeListener(final IPageLifeListener listener) {
        // A removal from another thread is posted, so the listener can still receive events
        // dispatched before that task runs.
        if (isMainThread()) {
            removeListenerInUi(listener);
        } else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    removeListenerInUi(listener);
                }
            });
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
