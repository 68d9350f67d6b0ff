/*
 * Turns a bitmap and a PictureParams into a Drawable, choosing the lightest type that can show the
 * requested effects. createDrawable drops the bitmap when an image key is set and optionally blurs
 * it through blurBitmap. It then uses the four-value array checks below to pick a
 * NinePatchShapeDrawable, a nine-patch from NinePatchHelper, a ColorDrawable, a plain
 * BitmapDrawable or null.
 */
package ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;

public abstract class DrawableFactory {
    /**
     * Blurs into a new bitmap of the same size and config, leaving the input bitmap as it was; the
     * RenderScript context is created per call and destroyed once the result has been copied out.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context, float radius) {
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inputAllocation = Allocation.createFromBitmap(rs, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts radii only above 0 and up to 25, which is why createDrawable
        // clamps the radius before calling.
        script.setRadius(radius);
        script.setInput(inputAllocation);
        script.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);

        rs.destroy();

        return outputBitmap;
    }

    public static Drawable createDrawable(Context context, Bitmap bitmap, PictureParams pictureParams) {
        boolean addTemp;
        boolean addPixel;
        boolean hasPictureParams;
        boolean hasBitmap = bitmap != null;
        boolean hasTint = false;
        boolean tranStretch = false;

        if (pictureParams != null) {
            hasPictureParams = true;
        } else {
            hasPictureParams = false;
        }

        // Without params there is nothing to apply, so a bitmap is wrapped as is and a missing one
        // gives null.
        if (!hasPictureParams) {
            return hasBitmap ? new BitmapDrawable(context.getResources(), bitmap) : null;
        }

        boolean hasImageKey = !TextUtils.isEmpty(pictureParams.imageKey);
        // An image key takes precedence: the bitmap is discarded, so the blur, nine-patch and tint
        // checks below all see no bitmap.
        if (hasImageKey) {
            bitmap = null;
            hasBitmap = false;
        }

        if (hasBitmap && pictureParams.blurRadius > 0.0F) {
            float radius = 25.0F;
            float blur = pictureParams.blurRadius;

            // Clamps to the blur limit, e.g. 40 becomes 25 while 10 stays 10.
            if (blur <= 25.0F) {
                radius = blur;
            }
            bitmap = blurBitmap(bitmap, context, radius);
        }

        if (hasPositiveFloats(pictureParams.cornerRadii)) {
            addTemp = true;
        } else {
            addTemp = false;
        }

        if (hasPositiveOffsets(pictureParams.borderWidths)) {
            addPixel = true;
        } else {
            addPixel = false;
        }

        if (hasBitmap && hasPositiveIntInsets(pictureParams.ninePatchInsets)) {
            tranStretch = true;
        }

        // Tint needs a bitmap; without one, a nonzero background color instead falls through to
        // the ColorDrawable branch.
        if (hasBitmap && pictureParams.backgroundColor != 0) {
            hasTint = true;
        }

        boolean hasScale = pictureParams.scaleType != 0;
        // Any corner, border, scaling, tint or image-key effect needs the custom shape drawable,
        // which also handles nine-patch insets itself, so this check must come before the plain
        // nine-patch branch.
        if (addTemp || addPixel || hasScale || hasTint || hasImageKey) {
            return new NinePatchShapeDrawable(context.getResources(), pictureParams, bitmap);
        }

        if (tranStretch) {
            return NinePatchHelper.createNinePatch(context.getResources(), bitmap, pictureParams.ninePatchInsets, pictureParams.imageDensity);
        } else {
            if (pictureParams.backgroundColor != 0) {
                return new ColorDrawable(pictureParams.backgroundColor);
            }
            return hasBitmap ? new BitmapDrawable(context.getResources(), bitmap) : null;
        }
    }

    /**
     * True only for arrays of exactly four values with at least one above zero; null or any other
     * length gives false even when values are positive.
     */
    public static boolean hasPositiveFloats(float[] floats) {
        if (floats == null) {
            return false;
        }

        int length = floats.length;
        boolean hasPositive = false;

        if (length == 4) {
            hasPositive = floats[0] > 0.0F || floats[1] > 0.0F || floats[2] > 0.0F || floats[3] > 0.0F;
        }

        return hasPositive;
    }

    /**
     * True when at least one of the three values is nonzero, e.g. (0, 0, -1) gives true.
     */
    public static boolean hasNonZeroInts(int first, int second, int third) {
        return first != 0 || second != 0 || third != 0;
    }

    /**
     * Same four-value rule as hasPositiveFloats, applied to border widths.
     */
    public static boolean hasPositiveOffsets(float[] floats) {
        if (floats == null) {
            return false;
        }

        int length = floats.length;
        boolean hasPositive = false;

        if (length == 4) {
            hasPositive = floats[0] > 0.0F || floats[1] > 0.0F || floats[2] > 0.0F || floats[3] > 0.0F;
        }

        return hasPositive;
    }

    /**
     * Integer form of the four-value rule; createDrawable and NinePatchShape use it to decide
     * whether nine-patch insets are present.
     */
    public static boolean hasPositiveIntInsets(int[] ints) {
        if (ints == null) {
            return false;
        }

        int length = ints.length;
        boolean hasPositive = false;

        if (length == 4) {
            hasPositive = ints[0] > 0 || ints[1] > 0 || ints[2] > 0 || ints[3] > 0;
        }

        return hasPositive;
    }
}
