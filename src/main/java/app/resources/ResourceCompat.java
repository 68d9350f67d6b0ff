package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.x0_2;

import compat.ContextResources;

/**
 * Static shortcuts for loading a color state list or a drawable by resource id.
 */
public abstract class ResourceCompat {
    public static ColorStateList getColorStateList(final Context context, final int n) {
        return ContextResources.getColorStateList(context, n);
    }

    public static Drawable getDrawable(final Context context, final int n) {
        return x0_2.h().j(context, n);
    }
}
