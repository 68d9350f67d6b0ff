package app.bridge;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Messages from native pages to the AJX scripts.
 */
public interface MessageBridge {

    /** Drops every receiver that the page of this key registered. */
    void onDestroy(String bundleKey);

    void postMessageToAjx(Uri uri);

    void sendBroadcast(String key, JSONObject data);
}
