package push2;

/**
 * Answers a push token request; the token is empty when the phone's push registration has failed.
 */
public interface PushTokenCallback {
    void onToken(String token);
}
