/*
 * Receives the true or false outcome of a request to join the white list.
 */
package keepaliveapi;

public interface WhiteListCallback {

    void onResult(boolean result);
}
