package toast;

/**
 * Shows short messages to the user.
 */
public interface ToastService {
    void showWithOptions(String message);

    /** type "long" shows the message longer. */
    void showWithOptions(String message, String type);
}
