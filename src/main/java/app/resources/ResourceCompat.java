/*
 * Static wrappers that load color state lists and drawables by resource id through
 * AppCompatResources, which can also resolve vector and themed resources on older platform
 * versions.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;


public abstract class ResourceCompat {
    public static ColorStateList getColorStateList(final Context context, final int n) {
        return AppCompatResources.getColorStateList(context, n);
    }

    public static Drawable getDrawable(final Context context, final int n) {
        return AppCompatResources.getDrawable(context, n);
    }
}
