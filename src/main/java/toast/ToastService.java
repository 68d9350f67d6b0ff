package toast;

/**
 * Shows short messages to the user.
 */
public interface ToastService {
    void showWithOptions(String message);
}
