package app.ajx.util;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

public abstract class ImageSuffixUtils {

    /**
     * Insert the suffix before the last '.' in the path.
     * e.g. insertSuffix("images/a.png", "_1x")    -> "images/a_1x.png"
     */
    public static String insertSuffix(String path, String suffix) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int lastDotIndex = path.lastIndexOf(".");
        if (lastDotIndex < 0) {
            return path;
        }
        // Splits at the last dot anywhere in the path, e.g. ("a.b/c", "_1x") -> "a_1x.b/c".
        return path.substring(0, lastDotIndex) + suffix + path.substring(lastDotIndex, path.length());
    }

    /**
     * Returns the density suffix (@1x, @2x, @3x) of the first existing variant of the image,
     * starting at the device's density and following the fallback chain; empty if none exists.
     */
    public static String findSuffix(Context ctx, String path, int type) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The scheme is stripped before looking for the extension.
        if (path.startsWith(AuiPathUtils.SCHEME)) {
            path = AuiPathUtils.stripScheme(path);
        }
        int lastDotIndex = path.lastIndexOf(".");
        if (lastDotIndex < 0) {
            return "";
        }
        boolean fileExists;
        int deviceScale = getDensityScale(ctx);
        String deviceSuffix = scaleToSuffix(deviceScale);
        String ext = path.substring(lastDotIndex);
        String prefix = path.substring(0, lastDotIndex);
        String currentSuffix = deviceSuffix;
        do {
            fileExists = AjxFileInfo.isFileExists(prefix + currentSuffix + ext, type);
            if (!fileExists) {
                String next = nextFallbackSuffix(currentSuffix, deviceScale);
                if (TextUtils.equals(next, currentSuffix)) {
                    break;
                }
                currentSuffix = next;
            }
        } while (!fileExists);
        // A match on the unsuffixed name also returns "", so callers cannot tell it apart from no
        // match.
        if (!fileExists) {
            return "";
        }
        return currentSuffix;
    }

    /**
     * Returns the next fallback suffix: @3x -> @2x -> no suffix; on 1x devices @1x -> @2x -> no suffix.
     * The end of the chain returns the given suffix unchanged.
     */
    public static String nextFallbackSuffix(String current, int deviceScale) {
        // On devices above 1x, @1x ends the chain
        if (deviceScale != 1 && TextUtils.equals(AuiPathUtils.PATH_SUBFIX_1x, current)) {
            return current;
        }
        // On 1x devices, no suffix ends the chain
        if (deviceScale == 1 && TextUtils.equals("", current)) {
            return current;
        }
        // Unknown suffixes go to the default branch and fall back to no suffix.
        switch (current) {
            case AuiPathUtils.PATH_SUBFIX_3x:
                return AuiPathUtils.PATH_SUBFIX_2x;
            case AuiPathUtils.PATH_SUBFIX_1x:
                // On 1x devices a missing @1x tries @2x before the plain name.
                return deviceScale == 1 ? AuiPathUtils.PATH_SUBFIX_2x : "";
            case AuiPathUtils.PATH_SUBFIX_2x:
            default:
                return "";
        }
    }

    /**
     * Convert suffix string to scale number: @1x=1, @2x=2, @3x=3
     */
    public static int suffixToScale(String suffix) {
        // Null and unrecognised suffixes count as 2.
        if (suffix == null) return 2;
        switch (suffix) {
            case AuiPathUtils.PATH_SUBFIX_1x: return 1;
            case AuiPathUtils.PATH_SUBFIX_3x: return 3;
            case AuiPathUtils.PATH_SUBFIX_2x:
            default: return 2;
        }
    }

    /**
     * Convert scale number to suffix string: 1=@1x, 2=@2x, 3=@3x
     */
    public static String scaleToSuffix(int scale) {
        switch (scale) {
            case 1: return AuiPathUtils.PATH_SUBFIX_1x;
            case 2: return AuiPathUtils.PATH_SUBFIX_2x;
            case 3: return AuiPathUtils.PATH_SUBFIX_3x;
            // Any scale outside 1..3 maps to the unsuffixed name.
            default: return "";
        }
    }

    /**
     * Get device pixel density scale from the context's display metrics.
     */
    public static int getDensityScale(Context ctx) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // e.g. density 2.75 -> 3, 2.0 -> 2, 1.5 -> 2, 1.3 -> 1.
        if (density >= 2.5f) {
            return 3;
        }
        if (density >= 1.5f) {
            return 2;
        }
        return 1;
    }
}
