package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the X5 web view SDK (not served here). There is no X5 core to download or load:
 * pages run on the system web view (android.webkit), so the environment reports its core ready
 * and the X5 view as not in use.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    /** The settings tune the X5 core's loading; without that core they have nothing to set. */
    public static void initTbsSettings(Map<String, Object> settings) {
    }

    /** No X5 core is downloaded, over any network. */
    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
