/*
 * Adapts a single DownloadTask to an RxJava Observable. Each subscription creates a CancelToken,
 * hands it to the observer and then enqueues the task with a listener that turns each download
 * callback into a DownloadEvent. The callbacks share one mutable DownloadEvent: they update its
 * status (and, for progress, the offsets) and then emit build(). completed, canceled and warn end
 * the stream with onComplete, and error ends it with onError. Disposing the token cancels the
 * task.
 */
package app.download;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import com.liulishuo.okdownload.DownloadTask;

import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import com.liulishuo.okdownload.core.listener.DownloadListener3;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import download.DownloadEvent;
import download.DownloadStatus;

/**
 * Turns one DownloadTask run into a stream of DownloadEvent updates for the subscribed observer.
 */
public class DownloadOperation extends Observable<DownloadEvent> {
    public final DownloadTask downloader;

    public DownloadOperation(DownloadTask downloader) {
        this.downloader = downloader;
    }

    @Override
    protected void subscribeActual(Observer<? super DownloadEvent> platform) {
        // The token reaches the observer before any work is done, so an observer that disposes
        // inside onSubscribe returns here and the task is never enqueued.
        final CancelToken token = new CancelToken(downloader);
        platform.onSubscribe(token);
        if (token.isDisposed()) {
            return;
        }

        try {
            // There is one event per subscription; each callback of that run overwrites the status
            // on this same instance and then emits build().
            final DownloadEvent event = new DownloadEvent();
            downloader.enqueue(new DownloadListener3() {
                @Override
                public void canceled(DownloadTask task) {
                    event.setStatus(DownloadStatus.CANCELED);
                    platform.onNext(event.build());
                    platform.onComplete();
                }

                @Override
                public void completed(DownloadTask task) {
                    event.setStatus(DownloadStatus.COMPLETED);
                    platform.onNext(event.build());
                    platform.onComplete();
                }

                @Override
                public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                    // CONNECTED, START, DOWNLOADING and RETRY only emit; the stream stays open
                    // until a completed, canceled, warn or error callback arrives.
                    event.setStatus(DownloadStatus.CONNECTED);
                    platform.onNext(event.build());
                }

                @Override
                public void error(DownloadTask task, Exception e) {
                    event.setStatus(DownloadStatus.ERROR);
                    platform.onNext(event.build());
                    platform.onError(e);
                }

                @Override
                public void progress(DownloadTask task, long currentOffset, long totalLength) {
                    event.setStatus(DownloadStatus.DOWNLOADING);
                    event.setProgress(currentOffset, totalLength);
                    platform.onNext(event.build());
                }

                @Override
                public void retry(DownloadTask task, ResumeFailedCause info) {
                    event.setStatus(DownloadStatus.RETRY);
                    // A retry reported after the token is disposed still records RETRY on the
                    // shared event but emits nothing.
                    if (!token.isDisposed()) {
                        platform.onNext(event.build());
                    }
                }

                @Override
                public void started(DownloadTask task) {
                    event.setStatus(DownloadStatus.START);
                    platform.onNext(event.build());
                }

                @Override
                public void warn(DownloadTask task) {
                    event.setStatus(DownloadStatus.WARN);
                    platform.onNext(event.build());
                    platform.onComplete();
                }
            });
        } catch (Throwable e) {
            // Fatal errors are rethrown; any other failure from enqueue reaches onError unless the
            // observer has already disposed.
            Exceptions.throwIfFatal(e);
            if (!token.isDisposed()) {
                try {
                    platform.onError(e);
                } catch (Throwable e2) {
                    // If delivering the error also throws, both errors are reported together
                    // instead of propagating out of subscribeActual.
                    Exceptions.throwIfFatal(e2);
                    RxJavaPlugins.onError(new CompositeException(e, e2));
                }
            }
        }
    }
}
