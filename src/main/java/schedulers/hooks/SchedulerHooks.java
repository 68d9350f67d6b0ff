/*
 * Lets optional handlers replace the RxJava computation scheduler, both when it is created and
 * each time it is looked up. initComputationScheduler passes the Callable through initHandler when
 * one is set, and otherwise calls it directly. onComputationScheduler passes an existing scheduler
 * through computationHandler, or returns it unchanged when no handler is set. Both handlers are
 * volatile and are read once into a local on each call.
 */
package schedulers.hooks;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Scheduler;

public abstract class SchedulerHooks {
    public static volatile Function initHandler;
    public static volatile Function computationHandler;

    public static Object applyHandler(final Function function, final Object o) {
        try {
            return function.apply(o);
        } catch (final Throwable t) {
            // Any throwable from the handler is rethrown as unchecked by
            // ExceptionHelper.wrapOrThrow: errors and runtime exceptions as they are, checked ones
            // wrapped.
            throw ExceptionHelper.wrapOrThrow(t);
        }
    }

    public static Scheduler applyInitHandler(final Function function, final Callable callable) {
        final Scheduler scheduler = (Scheduler)applyHandler(function, callable);
        // A handler returning null fails here, matching the check in callScheduler.
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    public static Scheduler callScheduler(final Callable callable) {
        try {
            final Scheduler scheduler = (Scheduler)callable.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        }
        catch (final Throwable t) {
            // The null check's NullPointerException is thrown inside the try, so it also passes
            // through wrapOrThrow, which hands it back unchanged to be thrown.
            throw ExceptionHelper.wrapOrThrow(t);
        }
    }

    public static Scheduler initComputationScheduler(final Callable callable) {
        if (callable == null) {
            throw new NullPointerException("scheduler == null");
        }
        final Function handler = SchedulerHooks.initHandler;
        if (handler == null) {
            return callScheduler(callable);
        }
        return applyInitHandler(handler, callable);
    }

    public static Scheduler onComputationScheduler(final Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        final Function handler = SchedulerHooks.computationHandler;
        if (handler == null) {
            return scheduler;
        }
        return (Scheduler)applyHandler(handler, scheduler);
    }
}
