package app.callback;

/**
 * Why a device-id source gave no id. Unchecked, so that a binder conversion can raise it.
 */
public class CallbackException extends RuntimeException {

    public CallbackException(String message) {
        super(message);
    }

    public CallbackException(Throwable cause) {
        super(cause);
    }
}
