/*
 * Helpers for tasks: reading a finished task's outcome, guarding against main-thread calls,
 * running a Callable on an executor as a task, and a listener that releases a one-count latch on
 * success or failure.
 */
package app.tasks;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import app.tasks.api.OnFailureListener;
import app.tasks.api.OnSuccessListener;
import app.tasks.api.PushResult;
import app.tasks.api.TaskCompletionSource;

public final class TaskUtils {
    /**
     * Expects a completed task. An unfinished or canceled one is not successful, so it throws
     * ExecutionException with whatever exception is stored, possibly null.
     */
    public static Object getResultOrThrow(PushResult task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        else {
            throw new ExecutionException(task.getException());
        }
    }

    public static void throwIfOnMainThread(String message) {
        // Threads with no Looper get null from myLooper and pass the check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public final PushResult callOnExecutor(Executor executor, Callable callable){
        TaskCompletionSource source = new TaskCompletionSource();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        source.setResult(callable.call());
                    } catch (Exception e) {
                        source.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            // If the executor refuses the Runnable, the task fails at once with that exception
            // instead of never completing.
            source.setException(e);
        }
        return source.getTask();
    }

    public static final class BlockingCompletionListener implements OnSuccessListener, OnFailureListener {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onFailure(Exception e) {
            latch.countDown();
        }

        @Override
        public final void onSuccess(Object result) {
            latch.countDown();
        }
    }
}
