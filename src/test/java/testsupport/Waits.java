/*
 * Polls the condition until it holds, running the main looper's pending tasks before each check so
 * results posted there by background threads are seen; after ten seconds, or on interruption, the
 * test fails.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds (background work posts its results there). */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The 5 ms sleep gives background threads time to run between polls.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
