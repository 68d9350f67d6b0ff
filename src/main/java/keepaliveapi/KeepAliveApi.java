package keepaliveapi;

/**
 * Keeps the app alive in the background and manages the battery-optimisation white list.
 */
public interface KeepAliveApi {

    boolean hasCheckWhiteList();

    boolean isAppInWhiteList();

    void requestJoinWhiteList(WhiteListCallback callback);

    void startKeepAlive();

    void stopKeepAlive();
}
