package com.autonavi.jni.ajx3.platform.ackor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the AJX3 engine's UI thread hook (written from this repo's callers). The engine
 * hands the host a task handle through post(handle, delay); the host calls nativePost(handle) on
 * its UI thread when the delay is over, and the engine runs the task. Here the task is a Runnable
 * kept under its handle until then.
 */
public abstract class IUIThread {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private final Map<Long, Runnable> tasks = new HashMap<>();

    public abstract void post(long handle, long delay);

    /** Runs the task of the handle (once). */
    public void nativePost(long handle) {
        Runnable task;
        synchronized (tasks) {
            task = tasks.remove(handle);
        }
        if (task != null) {
            task.run();
        }
    }

    /** The engine side: runs the task on the host's UI thread after the delay. */
    public void run(Runnable task, long delay) {
        long handle = nextHandle.getAndIncrement();
        synchronized (tasks) {
            tasks.put(handle, task);
        }
        post(handle, delay);
    }
}
