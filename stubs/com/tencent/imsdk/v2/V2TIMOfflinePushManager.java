package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMOfflinePushManager. It keeps the push config (phone
 * maker business id and token) and whether the app is in the foreground, with the badge number
 * given on entering the background; a user whose clients are all in the background counts as
 * offline in the user status. No push is sent: the phone makers' push servers are not reached.
 * Harness API: getOfflinePushConfig and getBadgeNumber show a host what the app handed over (the
 * business id picked for the phone maker, the unread count on entering the background), which
 * the app reports nowhere else.
 */
public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig config;
    volatile boolean foreground = true;
    private int badgeNumber;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        if (config == null) {
            ImServer.fail(callback, ImServer.ERR_INVALID_PARAMETERS, "config is required");
            return;
        }
        this.config = config;
        ImServer.succeed(callback);
    }

    public void doForeground(V2TIMCallback callback) {
        foreground = true;
        badgeNumber = 0;
        ImServer.succeed(callback);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        foreground = false;
        badgeNumber = unreadCount;
        ImServer.succeed(callback);
    }

    /** Harness API: the config last set. */
    public V2TIMOfflinePushConfig getOfflinePushConfig() {
        return config;
    }

    /** Harness API: the app's badge number given on entering the background (0 in the foreground). */
    public int getBadgeNumber() {
        return badgeNumber;
    }
}
