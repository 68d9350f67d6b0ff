/*
 * Cache key for ImageMeasurer that holds every measure argument; equality compares all six fields
 * and compares paths null-safely.
 */
package app.image;

import android.text.TextUtils;

import java.util.Objects;

public class MeasureKey {
    public final String path;
    public final float maxWidth;
    public final int widthMode;
    public final float maxHeight;
    public final int heightMode;
    /**
     * ImageMeasurer passes its pid argument here.
     */
    public final int scale;

    public MeasureKey(String path, float maxWidth, int widthMode, float maxHeight, int heightMode, int scale) {
        this.path = path;
        this.maxWidth = maxWidth;
        this.widthMode = widthMode;
        this.maxHeight = maxHeight;
        this.heightMode = heightMode;
        this.scale = scale;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof  MeasureKey)){
            return false;
        }
        MeasureKey other = (MeasureKey) o;

        return  TextUtils.equals(path, other.path)&&
                maxWidth ==  other.maxWidth &&
                widthMode == other.widthMode &&
                maxHeight == other.maxHeight &&
                heightMode == other.heightMode &&
                scale == other.scale;
    }

    @Override
    public int hashCode() {
        // maxWidth is left out of the hash, yet equal keys still hash equally because equals
        // checks it; keys that differ only in width share a bucket.
        return Objects.hash(path, widthMode, maxHeight, heightMode, scale);
    }
}
