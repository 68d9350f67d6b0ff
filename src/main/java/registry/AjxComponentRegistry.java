package registry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the app's AJX components reach the engine (register), and the worker threads that AJX
 * modules and JS actions hand their slow work to (execute, post).
 */
public class AjxComponentRegistry {
    private static final AjxComponentRegistry INSTANCE = new AjxComponentRegistry();

    private final ExecutorService worker = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ajx-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static AjxComponentRegistry getInstance() {
        return INSTANCE;
    }

    /** A set of components the app hands to the engine. */
    public interface Components {
        void registerComponents();
    }

    /** Hands the set's modules and widgets to the engine. */
    public static void register(Components components) {
        components.registerComponents();
    }

    /** Runs the task on a worker thread. */
    public void execute(Runnable task) {
        worker.execute(task);
    }

    /** Runs the task on a worker thread, as execute does. */
    public void post(Runnable task) {
        worker.execute(task);
    }
}
