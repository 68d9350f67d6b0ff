/*
 * Adapts an OnSuccessListener to the CompletionListener interface and forwards only successful,
 * non-canceled outcomes. The task's result is passed to the listener on the given executor, under
 * this dispatcher's lock.
 */
package app.tasks;

import app.tasks.api.CompletionListener;
import app.tasks.api.OnSuccessListener;
import app.tasks.api.PushResult;

import java.util.concurrent.Executor;

public final class SuccessDispatcher implements CompletionListener {
    public final Object lock = new Object();
    public Executor executor;
    public OnSuccessListener listener;

    public SuccessDispatcher(Executor executor, OnSuccessListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final PushResult result) {
        // The flags are checked before posting, so failed or canceled tasks cause no executor
        // work. getResult is read only after success is known, when no stored exception can make
        // it throw.
        if (result.isSuccessful() && !result.isCanceled()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onSuccess(result.getResult());
                        }
                    }
                }
            });
        }
    }
}
