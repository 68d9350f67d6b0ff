/*
 * Adapts an OnCompleteListener to the task's CompletionListener interface. Every completion,
 * whether successful, failed or canceled, is re-posted to the given executor, where the listener
 * runs under this dispatcher's own lock.
 */
package app.tasks;

import app.tasks.api.CompletionListener;
import app.tasks.api.OnCompleteListener;
import app.tasks.api.PushResult;

import java.util.concurrent.Executor;

public final class CompleteListenerDispatcher implements CompletionListener {
    public final Object lock = new Object();
    public Executor executor;
    public OnCompleteListener listener;

    public CompleteListenerDispatcher(Executor executor, OnCompleteListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final PushResult result) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (lock)  {
                    // A null listener turns the posted work into a no-op.
                    if (listener != null) {
                        listener.onComplete(result);
                    }
                }
            }
        });
    }
}
