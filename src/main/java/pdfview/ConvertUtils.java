package pdfview;

import android.content.Context;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ConvertUtils {

    /**
     * Reads the whole stream into a byte array
     * @param stream 待转换的InputStream
     * @return 已转换的byte数组
     */
    public static byte[] readBytes(InputStream stream) throws IOException {
        // Reads to the end and holds everything in memory; the stream is left open for the caller.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        while ((n = stream.read(buffer)) != -1) {
            baos.write(buffer, 0, n);
        }
        return baos.toByteArray();
    }

    /**
     * Covert dp value to pixel value
     * @param context 上下文
     * @param dpValue 待转换的dp值
     * @return 转换后的像素值
     */
    public static int dpToPx(Context context, int dpValue) {
        // The result is truncated: 3 dp at density 1.5 is 4.5 px, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
