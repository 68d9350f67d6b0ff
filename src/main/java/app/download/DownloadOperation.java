package app.download;

import stream.EventSource;
import stream.Platform;

import task.DownloadJob;

import retry.RetryInfo;

import callback.DownloadCallback;

import errors.CombinedException;
import errors.ErrorChecks;

import hooks.ErrorHooks;

import download.DownloadEvent;
import download.DownloadStatus;

/**
 * Turns one DownloadJob run into a stream of DownloadEvent updates on the given Platform.
 */
public class DownloadOperation extends EventSource {
    public final DownloadJob downloader;

    public DownloadOperation(DownloadJob downloader) {
        this.downloader = downloader;
    }

    @Override
    public void execute(Platform platform) {
        // Attached before start so the platform can cancel the job. If it was cancelled during
        // attach, the job is never started.
        final CancelToken token = new CancelToken(downloader);
        platform.attach(token);
        if (token.isCancelled()) {
            return;
        }

        try {
            // One mutable event is shared by all callbacks. Each callback sets its status and then
            // emits a fresh build().
            final DownloadEvent event = new DownloadEvent();
            downloader.start(new DownloadCallback() {
                @Override
                public void onCanceled(DownloadJob task) {
                    // Canceled, completed and warn each end the stream after emitting their
                    // status. Error ends it through onError.
                    event.setStatus(DownloadStatus.CANCELED);
                    platform.emit(event.build());
                    platform.complete();
                }

                @Override
                public void onCompleted(DownloadJob task) {
                    event.setStatus(DownloadStatus.COMPLETED);
                    platform.emit(event.build());
                    platform.complete();
                }

                @Override
                public void onConnected(DownloadJob task, int blockCount, long currentOffset, long totalLength) {
                    event.setStatus(DownloadStatus.CONNECTED);
                    platform.emit(event.build());
                }

                @Override
                public void onError(DownloadJob task, Exception e) {
                    event.setStatus(DownloadStatus.ERROR);
                    platform.emit(event.build());
                    platform.onError(e);
                }

                @Override
                public void onProgress(DownloadJob task, long currentOffset, long totalLength) {
                    event.setStatus(DownloadStatus.DOWNLOADING);
                    event.setProgress(currentOffset, totalLength);
                    platform.emit(event.build());
                }

                @Override
                public void onRetry(DownloadJob task, RetryInfo info) {
                    event.setStatus(DownloadStatus.RETRY);
                    // Retry updates are dropped once cancelled; the other callbacks emit
                    // regardless of the token.
                    if (!token.isCancelled()) {
                        platform.emit(event.build());
                    }
                }

                @Override
                public void onStart(DownloadJob task) {
                    event.setStatus(DownloadStatus.START);
                    platform.emit(event.build());
                }

                @Override
                public void onWarn(DownloadJob task) {
                    event.setStatus(DownloadStatus.WARN);
                    platform.emit(event.build());
                    platform.complete();
                }
            });
        } catch (Throwable e) {
            // Covers failures thrown while creating the event or calling start. Later failures
            // arrive through the onError callback.
            ErrorChecks.checkFatal(e);
            // A failure that happens after cancellation is dropped instead of being delivered.
            if (!token.isCancelled()) {
                try {
                    platform.onError(e);
                } catch (Throwable e2) {
                    // If delivering the error also throws, both errors are reported together
                    // instead of propagating out of execute.
                    ErrorChecks.checkFatal(e2);
                    ErrorHooks.report(new CombinedException(e, e2));
                }
            }
        }
    }
}
