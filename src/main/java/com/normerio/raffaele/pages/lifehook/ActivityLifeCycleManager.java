/*
 * Keeps weakly held registries of activity lifecycle listeners, one per callback group, plus a
 * strongly held list of result listeners, and fans each lifecycle notification out to the matching
 * group. Registration and removal go through addListener and removeListener, which apply the
 * change directly on the main thread and otherwise post it through UiExecutor. Given a non-null
 * class, each on* method copies its list and calls every listener that has not been collected.
 * onForeground and onBackground also set the shared foreground flag read by isForeground and
 * isBackground.
 */
package com.normerio.raffaele.pages.lifehook;

import android.content.Intent;
import android.os.Looper;

import com.normerio.raffaele.pages.utils.UiExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ActivityLifeCycleManager implements IActivityLifeCycleManager {

    /**
     * Each of these registries holds listeners through WeakReference, so registering does not keep
     * a listener alive; an entry whose listener has been collected stays in its list and is
     * skipped at dispatch.
     */
    private final List<WeakReference<ICreateAndDestroyListener>> mCreatAndDestoryList = new ArrayList<>();

    private final List<WeakReference<IStartAndStopListener>> mStartAndStopList = new ArrayList<>();

    private final List<WeakReference<IResumeAndPauseListener>> mResumeAndPauseList = new ArrayList<>();

    private final List<WeakReference<IFrontAndBackSwitchListener>> mFrontAndBackList = new ArrayList<>();

    /**
     * Result listeners, unlike the other groups, are held strongly and matched with equals rather
     * than identity, so they stay registered until removeListener is called with an equal object.
     */
    private final List<IResultListener> mResultList = new ArrayList<>();

    /**
     * Created lazily by getInstance; volatile so a thread that reads it as non-null under
     * double-checked locking also sees a fully constructed object.
     */
    private volatile static ActivityLifeCycleManager mInstance = null;

    public ActivityLifeCycleManager() {
    }

    /**
     * Starts false, so isBackground reports true until onForeground is first called; only
     * onForeground and onBackground write it.
     */
    private boolean isForeground = false;

    /**
     * Duplicates are detected by identity against each entry's live referent, so adding the same
     * object twice keeps a single entry.
     */
    private void addCreatAndDestoryListener(ICreateAndDestroyListener l) {
        for (WeakReference<ICreateAndDestroyListener> reference : mCreatAndDestoryList) {
            if (l == reference.get()) {
                return;
            }
        }
        mCreatAndDestoryList.add(new WeakReference<>(l));
    }

    private void addFrontAndBackSwitchListener(IFrontAndBackSwitchListener l) {
        for (WeakReference<IFrontAndBackSwitchListener> reference : mFrontAndBackList) {
            if (l == reference.get()) {
                return;
            }
        }
        mFrontAndBackList.add(new WeakReference<>(l));
    }

    /**
     * Routes by the first interface the listener implements, in this order: create/destroy,
     * resume/pause, start/stop, front/back, result. An object implementing several goes into one
     * list only; for example a listener implementing both IResumeAndPauseListener and
     * IFrontAndBackSwitchListener is stored in mResumeAndPauseList and never receives
     * onForeground. A null or a bare IActivityLifeListener matches no branch and is ignored.
     */
    private void addListenerInUi(IActivityLifeListener l) {
        if (l instanceof ICreateAndDestroyListener) {
            addCreatAndDestoryListener((ICreateAndDestroyListener) l);
        } else if (l instanceof IResumeAndPauseListener) {
            addResumeAndPauseListener((IResumeAndPauseListener) l);
        } else if (l instanceof IStartAndStopListener) {
            addStartAndStopListener((IStartAndStopListener) l);
        } else if (l instanceof IFrontAndBackSwitchListener) {
            addFrontAndBackSwitchListener((IFrontAndBackSwitchListener) l);
        } else if (l instanceof IResultListener) {
            addResultListener((IResultListener) l);
        }
    }

    private void addResultListener(IResultListener l) {
        if (l != null) {
            if (!mResultList.contains(l)) {
                mResultList.add(l);
            }
        }
    }

    private void addResumeAndPauseListener(IResumeAndPauseListener l) {
        for (WeakReference<IResumeAndPauseListener> reference : mResumeAndPauseList) {
            if (l == reference.get()) {
                return;
            }
        }
        mResumeAndPauseList.add(new WeakReference<>(l));
    }

    private void addStartAndStopListener(IStartAndStopListener l) {
        for (WeakReference<IStartAndStopListener> reference : mStartAndStopList) {
            if (l == reference.get()) {
                return;
            }
        }
        mStartAndStopList.add(new WeakReference<>(l));
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each creating an instance.
     */
    public static ActivityLifeCycleManager getInstance() {
        if (mInstance == null) {
            synchronized (ActivityLifeCycleManager.class) {
                if (mInstance == null) {
                    mInstance = new ActivityLifeCycleManager();
                }
            }
        }
        return mInstance;
    }

    private void removeCreatAndDestoryListener(ICreateAndDestroyListener l) {
        Iterator<WeakReference<ICreateAndDestroyListener>> iterator = mCreatAndDestoryList.iterator();
        while (iterator.hasNext()) {
            WeakReference<ICreateAndDestroyListener> next = iterator.next();
            if (l == next.get()) {
                // Removal goes through the list, not the iterator, and the loop breaks at once so
                // the iterator is never advanced after the change, which would throw
                // ConcurrentModificationException; only the first matching entry is removed, and
                // the other remove methods work the same way.
                mCreatAndDestoryList.remove(next);
                break;
            }
        }
    }

    private void removeFrontAndBackSwitchListener(IFrontAndBackSwitchListener l) {
        Iterator<WeakReference<IFrontAndBackSwitchListener>> iterator = mFrontAndBackList.iterator();
        while (iterator.hasNext()) {
            WeakReference<IFrontAndBackSwitchListener> next = iterator.next();
            if (l == next.get()) {
                mFrontAndBackList.remove(next);
                break;
            }
        }
    }

    /**
     * Uses the same first-match order as addListenerInUi, so removal searches the same list the
     * listener was added to.
     */
    private void removeListenerInUi(IActivityLifeListener l) {
        if (l instanceof ICreateAndDestroyListener) {
            removeCreatAndDestoryListener((ICreateAndDestroyListener) l);
        } else if (l instanceof IResumeAndPauseListener) {
            removeResumeAndPauseListener((IResumeAndPauseListener) l);
        } else if (l instanceof IStartAndStopListener) {
            removeStartAndStopListener((IStartAndStopListener) l);
        } else if (l instanceof IFrontAndBackSwitchListener) {
            removeFrontAndBackSwitchListener((IFrontAndBackSwitchListener) l);
        } else if (l instanceof IResultListener) {
            removeResultListener((IResultListener) l);
        }

    }

    /**
     * Removes the first entry equal to l and does nothing if none is registered.
     */
    private void removeResultListener(IResultListener l) {
        mResultList.remove(l);
    }

    private void removeResumeAndPauseListener(IResumeAndPauseListener l) {
        Iterator<WeakReference<IResumeAndPauseListener>> iterator = mResumeAndPauseList.iterator();
        while (iterator.hasNext()) {
            WeakReference<IResumeAndPauseListener> next = iterator.next();
            if (l == next.get()) {
                mResumeAndPauseList.remove(next);
                break;
            }
        }
    }

    private void removeStartAndStopListener(IStartAndStopListener l) {
        Iterator<WeakReference<IStartAndStopListener>> iterator = mStartAndStopList.iterator();
        while (iterator.hasNext()) {
            WeakReference<IStartAndStopListener> next = iterator.next();
            if (l == next.get()) {
                mStartAndStopList.remove(next);
                break;
            }
        }
    }

    @Override
    public void addListener(IActivityLifeListener l) {
        // On the main thread the change is applied before addListener returns; from any other
        // thread it is wrapped in a Runnable and handed to UiExecutor.post instead of touching the
        // lists here.
        if (isMainThread()) {
            addListenerInUi(l);
        } else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    addListenerInUi(l);
                }
            });
        }
    }

    @Override
    public boolean isForeground() {
        return isForeground;
    }

    @Override
    public boolean isBackground() {
        return !isForeground;
    }

    @Override
    public void onActivityResult(Class<?> clazz, int requestCode, int resultCode, Intent data) {
        // A null class or an empty list means no callback. The list is copied first so a listener
        // that adds or removes result listeners during its callback does not disturb this loop;
        // listeners added meanwhile are first called on the next result.
        if (clazz != null && mResultList.size() > 0) {
            List<IResultListener> temp = new ArrayList<>(mResultList);
            Iterator<IResultListener> iterator = temp.iterator();
            while (iterator.hasNext()) {
                IResultListener next = iterator.next();
                if (next != null) {
                    next.onActivityResult(clazz, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackground(Class<?> clazz) {
        // The flag is updated before the null-class check, so it changes even when no listener is
        // notified.
        isForeground = false;
        if (clazz != null && mFrontAndBackList.size() > 0) {
            // Iterating a copy lets listeners register or unregister from inside their callback
            // without a ConcurrentModificationException; every other on* method follows the same
            // pattern.
            List<WeakReference<IFrontAndBackSwitchListener>> temp = new ArrayList<>
                    (mFrontAndBackList);
            Iterator<WeakReference<IFrontAndBackSwitchListener>> iterator = temp.iterator();
            while (iterator.hasNext()) {
                // get() returns null once the listener has been collected; such entries are
                // skipped, not removed.
                IFrontAndBackSwitchListener next = iterator.next().get();
                if (next != null) {
                    next.onBackground(clazz);
                }
            }
        }
    }

    @Override
    public void onCreated(Class<?> clazz) {
        // Dispatch does not check the calling thread, unlike addListener and removeListener.
        if (clazz != null && mCreatAndDestoryList.size() > 0) {
            List<WeakReference<ICreateAndDestroyListener>> temp = new ArrayList<>
                    (mCreatAndDestoryList);
            Iterator<WeakReference<ICreateAndDestroyListener>> iterator = temp.iterator();
            while (iterator.hasNext()) {
                ICreateAndDestroyListener next = iterator.next().get();
                if (next != null) {
                    next.onActivityCreated(clazz);
                }
            }
        }
    }

    @Override
    public void onDestroyed(Class<?> clazz) {
        if (clazz != null && mCreatAndDestoryList.size() > 0) {
            List<WeakReference<ICreateAndDestroyListener>> temp = new ArrayList<>
                    (mCreatAndDestoryList);
            Iterator<WeakReference<ICreateAndDestroyListener>> iterator = temp.iterator();
            while (iterator.hasNext()) {
                ICreateAndDestroyListener next = iterator.next().get();
                if (next != null) {
                    next.onActivityDestroyed(clazz);
                }
            }
        }
    }

    @Override
    public void onExit(Class<?> clazz) {
        // Unlike onForeground and onBackground, onExit leaves the foreground flag unchanged.
        if (clazz != null && mFrontAndBackList.size() > 0) {
            List<WeakReference<IFrontAndBackSwitchListener>> temp = new ArrayList<>
                    (mFrontAndBackList);
            Iterator<WeakReference<IFrontAndBackSwitchListener>> iterator = temp.iterator();
            while (iterator.hasNext()) {
                IFrontAndBackSwitchListener next = iterator.next().get();
                if (next != null) {
                    next.onExit(clazz);
                }
            }
        }
    }

    @Override
    public void onForeground(Class<?> clazz) {
        // Set before the class check, so a null class still sets the flag to true.
        isForeground = true;
        if (clazz != null && mFrontAndBackList.size() > 0) {
            List<WeakReference<IFrontAndBackSwitchListener>> temp = new ArrayList<>
                    (mFrontAndBackList);
            Iterator<WeakReference<IFrontAndBackSwitchListener>> iterator = temp.iterator();
            while (iterator.hasNext()) {
                IFrontAndBackSwitchListener next = iterator.next().get();
                if (next != null) {
                    next.onForeground(clazz);
                }
            }
        }
    }

    @Override
    public void onPaused(Class<?> clazz) {
        if (clazz != null && mResumeAndPauseList.size() > 0) {
            List<WeakReference<IResumeAndPauseListener>> temp = new ArrayList<>
                    (mResumeAndPauseList);
            Iterator<WeakReference<IResumeAndPauseListener>> iterator = temp.iterator();
            while (iterator.hasNext()) {
                IResumeAndPauseListener next = iterator.next().get();
                if (next != null) {
                    next.onActivityPaused(clazz);
                }
            }
        }
    }

    @Override
    public void onResumed(Class<?> clazz) {
        if (clazz != null && mResumeAndPauseList.size() > 0) {
            List<WeakReference<IResumeAndPauseListener>> temp = new ArrayList<>
                    (mResumeAndPauseList);
            Iterator<WeakReference<IResumeAndPauseListener>> iterator = temp.iterator();
            while (iterator.hasNext()) {
                IResumeAndPauseListener next = iterator.next().get();
                if (next != null) {
                    next.onActivityResumed(clazz);
                }
            }
        }
    }

    @Override
    public void onStarted(Class<?> clazz) {
        if (clazz != null && mStartAndStopList.size() > 0) {
            List<WeakReference<IStartAndStopListener>> temp = new ArrayList<>(mStartAndStopList);
            Iterator<WeakReference<IStartAndStopListener>> iterator = temp.iterator();
            while (iterator.hasNext()) {
                IStartAndStopListener next = iterator.next().get();
                if (next != null) {
                    next.onActivityStarted(clazz);
                }
            }
        }
    }

    @Override
    public void onStopped(Class<?> clazz) {
        if (clazz != null && mStartAndStopList.size() > 0) {
            List<WeakReference<IStartAndStopListener>> temp = new ArrayList<>(mStartAndStopList);
            Iterator<WeakReference<IStartAndStopListener>> iterator = temp.iterator();
            while (iterator.hasNext()) {
                IStartAndStopListener next = iterator.next().get();
                if (next != null) {
                    next.onActivityStopped(clazz);
                }
            }
        }
    }

    @Override
    public void removeListener(IActivityLifeListener l) {
        // Mirrors addListener: applied immediately on the main thread, otherwise posted through
        // UiExecutor.
        if (isMainThread()) {
            removeListenerInUi(l);
        } else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    removeListenerInUi(l);
                }
            });
        }
    }


    private boolean isMainThread() {
        // Compares the main Looper's thread with the calling thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
