/*
 * Runs Runnables on Android's main thread through one Handler bound to the main looper. execute
 * and post queue a task with no handle to cancel it. The delay and Scheduler calls wrap the
 * Runnable in a MainTask, and disposing that task pulls it back off the looper queue. Tasks from a
 * Worker also sit in that worker's CompositeDisposable, so disposing the worker cancels all of
 * them at once. One shared instance is reached through four equivalent getters.
 */
package executor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main thread, through a Handler on the main looper. It is also the Scheduler
 * that streams hand their results to (observeOn).
 */
public final class TaskExecutor extends Scheduler implements Executor {

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE when Holder is first loaded, on the
     * first getInstance call, and class loading guarantees it is built once even under concurrent
     * first calls.
     */
    private static final class Holder {
        static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    /**
     * Looper.getMainLooper() binds the handler to the main thread, whatever thread first builds
     * the singleton.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return Holder.INSTANCE;
    }

    public static TaskExecutor get() {
        return getInstance();
    }

    public static TaskExecutor main() {
        return getInstance();
    }

    public static TaskExecutor getScheduler() {
        return getInstance();
    }

    /** Queues the runnable on the main thread, also when called from it. */
    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public Disposable postDelayed(Runnable runnable, long delay, TimeUnit unit) {
        return scheduleDirect(runnable, delay, unit);
    }

    public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
        return scheduleDirect(runnable, delay, unit);
    }

    /**
     * The base Scheduler's schedulePeriodicallyDirect does the repeating through a Worker from
     * createWorker, so each run becomes a MainWorker task.
     */
    public Disposable scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        return schedulePeriodicallyDirect(runnable, initialDelay, period, unit);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        MainTask task = new MainTask(run, null);
        // A negative delay is clamped to zero, so -5 ms posts as 0 ms. toMillis truncates, so 1500
        // microseconds becomes 1 ms.
        handler.postDelayed(task, Math.max(0L, unit.toMillis(delay)));
        return task;
    }

    @Override
    public long now(TimeUnit unit) {
        // uptimeMillis is the clock Handler.postDelayed measures against, so now and the scheduled
        // times agree; it does not advance while the device is in deep sleep.
        return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public Worker createWorker() {
        return new MainWorker();
    }

    private final class MainWorker extends Worker {
        private final CompositeDisposable tasks = new CompositeDisposable();

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // A disposed worker accepts nothing and hands back an already disposed Disposable
            // without posting.
            if (tasks.isDisposed()) {
                return Disposable.disposed();
            }
            MainTask task = new MainTask(run, tasks);
            // The task is added before it is posted, so a worker dispose that lands between these
            // lines still cancels it. If the composite was disposed meanwhile, add disposes the
            // task itself, and the later post runs a task that returns at once.
            tasks.add(task);
            handler.postDelayed(task, Math.max(0L, unit.toMillis(delay)));
            return task;
        }

        @Override
        public long now(TimeUnit unit) {
            return TaskExecutor.this.now(unit);
        }

        @Override
        public void dispose() {
            tasks.dispose();
        }

        @Override
        public boolean isDisposed() {
            return tasks.isDisposed();
        }
    }

    /** One queued runnable; disposing it takes it off the main looper's queue. */
    private final class MainTask implements Runnable, Disposable {
        private final Runnable run;
        /**
         * Null for scheduleDirect tasks, which belong to no worker.
         */
        private final CompositeDisposable owner;
        /**
         * Volatile because dispose may be called from any thread while run reads the flag on the
         * main thread.
         */
        private volatile boolean disposed;

        MainTask(Runnable run, CompositeDisposable owner) {
            this.run = run;
            this.owner = owner;
        }

        @Override
        public void run() {
            // Covers a dispose that came after the handler had already taken the task off its
            // queue.
            if (disposed) {
                return;
            }
            try {
                run.run();
            } finally {
                // Done in finally so the worker's composite drops the task even when the runnable
                // throws. Otherwise finished tasks would pile up there until the worker is
                // disposed.
                if (owner != null) {
                    owner.delete(this);
                }
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes, by identity, every still-queued posting of this exact task object.
            handler.removeCallbacks(this);
            if (owner != null) {
                owner.delete(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
