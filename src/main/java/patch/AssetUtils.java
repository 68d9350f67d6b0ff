/*
 * Reads files from the app's assets and is used to load the baseline bundle_info.json under
 * ajx_file_base.
 */
package patch;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class AssetUtils {

    /**
     * Copies the asset into memory in 1024-byte chunks and returns the bytes. It returns null when
     * the asset can't be opened or read, or when memory runs out. The finally block closes the
     * stream on every path.
     */
    public static byte[] readAsset(Context prov, String assetPath) {
        AssetManager am = prov.getAssets();
        InputStream is = null;
        try {
            is = am.open(assetPath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            while ((len = is.read(b)) > -1) {
                baos.write(b, 0, len);
            }
            byte[] data = baos.toByteArray();
            baos.close();
            is.close();
            return data;
        } catch (IOException | OutOfMemoryError e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String readBaseBundleInfo(Context prov) {
        byte[] buff = readAsset(prov, "ajx_file_base" + File.separator + "bundle_info.json");
        if (buff == null)
            throw new IllegalStateException("read ajx base line json failed");

        // Decodes with the platform default charset, which is UTF-8 on Android.
        return new String(buff);
    }



}
