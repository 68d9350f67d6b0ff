package pushcore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs push set-up work off the caller's thread, one task at a time.
 */
public abstract class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
