package app.info;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app's config: the values shipped in assets/app_config.properties, plus the ones the app puts
 * at run time (isAgreePrivacy, diu, device, token...).
 */
public class AppInfo {

    private static final String CONFIG_FILE = "app_config.properties";

    private final Map<String, Object> values = new HashMap<>();

    public static AppInfo load(Application application) {
        AppInfo info = new AppInfo();
        Properties properties = new Properties();
        try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + CONFIG_FILE, e);
        }
        for (String key : properties.stringPropertyNames()) {
            info.values.put(key, properties.getProperty(key));
        }
        return info;
    }

    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public Object getValue(String key, Object defaultValue) {
        return getOrDefault(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        return (T) getOrDefault(key, defaultValue);
    }

    public synchronized Object getOrDefault(String key, Object defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public void setValue(String key, Object value) {
        put(key, value);
    }

    public boolean isDebug() {
        return Boolean.parseBoolean(getString("DEBUG"));
    }

    public boolean isForceReload() {
        return Boolean.parseBoolean(getString("FORCE_RELOAD"));
    }

    public String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    public String getAppDirName(Context context) {
        return getString("APP_DIR_NAME");
    }

    public Drawable getIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public int getIconRes(Context context) {
        return context.getApplicationInfo().icon;
    }

    public synchronized String toJson(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        json.put("appName", getAppName(context));
        return json.toString();
    }
}
