package app.download;

import cancel.Cancelable;

import task.DownloadJob;

public class CancelToken implements Cancelable {

    public final DownloadJob task;
    /**
     * Volatile so that isCancelled sees a cancel made on another thread. It is set before the job
     * itself is cancelled.
     */
    public volatile boolean cancelled;

    public CancelToken(DownloadJob task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        cancelled = true;
        task.cancel();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
