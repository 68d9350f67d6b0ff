package album;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import file.PathProvider;
import service.ServiceLocator;

/**
 * Saves a picture into the album: a copy in the app's Pictures folder, which the media scanner
 * then adds to the MediaStore.
 */
public final class ImageSaver {
    private ImageSaver() {
    }

    /** False when the file is missing, is no picture or can't be copied. */
    public static boolean saveImage(Application application, String path) {
        File source = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (!source.isFile() || bounds.outWidth <= 0) {
            return false;
        }
        File dir = ServiceLocator.get(PathProvider.class).getExternalPicturesDir();
        File target = new File(dir, System.currentTimeMillis() + "_" + source.getName());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            target.delete();
            return false;
        }
        MediaScannerConnection.scanFile(application, new String[]{target.getAbsolutePath()}, null, null);
        return true;
    }
}
