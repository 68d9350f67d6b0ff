/*
 * Lazily copies Build.BRAND and Build.MANUFACTURER into static fields. Each field is checked once
 * outside a lock on the class and again inside it, so a caller that finds the field already filled
 * skips the lock.
 */
package device.detect;

import android.os.Build;

public abstract class BuildInfo {

    public static String brand = "";
    public static String manufacturer = "";

    //是有品牌标识的rom
    public static String getBrand() {
        if (brand == null || brand.isEmpty()) {
            synchronized (BuildInfo.class) {
                if (brand == null || brand.isEmpty()) {
                    // If Build reports an empty value, the field stays empty and the next call
                    // locks and reads again.
                    brand = Build.BRAND;

                    new StringBuilder()
                            .append("get BRAND by Build.BRAND :")
                            .append(brand);
                }
            }
        }
        return brand;
    }

    public static String getManufacturer() {
        //是有生产商标识的rom
        if (manufacturer == null || manufacturer.isEmpty()) {
            synchronized (BuildInfo.class) {
                if (manufacturer == null || manufacturer.isEmpty()) {
                    manufacturer = Build.MANUFACTURER;

                    new StringBuilder()
                            .append("get MANUFACTURER by Build.MANUFACTURER :")
                            .append(manufacturer);
                }
            }
        }
        return manufacturer;
    }
}
