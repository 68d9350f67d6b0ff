package app.jsbridge3;

import android.graphics.Bitmap;

import app.util.DebugLog;

import java.io.ByteArrayOutputStream;

public abstract class BitmapUtil {
    /**
     * Bitmap转Jpeg
     * @param bitmap the bitmap to compress
     * @param recycle recycle the bitmap after invoke
     * @return the jpeg bytes, or null if the bitmap is null or already recycled
     */
    public static byte[] toJpegBytes(Bitmap bitmap, boolean recycle){
        // Returns null without touching the bitmap when it is null or already recycled; otherwise
        // encodes it as JPEG at quality 100.
        if(null != bitmap && !bitmap.isRecycled()) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();

            try {
                baos.close();
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }

            // The bitmap is recycled only after its bytes are copied out, so with recycle true the
            // caller must not use it afterwards.
            if(recycle) {
                bitmap.recycle();
            }

            return bytes;
        }

        return null;
    }
}
