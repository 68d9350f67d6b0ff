package pdfview;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class PdfAssetUtils {

    /**
     * Copy data from a source stream to
     * destFile.
     *
     * @param inputStream pdf的输入流
     * @param destFile    输出文件
     */
    public static void copyStreamToFile(InputStream inputStream, File destFile) throws IOException {
        // Takes ownership of inputStream, which is closed here even when the copy fails.
        OutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int numRead;
            while ((numRead = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }
        } finally {
            // The nested finally still closes out if closing the input throws.
            try {
                if (inputStream != null)
                    inputStream.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Copy the asset file specified by assetName to cache
     * folder.
     *
     * @param context   上下文
     * @param assetName pdf文件名称
     */
    public static File copyAssetToCache(Context context, String assetName) throws IOException {
        // The suffix is appended to the name, so "docs/a.pdf" becomes
        // cacheDir/docs/a.pdf-pdfview.pdf; an existing file is overwritten on every call.
        File cacheFile = new File(context.getCacheDir(), assetName + "-pdfview.pdf");
        // A name with a path needs its subfolders created before the file can be opened.
        if (assetName.contains("/")) {
            cacheFile.getParentFile().mkdirs();
        }
        copyStreamToFile(context.getAssets().open(assetName), cacheFile);
        return cacheFile;
    }
}
