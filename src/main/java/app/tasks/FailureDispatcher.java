/*
 * Adapts an OnFailureListener to the CompletionListener interface and forwards only failed
 * outcomes. When the completed task is neither successful nor canceled, its exception is delivered
 * on the given executor under this dispatcher's lock.
 */
package app.tasks;

import app.tasks.api.CompletionListener;
import app.tasks.api.OnFailureListener;
import app.tasks.api.PushResult;

import java.util.concurrent.Executor;

public final class FailureDispatcher implements CompletionListener {
    public final Object lock = new Object();
    public Executor executor;
    public OnFailureListener listener;

    public FailureDispatcher(Executor executor, OnFailureListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final PushResult result) {
        // Example: a task that finished with an IOException is not successful and not canceled, so
        // onFailure receives that IOException; a canceled task is dropped here.
        if (!result.isSuccessful() && !result.isCanceled()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onFailure(result.getException());
                        }
                    }
                }
            });
        }

    }
}
