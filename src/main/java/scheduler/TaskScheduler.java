/*
 * Wraps one ScheduledThreadPoolExecutor as an RxJava Scheduler and also as a plain Executor, so
 * stream operators and direct callers share the same daemon threads. Every static accessor returns
 * the one instance, and every method forwards to the Schedulers.from wrapper held in pool.
 */
package scheduler;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work in the background, on a pool of daemon threads. It is also the Scheduler that streams
 * do their work on (subscribeOn).
 */
public final class TaskScheduler extends Scheduler implements Executor {

    /**
     * Loaded only when getInstance first runs, so the executor and its threads come into being
     * then; class initialization makes that happen once.
     */
    private static final class Holder {
        static final TaskScheduler INSTANCE = new TaskScheduler();
    }

    private final Scheduler pool;

    private TaskScheduler() {
        AtomicInteger count = new AtomicInteger();
        // The core size is the larger of 4 and the CPU count: 2 processors give 4 threads, 8 give
        // 8.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(
                Math.max(4, Runtime.getRuntime().availableProcessors()), runnable -> {
                    Thread thread = new Thread(runnable, "TaskScheduler-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                });
        // Cancelled delayed tasks leave the queue at once instead of staying there until their
        // delay runs out.
        executor.setRemoveOnCancelPolicy(true);
        pool = Schedulers.from(executor);
    }

    public static TaskScheduler getInstance() {
        return Holder.INSTANCE;
    }

    public static TaskScheduler get() {
        return getInstance();
    }

    public static TaskScheduler getDefault() {
        return getInstance();
    }

    public static TaskScheduler scheduler() {
        return getInstance();
    }

    public static TaskScheduler worker() {
        return getInstance();
    }

    public static Executor executor() {
        return getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        pool.scheduleDirect(runnable);
    }

    /**
     * Same as execute; the returned Disposable is dropped, so the task can't be cancelled from
     * here.
     */
    public void post(Runnable runnable) {
        pool.scheduleDirect(runnable);
    }

    public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
        return pool.scheduleDirect(runnable, delay, unit);
    }

    public Disposable scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        return pool.schedulePeriodicallyDirect(runnable, initialDelay, period, unit);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        return pool.scheduleDirect(run, delay, unit);
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        return pool.schedulePeriodicallyDirect(run, initialDelay, period, unit);
    }

    @Override
    public Worker createWorker() {
        return pool.createWorker();
    }
}
