/*
 * Returns one intent that opens this app's permission page in the phone's settings. The page is
 * chosen from the ROM type that RomUtils reports. Every branch adds NEW_TASK before the intent is
 * returned.
 */
package permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import device.detect.RomUtils;

/**
 * Builds the intent of this app's permission page in the phone's settings: the maker's own page
 * where the ROM has one, else the app's details page.
 */
public class AppSettingsIntentFactory {

    private static final AppSettingsIntentFactory INSTANCE = new AppSettingsIntentFactory();

    public static AppSettingsIntentFactory getInstance() {
        return INSTANCE;
    }

    public Intent createIntent(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent;
        // Only the listed ROM codes get a maker page; any other code falls back to the app details
        // page.
        switch (RomUtils.getRomType()) {
            case 2000:
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", packageName);
                break;
            case 2001:
            case 2006:
                intent = new Intent();
                // This branch names a fixed component in the maker's system manager and puts no
                // package name on the intent.
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity"));
                break;
            case 2003:
                intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", packageName);
                break;
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null));
                break;
        }
        // NEW_TASK starts the settings screen in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
