package app.download;

import io.reactivex.rxjava3.disposables.Disposable;

import com.liulishuo.okdownload.DownloadTask;

public class CancelToken implements Disposable {

    public final DownloadTask task;
    /**
     * Volatile so that isDisposed sees a cancel made on another thread. It is set before the job
     * itself is cancelled.
     */
    public volatile boolean cancelled;

    public CancelToken(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void dispose() {
        cancelled = true;
        task.cancel();
    }

    @Override
    public boolean isDisposed() {
        return cancelled;
    }
}
