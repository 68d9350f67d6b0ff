/*
 * Classifies the device's ROM family from the cached brand and manufacturer, the Build display
 * string and system properties. getRomType tries the isX checks in a fixed order and stores the
 * first match's code in romType, which later calls return directly.
 */
package device.detect;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 获取rom类型
 */
public abstract class RomUtils {

    /**
     * Zero means undetermined; a device that matches no check keeps 0, so every call repeats all
     * the checks.
     */
    public static int romType;

    public static int getRomType() {
        if (romType != 0) {
            return romType;
        }

        // isHonor must come before isHuawei, because isHuawei also accepts the brand string
        // isHonor needs. With both brand and manufacturer matching the result is 2006; with only
        // the brand matching, isHonor fails and isHuawei yields 2001.
        if (isXiaomi()) {
            romType = 2000;
        } else if (isHonor()) {
            romType = 2006;
        } else if (isHuawei()) {
            romType = 2001;
        } else if (isMeizu()) {
            romType = 2003;
        } else if (isOppo()) {
            romType = 2004;
        } else if (isVivo()) {
            romType = 2005;
        }

        return romType;
    }

    /**
     * Reads a property by reflection on the hidden SystemProperties.get; any exception or null
     * result gives an empty string, so callers only test for emptiness.
     */
    public static String getSystemProperty(String propName) {
        String line = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            line = (String) method.invoke(clazz, propName);
        } catch (Exception e) {
            //ignored
        }
        if (line == null) {
            line = "";
        }
        return line;
    }

    public static boolean isHuawei() {
        return
                "HUAWEI".equalsIgnoreCase(getBrand())
                        || "HUAWEI".equalsIgnoreCase(getManufacturer())
                        || "HONOR".equalsIgnoreCase(getBrand())
        ;

    }

    /**
     * Build.DISPLAY is upper-cased before the contains test, so any casing of the marker matches.
     */
    public static boolean isMeizu() {
        return
                "MEIZU".equalsIgnoreCase(getBrand())
                        || "MEIZU".equalsIgnoreCase(getManufacturer())
                        || "22c4185e".equalsIgnoreCase(getBrand())
                        || Build.DISPLAY.toUpperCase().contains("FLYME")
                        || isMeizuDevice();
    }

    public static boolean isOppo() {
        return
                "OPPO".equalsIgnoreCase(getBrand())
                        || "realme".equalsIgnoreCase(getBrand())
                        || "OnePlus".equalsIgnoreCase(getBrand())
                        || "OPPO".equalsIgnoreCase(getManufacturer())
                        || "realme".equalsIgnoreCase(getManufacturer())
                        || "OnePlus".equalsIgnoreCase(getManufacturer())
        ;

    }

    public static boolean isVivo() {
        return
                "vivo".equalsIgnoreCase(getBrand())
                        || "vivo".equalsIgnoreCase(getManufacturer())
        ;
    }

    public static boolean isXiaomi() {
        return
                "XIAOMI".equalsIgnoreCase(getBrand())
                        || "XIAOMI".equalsIgnoreCase(getManufacturer())
        ;
    }

    /**
     * Reads Build.BRAND directly instead of the cached value, and counts the device if either of
     * the two model properties is non-empty.
     */
    public static boolean isMeizuDevice() {
        return "meizu".equalsIgnoreCase(Build.BRAND)
                || "mblu".equalsIgnoreCase(Build.BRAND)
                || !TextUtils.isEmpty(getSystemProperty("ro.vendor.meizu.product.model"))
                || !TextUtils.isEmpty(getSystemProperty("ro.meizu.product.model"));
    }

    public static String getBrand() {
        return BuildInfo.getBrand();
    }

    public static String getManufacturer() {
        return BuildInfo.getManufacturer();
    }

    public static boolean isHonor() {
        return "HONOR".equalsIgnoreCase(getBrand())
                && "HONOR".equalsIgnoreCase(getManufacturer());
    }

}
