/*
 * Draws a rectangle filled with a parsed shader or a solid color, then a bitmap placed by a scale
 * mode and clipped to a content rectangle. onResize stores the view size, rebuilds shapePath from
 * the bounds and patchPath from computeContentRect, and reparses the shader from the image key.
 * draw then fills those paths, using a matrix chosen per scale mode. With nine-patch insets the
 * source is a NinePatchDrawable that computeContentRect renders into a fresh bitmap on each
 * resize, so onResize must run before the first draw.
 */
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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.widget.property.ShaderParser;

public class NinePatchShape extends RectShape {
    public String imageKey;
    public Paint paint;
    public Shader shader;
    /**
     * Kept so that each resize can re-render the bitmap at the new size; set only when insets are
     * present.
     */
    public Drawable sourceDrawable = null;
    /**
     * Replaced by the rendered nine-patch when bitmapOnly is true.
     */
    public Bitmap bitmap = null;
    public BitmapShader bitmapShader = null;
    public Matrix matrix = null;
    public int fillColor;
    /**
     * Image density from the params; together with density it sets the drawn size in scale mode 3.
     */
    public float scaleFactor;
    public float density;
    public float viewWidth;
    public float viewHeight;
    /**
     * 1 fits, 2 covers, 3 centers at the density-adjusted size, and any other value stretches.
     */
    public int scaleMode;
    /**
     * Set whenever the bitmap may have changed, forcing applyBitmapShader to build a new shader.
     */
    public boolean shaderDirty = false;
    /**
     * Nine-patch bitmaps always take the stretch branch in draw.
     */
    public boolean bitmapOnly = false;
    public RectF rectBounds = new RectF();
    public RectF contentRect = new RectF();
    /**
     * Filled with the background shader or color.
     */
    public Path shapePath = new Path();
    /**
     * The area the bitmap is painted into.
     */
    public Path patchPath = new Path();

    public NinePatchShape(Resources resources, PictureParams pictureParams, Bitmap bitmap) {
        scaleFactor = 2;
        density = 2;
        scaleMode = 0;
        scaleFactor = pictureParams.imageDensity;
        scaleMode = pictureParams.scaleType;
        density = resources.getDisplayMetrics().density;
        fillColor = pictureParams.backgroundColor;
        imageKey = pictureParams.imageKey;

        // With an image key only the parsed shader or the fill color is drawn; bitmap and matrix
        // stay null, so draw skips the bitmap step.
        if (!TextUtils.isEmpty(imageKey)) {
            return;
        }
        if (bitmap != null) {
            matrix = new Matrix();
            this.bitmap = bitmap;
            bitmapOnly = DrawableFactory.hasPositiveIntInsets(pictureParams.ninePatchInsets);
            if (bitmapOnly) {
                sourceDrawable = NinePatchHelper.createNinePatch(resources, bitmap, pictureParams.ninePatchInsets, pictureParams.imageDensity);
            }
        }
    }

