/*
 * Configuration the embedding app supplies to the engine host. AjxEngineHost.init copies most of
 * these values into the engine request, and its adapters call the rest later whenever a delegate
 * is set.
 */
package app.ajx.host;

import android.content.Context;
import android.content.SharedPreferences;

import app.ajx.extra.AjxExtraProvider;

/**
 *
 * <p>提供运行依赖的环境与配置。</p>
 *
 */
public interface AjxDelegate {

    AjxExtraProvider getNetworkConfig();

    String getUserAgent();

    boolean isSupported(String projectName, Class cls);

    /**
     * Backs the host's ResourceCache.getValue, which returns an empty string instead of calling
     * this when no delegate is set.
     */
    String getStringValue(String hashedIndex);

    String getAppVersion();

    String getCacheDir();

    String getAppName();

    String getPackageName();

    String getBaseUrl();

    String getDeviceId();

    String getEnvironmentValue(String projectName);

    /**
     * 获取项目存储的对象
     *
     * @param context  上下文
     * @param fileName 存储文件名
     */
    SharedPreferences openPreferences(Context context, String fileName);

    /** 调试开关变化回调。 */
    void setDebugEnabled(boolean isDebug);
}
