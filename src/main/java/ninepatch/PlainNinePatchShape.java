package ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.shapes.Shape;

import com.autonavi.minimap.ajx3.widget.property.ShaderParser;

/**
 * The shape of a picture that is no plain rectangle: rounded corners (top-left, top-right,
 * bottom-right, bottom-left) and borders (top, right, bottom, left). The background colour (or the
 * shader of the image key) fills the whole rounded shape; the bitmap is stretched into the part
 * inside the borders, its corners rounded less by the border widths.
 */
public class PlainNinePatchShape extends Shape {
    public final float[] radii;
    public final float[] borders;
    public final int fillColor;
    public final String imageKey;
    public final Bitmap bitmap;
    public final Path outerPath = new Path();
    public final Path innerPath = new Path();
    public final RectF innerRect = new RectF();
    public Shader shader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PlainNinePatchShape(Resources resources, PictureParams pictureParams, Bitmap bitmap) {
        radii = pictureParams.cornerRadii != null && pictureParams.cornerRadii.length == 4 ? pictureParams.cornerRadii : new float[4];
        borders = pictureParams.borderWidths != null && pictureParams.borderWidths.length == 4 ? pictureParams.borderWidths : new float[4];
        fillColor = pictureParams.backgroundColor;
        imageKey = pictureParams.imageKey;
        this.bitmap = imageKey == null || imageKey.isEmpty() ? bitmap : null;
    }

    @Override
    protected void onResize(float width, float height) {
        outerPath.reset();
        outerPath.addRoundRect(new RectF(0, 0, width, height), corners(0), Path.Direction.CW);
        innerRect.set(borders[3], borders[0], width - borders[1], height - borders[2]);
        innerPath.reset();
        if (innerRect.width() > 0 && innerRect.height() > 0) {
            innerPath.addRoundRect(innerRect, corners(1), Path.Direction.CW);
        }
        shader = ShaderParser.parse(imageKey, width, height);
    }

    /** Radii per corner as x/y pairs; inner (1) ones are less by the borders that meet there. */
    private float[] corners(int inner) {
        float[] pairs = new float[8];
        float[][] sides = {{borders[3], borders[0]}, {borders[1], borders[0]}, {borders[1], borders[2]}, {borders[3], borders[2]}};
        for (int i = 0; i < 4; i++) {
            pairs[2 * i] = Math.max(0, radii[i] - inner * sides[i][0]);
            pairs[2 * i + 1] = Math.max(0, radii[i] - inner * sides[i][1]);
        }
        return pairs;
    }

    @Override
    public void draw(Canvas canvas, Paint unused) {
        if (shader != null || fillColor != 0) {
            paint.reset();
            paint.setAntiAlias(true);
            if (shader != null) {
                paint.setShader(shader);
            } else {
                paint.setColor(fillColor);
            }
            canvas.drawPath(outerPath, paint);
        }
        if (bitmap != null && !innerPath.isEmpty()) {
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setScale(innerRect.width() / bitmap.getWidth(), innerRect.height() / bitmap.getHeight());
            matrix.postTranslate(innerRect.left, innerRect.top);
            bitmapShader.setLocalMatrix(matrix);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setShader(bitmapShader);
            canvas.drawPath(innerPath, paint);
        }
    }
}
