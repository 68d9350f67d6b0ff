/*
 * Looks up this app's own PackageInfo and returns null if the package is not found. It uses the
 * flags-object overload from API level TIRAMISU on and the int overload before that.
 */
package patch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class PackageUtils {

    public static PackageInfo getPackageInfo(Context cxt) {
        PackageManager pm = cxt.getPackageManager();
        PackageInfo pack;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pack = pm.getPackageInfo(cxt.getPackageName(), PackageManager.PackageInfoFlags.of(0));
            } else {
                pack = pm.getPackageInfo(cxt.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            pack = null;
        }
        return pack;
    }


}
