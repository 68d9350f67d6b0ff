/*
 * Builds an Android nine-patch drawable from a plain bitmap and four inset values. createNinePatch
 * resamples the bitmap to the device density and converts the insets to pixels. serializeChunk
 * writes the binary chunk that the NinePatchDrawable constructor expects, and buildChunk turns the
 * insets into one clamped stretch range per axis.
 */
package ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import app.ajx2.AjxEngine;
import app.ajx2.AjxSettings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public abstract class NinePatchHelper {
    /**
     * Insets count pixels from each edge; a range starts just before the left or top inset and
     * ends before the right or bottom one. For width 100, left 10 and right 20, the x range is 9
     * to 79.
     */
    public static PatchDivisions buildChunk(Bitmap bitmap, int top, int left, int bottom, int right) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Division xDiv = new Division();
        Division yDiv = new Division();

        // An inset wider than the bitmap collapses the range onto the last pixel, which then
        // triggers the warning below.
        if (left > width) {
            xDiv.start = width - 1;
            xDiv.end = xDiv.start;
        } else {
            xDiv.start = left - 1;
            xDiv.end = (width - right) - 1;
            // Overlapping insets still leave a one-pixel stretch range.
            if (xDiv.end <= xDiv.start) {
                xDiv.end = xDiv.start + 1;
            }
        }

        if (top > height) {
            yDiv.start = height - 1;
            yDiv.end = yDiv.start;
        } else {
            yDiv.start = top - 1;
            yDiv.end = (height - bottom) - 1;
            if (yDiv.end <= yDiv.start) {
                yDiv.end = yDiv.start + 1;
            }
        }

        // Clamps every bound into the bitmap, so zero insets give 0 to width minus 1 on that axis.
        if (xDiv.start < 0) {
            xDiv.start = 0;
        }
        if (xDiv.start >= width) {
            xDiv.start = width - 1;
        }
        if (xDiv.end < 0) {
            xDiv.end = 0;
        }
        if (xDiv.end >= width) {
            xDiv.end = width - 1;
        }
        if (yDiv.start < 0) {
            yDiv.start = 0;
        }
        if (yDiv.start >= height) {
            yDiv.start = height - 1;
        }
        if (yDiv.end < 0) {
            yDiv.end = 0;
        }
        if (yDiv.end >= height) {
            yDiv.end = height - 1;
        }

        // This only logs a warning; the chunk is still built with the degenerate range.
        if (AjxSettings.initialized && (xDiv.start >= xDiv.end || yDiv.start >= yDiv.end)) {
            AjxEngine.getInstance().warn(".9图拉伸属性设置不合理! 在一个方向上，拉伸起始点索引必须小于终点索引！");
        }

        List xDivs = new ArrayList();
        xDivs.add(xDiv);
        List yDivs = new ArrayList();
        yDivs.add(yDiv);

        PatchDivisions patchDivisions = new PatchDivisions();
        patchDivisions.xDivs = xDivs;
        patchDivisions.yDivs = yDivs;
        return patchDivisions;
    }

    /**
     * Expects ints in top, right, bottom, left order with at least four entries. When the image
     * density differs from the device density, the bitmap is resampled by their ratio: density 3
     * on a density 2 device turns a 300 pixel width into 200. A result under one pixel keeps the
     * original bitmap.
     */
    public static Drawable createNinePatch(Resources resources, Bitmap bitmap, int[] ints, float targetDensity) {
        float scale;
        float defaultDensity = resources.getDisplayMetrics().density;

        if (targetDensity > 0.0F && defaultDensity != targetDensity) {
            scale = targetDensity / defaultDensity;
            int scaledWidth = (int)(bitmap.getWidth() / scale);
            int scaledHeight = (int)(bitmap.getHeight() / scale);
            if (scaledWidth > 0 && scaledHeight > 0) {
                bitmap = scaleBitmap(bitmap, scaledWidth, scaledHeight);
            } else {
                scale = 1.0F;
            }
        } else {
            scale = 1.0F;
        }

        // Insets are scaled by half the target density, corrected for the resampling above
        float insetScale = targetDensity * 0.5F / scale;
        // With density 3 resampled by 1.5, the factor is 3 × 0.5 / 1.5 = 1, so an inset of 10
        // stays 10 pixels; a density of 0 makes every inset 0.
        int left = (int)(ints[3] * insetScale);
        int right = (int)(ints[1] * insetScale);

        ByteBuffer serializeChunk = serializeChunk(bitmap, (int)(ints[0] * insetScale), left, (int)(ints[2] * insetScale), right);

        // The empty Rect gives the drawable no padding.
        return new NinePatchDrawable(resources, bitmap, serializeChunk.array(), new Rect(), null);
    }

    public static ByteBuffer serializeChunk(Bitmap bitmap, int top, int left, int bottom, int right) {
        PatchDivisions chunk = buildChunk(bitmap, top, left, bottom, right);
        List xDivs = chunk.xDivs;
        List yDivs = chunk.yDivs;

        // Layout: flag and counts, seven header ints, x and y divs, then nine colors
        ByteBuffer buffer = ByteBuffer.allocate(xDivs.size() * 8 + 32 + yDivs.size() * 8 + 36).order(ByteOrder.nativeOrder());
        // For one range per axis the buffer holds 8 + 32 + 8 + 36 = 84 bytes.
        buffer.put((byte)1);
        // Each range contributes two div values, so the counts are twice the list sizes.
        buffer.put((byte)(xDivs.size() * 2));
        buffer.put((byte)(yDivs.size() * 2));
        // One x range and one y range split the image into three columns and three rows, hence
        // nine color slots.
        buffer.put((byte)9);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);

        for(Division division : (List<Division>)xDivs) {
            buffer.putInt(division.start);
            buffer.putInt(division.end);
        }

        for(Division division : (List<Division>)yDivs) {
            buffer.putInt(division.start);
            buffer.putInt(division.end);
        }

        // Each of the nine regions gets color value 1, the platform's marker for a region that is
        // not one solid color, so every region is drawn from the bitmap.
        buffer.putInt(1);
        buffer.putInt(1);
        buffer.putInt(1);
        buffer.putInt(1);
        buffer.putInt(1);
        buffer.putInt(1);
        buffer.putInt(1);
        buffer.putInt(1);
        buffer.putInt(1);
        return buffer;
    }

    /**
     * Scales x and y by independent factors with filtering, so the aspect ratio is not preserved.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float)width / (float)srcWidth, (float)height / (float)srcHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * buildChunk fills exactly one range into each list.
     */
    public static class PatchDivisions {
        public List xDivs;
        public List yDivs;
    }

    /**
     * A stretch range along one axis, in bitmap pixels.
     */
    public static class Division {
        public int start;
        public int end;
    }
}
