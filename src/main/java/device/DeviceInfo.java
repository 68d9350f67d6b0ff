package device;

import android.content.Context;
import android.os.Build;

import device.detect.BuildInfo;
import device.detect.RomUtils;

/**
 * The device facts the push channels pick their vendor by and put into their reports.
 */
public abstract class DeviceInfo {

    /**
     * The ROM type of RomUtils: 2000 Xiaomi, 2001 Huawei, 2003 Meizu, 2004 OPPO, 2005 vivo,
     * 2006 Honor, 0 for any other maker.
     */
    public static int getPushVendor(Context context) {
        return RomUtils.getRomType();
    }

    public static String getBrand() {
        return BuildInfo.getBrand();
    }

    public static String getManufacturer() {
        return BuildInfo.getManufacturer();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionInt() {
        return Build.VERSION.SDK_INT;
    }
}