    public final void applyPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        // Reset clears any bitmap shader left from the bitmap step, since both steps share one
        // Paint.
        paint.reset();
        paint.setAntiAlias(true);
        if (shader != null) {
            paint.setShader(shader);
        } else {
            paint.setColor(fillColor);
        }
    }

    public final void applyBitmapShader(Matrix matrix) {
        if (paint == null) {
            paint = new Paint();
        }
        paint.reset();
        // Opaque black, so the shader's pixels are drawn at full alpha.
        paint.setColor(-16777216);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        if (bitmap != null) {
            // Reuses the shader until computeContentRect flags the bitmap as changed; CLAMP
            // extends the edge pixels wherever the matrix leaves gaps.
            if (bitmapShader == null || shaderDirty) {
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                bitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
            }
            paint.setShader(bitmapShader);
        }

        if (matrix != null) {
            paint.getShader().setLocalMatrix(matrix);
        }
    }

    public final void computeContentRect(RectF rectF, float width, float height) {
        float widthf;
        float heightf;
        // Area the content is centered in; stays empty without a bitmap
        float areaWidth = 0;
        float areaHeight = 0;

        if (scaleMode == 1) {
            // Fit the bitmap inside the view, keeping its aspect ratio
            if (bitmap != null) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();

                float bitmapWidthf = bitmapWidth;
                float bitmapHeightf = bitmapHeight;
                areaWidth = width;
                areaHeight = height;

                // The axis with the larger bitmap-to-view ratio fills the view. A 200 by 100
                // bitmap in a 100 by 100 view gives 100 by 50 at top 25, so contentRect is 0, 25,
                // 100, 75.
                if (bitmapHeightf / height > bitmapWidthf / width) {
                    widthf = Math.round(bitmapWidthf / bitmapHeightf * height);
                    heightf = height;
                } else {
                    widthf = (int)width;
                    heightf = Math.round(bitmapHeightf / bitmapWidthf * widthf);
                }
            } else {
                widthf = 0;
                heightf = 0;
            }

            float left = Math.round((areaWidth - widthf) / 2);
            float top = Math.round((areaHeight - heightf) / 2);

            // A nine-patch fills the full bounds instead of the fitted area.
            if (!bitmapOnly) {
                contentRect.set(left, top, left + widthf, top + heightf);
            } else {
                contentRect.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
            }
        } else if (scaleMode == 3) {
            // Bitmap at its density-adjusted size, centered and clipped to the view
            if (bitmap != null) {
                // A 300 pixel bitmap with device density 2 and image density 3 becomes 200 wide;
                // in a 100 wide view left is -50, and the clamps below cut the rect to 0 through
                // 100.
                widthf = bitmap.getWidth() * density / scaleFactor;
                heightf = bitmap.getHeight() * density / scaleFactor;
                areaWidth = width;
                areaHeight = height;
            } else {
                widthf = 0;
                heightf = 0;
            }

            float left = Math.round((areaWidth - widthf) / 2);
            float top = Math.round((areaHeight - heightf) / 2);

            if (!bitmapOnly) {
                float right = left + widthf;
                float bottom = top + heightf;

                if (left < 0) {
                    left = 0;
                }
                if (top < 0) {
                    top = 0;
                }
                if (right > areaWidth) {
                    right = areaWidth;
                }
                if (bottom > areaHeight) {
                    bottom = areaHeight;
                }

                contentRect.set(left, top, right, bottom);
            } else {
                contentRect.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
            }
        } else {
            // Cover and stretch modes paint across the whole bounds.
            contentRect.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
        }

        widthf = contentRect.width();
        heightf = contentRect.height();

        // The path stays empty if the content exceeds the view, so no part of the bitmap is drawn.
        if (widthf <= width && heightf <= height) {
            patchPath.addRect(contentRect, Path.Direction.CCW);
        }

        // Renders the nine-patch at the content size and replaces bitmap with it, so each resize
        // redraws from sourceDrawable rather than from an earlier, already stretched result.
        if (bitmapOnly && widthf > 0 && heightf > 0) {
            int intWidth = (int)widthf;
            int intHeight = (int)heightf;
            bitmap = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888);
            sourceDrawable.setBounds(0, 0, intWidth, intHeight);
            Canvas canvas = new Canvas(bitmap);
            sourceDrawable.draw(canvas);
        }

        if (bitmap != null) {
            shaderDirty = true;
        }
    }

    /**
     * Adds the bounds to shapePath only when they fit within the given size; otherwise no
     * background is drawn.
     */
    public final void addRectPath(RectF rectF, float width, float height) {
        rectBounds.set(rectF.left, rectF.top, rectF.right, rectF.bottom);

        if (rectBounds.width() <= width && rectBounds.height() <= height) {
            shapePath.addRect(rectBounds, Path.Direction.CCW);
        }
    }

    /**
     * The paint argument is not used; both steps draw with this shape's own paint, background
     * first so the bitmap lands on top.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (shader != null || fillColor != 0) {
            applyPaint();
            canvas.drawPath(shapePath, this.paint);
        }

        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float left;
            float top;
            
            if (scaleMode == 1 && !bitmapOnly) {
                // Fit inside, centered
                float bitmapRatio = (float)bitmapWidth / viewWidth;
                float scale = (float)bitmapHeight / viewHeight;

                int width;
                int height;

                // The larger of the two ratios becomes the downscale. For a 200 by 100 bitmap in a
                // 100 by 100 view the scale is 2, giving a factor of 0.5 and a 25 pixel top offset
                // that matches contentRect.
                if (scale > bitmapRatio) {
                    height = (int)viewHeight;
                    width = Math.round(height * ((float)bitmapWidth / (float)bitmapHeight));
                } else {
                    width = (int)viewWidth;
                    height = Math.round(width * ((float)bitmapHeight / (float)bitmapWidth));
                    scale = bitmapRatio;
                }

                left = (float)(viewWidth - width) / 2;
                top = (float)(viewHeight - height) / 2;
                matrix.setScale(1.0F / scale, 1.0F / scale);
                matrix.postTranslate((float)Math.round(left), (float)Math.round(top));
            } else if (scaleMode == 2 && !bitmapOnly) {
                // Cover the view, centered
                float bitmapRatio = (float)bitmapWidth / viewWidth;
                float scale = (float)bitmapHeight / viewHeight;
                left = 0.0F;
                top = 0.0F;
                float bitmeMap;

                // The smaller ratio is kept so the bitmap covers both axes, and the overflow is
                // centered by a negative offset. A 200 by 100 bitmap in a 100 by 100 view keeps
                // factor 1 and shifts left by 50.
                if (scale > bitmapRatio) {
                    bitmeMap = (float)bitmapHeight / bitmapRatio;
                    scale = bitmapRatio;
                    bitmapRatio = (bitmeMap - viewHeight) / 2.0F;
                    top = -bitmapRatio;
                } else {
                    bitmeMap = (float)bitmapWidth / scale;
                    bitmeMap = (bitmeMap - viewWidth) / 2.0F;
                    left = -bitmeMap;
                }

                matrix.setScale(1.0F / scale, 1.0F / scale);
                matrix.postTranslate((float)Math.round(left), (float)Math.round(top));
            } else if (scaleMode == 3 && !bitmapOnly) {
                // Density-adjusted size, centered
                float scale = density;
                float bitmeMap = scaleFactor;
                matrix.set((Matrix)null);
                // Scales by density over image density and centers the result, matching the
                // rectangle computeContentRect builds for mode 3.
                matrix.postScale(density / scaleFactor, density / scaleFactor);
                matrix.postTranslate((float)Math.round((viewWidth - (float)bitmapWidth * scale / bitmeMap) / 2.0F), (float)Math.round((viewHeight - (float)bitmapHeight * scale / bitmeMap) / 2.0F));
            } else {
                // Stretch to fill
                left = viewWidth / (float)bitmapWidth;
                top = viewHeight / (float)bitmapHeight;
                // Nine-patch bitmaps always land here whatever the mode and are stretched to the
                // view size.
                matrix.set((Matrix)null);
                matrix.postTranslate(0.0F / left, 0.0F / top);
                matrix.postScale(left, top);
            }

            // Must follow the matrix update, since the matrix is installed as the shader's local
            // matrix.
            applyBitmapShader(matrix);
            canvas.drawPath(patchPath, this.paint);
        }
    }

    @Override
    public void onResize(float f, float f2) {
        super.onResize(f, f2);
        viewWidth = f;
        viewHeight = f2;
        RectF rectF = rect();
        // Paths are reset before rebuilding because add calls append; without the reset,
        // rectangles from earlier sizes would still be filled.
        shapePath.reset();
        patchPath.reset();

        addRectPath(rectF, f, f2);
        // Runs after addRectPath and before the shader parse; it may replace bitmap, and the next
        // draw picks up the new one.
        computeContentRect(rectF, f, f2);

        // The shader is parsed again with each new view size.
        shader = ShaderParser.parse(imageKey, f, f2);
    }
}
