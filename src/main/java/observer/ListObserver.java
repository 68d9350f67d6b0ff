package observer;

import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * An observer that can be cancelled; each item is handed to handleResponse.
 */
public abstract class ListObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        handleResponse(t);
    }

    public void handleResponse(T response) {
    }

    public void cancel() {
        dispose();
    }
}
