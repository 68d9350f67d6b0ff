/*
 * Translates the short permission keys used by JavaScript and API callers into Android permission
 * strings and short display labels.
 */
package permission;

import android.os.Build;
import android.text.TextUtils;

public abstract class PermissionUtils {

    /**
     * Returns null for empty or unrecognized keys, which callers treat as unsupported; an empty
     * array means there is nothing to request, and requestPermissionByName reports it as granted.
     */
    public static String[] getAndroidPermissions(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return null;
        }

        switch (permission) {
            case "photo":
                // "photo" and "writeStorage" both map to the write-storage permission.
                return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            case "writeStorage":
                return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            case "readStorage":
                return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            case "calendarRead":
                return new String[]{"android.permission.READ_CALENDAR"};
            case "calendarWrite":
                return new String[]{"android.permission.WRITE_CALENDAR"};
            case "camera":
                return new String[]{"android.permission.CAMERA"};
            case "recordAudio":
                return new String[]{"android.permission.RECORD_AUDIO"};
            case "callPhone":
                return new String[]{"android.permission.CALL_PHONE"};
            case "readContacts":
                // An empty array, so the readContacts key never triggers a prompt and is always
                // reported as held.
                return new String[]{};
            case "phoneState":
                return new String[]{"android.permission.READ_PHONE_STATE"};
            case "location":
                // COARSE must stay first, because requestPermissionsInternal answers without
                // prompting once permissions[0] is a granted COARSE.
                return new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
            case "backgroundLocation":

                // 如果是 Android 10 以下则默认同意后台定位权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"};
                }else {
                    return new String[]{};
                }
        }

        return null;
    }

    /**
     * Returns the short label inserted into the layer title; it is empty for blank or unknown keys
     * and for readContacts, and phoneState has no case here, so it also falls to the empty
     * default.
     */
    public static String getPermissionDescription(String name) {

        if (TextUtils.isEmpty(name)) {
            return "";
        }

        switch (name) {
            case "photo":
                return "存储";
            case "writeStorage":
                return "存储";
            case "readStorage":
                return "存储";
            case "calendarRead":
                return "日历";
            case "calendarWrite":
                return "日历";
            case "camera":
                return "相机";
            case "recordAudio":
                return "录音";
            case "callPhone":
                return "打电话";
            case "readContacts":
                return "";
            case "location":
                return "定位";
            case "backgroundLocation":
                return "定位";
            default:
                return "";
        }
    }
}
