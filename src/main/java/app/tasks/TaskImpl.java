/*
 * Implements a one-shot task result guarded by a single lock. A producer calls trySetResult or
 * trySetException; the first call wins and later ones are ignored. Listeners are wrapped in
 * dispatchers and queued until completion, which notifies them all and drops the list. A listener
 * added afterwards is called at once. The add methods without an executor deliver on the main
 * thread.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import app.tasks.api.CompletionListener;
import app.tasks.api.OnCompleteListener;
import app.tasks.api.OnFailureListener;
import app.tasks.api.OnSuccessListener;
import app.tasks.api.PushResult;

public final class TaskImpl extends PushResult {
    public final Object lock = new Object();
    /**
     * Holds CompletionListener dispatchers until completion, when it is set to null; addListener
     * never touches it once completed is true.
     */
    public List listeners = new ArrayList<>();
    public boolean completed;
    /**
     * Read without the lock, so volatile keeps its value visible across threads.
     */
    public volatile boolean canceled;

    public Object result;
    public Exception exception;

    @Override
    public final PushResult addOnCompleteListener(OnCompleteListener listener){
        return addCompleteListenerOn(TaskExecutors.getMainThreadExecutor(), listener);
    }

    @Override
    public final PushResult addOnFailureListener(OnFailureListener listener) {
        return addFailureListenerOn(TaskExecutors.getMainThreadExecutor(), listener);
    }

    @Override
    public final PushResult addOnSuccessListener(OnSuccessListener listener) {
        return addSuccessListenerOn(TaskExecutors.getMainThreadExecutor(), listener);
    }

    @Override
    public final Exception getException() {
        synchronized(lock) {
            return exception;
        }
    }

    @Override
    public final Object getResult() {
        synchronized(lock) {
            if (exception != null) {
                // For a failed task, getResult throws a RuntimeException wrapping the stored
                // exception instead of returning null.
                throw new RuntimeException(exception);
            } else {
                return result;
            }
        }
    }

    @Override
    public final boolean isCanceled() {
        return canceled;
    }

    @Override
    public final boolean isCompleted() {
        synchronized(lock) {
            return completed;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized(lock) {
            // True only after completion with no exception and no cancellation; an incomplete task
            // is never successful.
            return completed && !isCanceled() && exception == null;
        }
    }

    public final PushResult addListener(CompletionListener listener) {
        boolean completed = false;
        // Checking completed and adding under one lock means a listener is either in the list
        // before notifyListeners runs or sees completed as true, so none is missed or notified
        // twice.
        synchronized(lock) {
            completed = isCompleted();
            if (!completed) {
                listeners.add(listener);
            }
        }
        // For an already completed task, the new listener is notified directly on the calling
        // thread, outside the lock; its dispatcher then posts to its executor.
        if (completed) {
            listener.onComplete(this);
        }
        return this;
    }

    public final void trySetException(Exception exception){
        synchronized(lock) {
            if (!completed) {
                completed = true;
                this.exception = exception;
                // Wakes any thread waiting on lock. notifyListeners then runs while the lock is
                // still held, which works because Java monitors are reentrant.
                lock.notifyAll();
                notifyListeners();
            }
        }
    }

    public final void trySetResult(Object result){
        synchronized(lock) {
            if (!completed) {
                completed = true;
                this.result = result;
                lock.notifyAll();
                notifyListeners();
            }
        }
    }

    public final PushResult addCompleteListenerOn(Executor executor, OnCompleteListener listener){
        return addListener(new CompleteListenerDispatcher(executor, listener));
    }

    public final PushResult addFailureListenerOn(Executor executor, OnFailureListener listener) {
        return this.addListener(new FailureDispatcher(executor, listener));
    }

    public final PushResult addSuccessListenerOn(Executor executor, OnSuccessListener listener) {
        return this.addListener(new SuccessDispatcher(executor, listener));
    }

    public final void notifyListeners() {
        synchronized (lock) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                CompletionListener listener = (CompletionListener) iterator.next();
                try {
                    listener.onComplete(this);
                } catch (RuntimeException runtimeException) {
                    // Unchecked exceptions propagate as they are and checked ones are wrapped;
                    // either escapes from trySetResult or trySetException.
                    throw runtimeException;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            listeners = null;
        }
    }
}
