/*
 * Runnable base that runs doWork with threadName as the thread's name, then puts the previous name
 * back and calls onFinished.
 */
package app.identity;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);

        try {
            doWork();
        } catch (InterruptedException e) {
            //Restore the interrupted status.
            Thread.currentThread().interrupt();
            // Runs while the thread still carries threadName, with its interrupt flag already set
            // again.
            onInterrupted(e);
        } finally {
            // Inside finally, so the name is restored and onFinished runs even when doWork throws
            // an unchecked exception, which still propagates. onFinished sees the old name.
            Thread.currentThread().setName(oldName);
            onFinished();
        }
    }

    public abstract void doWork() throws InterruptedException;

    public abstract void onInterrupted(InterruptedException e);

    public abstract void onFinished();
}
