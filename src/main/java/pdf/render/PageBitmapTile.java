/*
 * Holds one rendered bitmap for a rectangular region of a page, with thumbnail and rotation flags.
 * For equals and hashCode, identity comes only from the page index and the region bounds.
 */
package pdf.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class PageBitmapTile {
    public int pageIndex;
    public Bitmap bitmap;
    public RectF bounds;
    public boolean thumbnail;
    public int rotation;

    public PageBitmapTile(int pageIndex, Bitmap bitmap, RectF bounds, boolean thumbnail, int rotation) {
        this.pageIndex = pageIndex;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.thumbnail = thumbnail;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PageBitmapTile))
            return false;
        PageBitmapTile other = (PageBitmapTile) obj;
        // Bitmap, thumbnail and rotation are ignored, so a thumbnail and a full-quality tile of
        // the same page region compare equal.
        return (other.getPageIndex() == pageIndex &&
                other.getBounds().left == bounds.left &&
                other.getBounds().right == bounds.right &&
                other.getBounds().top == bounds.top &&
                other.getBounds().bottom == bounds.bottom);
    }

    @Override
    public int hashCode() {
        int result = pageIndex;
        if (bounds != null) {
            // Adding 0.0f turns -0.0f into 0.0f. equals uses ==, which treats the two as equal, so
            // both must hash alike, and floatToIntBits alone would give them different bits.
            result = 31 * result + Float.floatToIntBits(bounds.left + 0.0f);
            result = 31 * result + Float.floatToIntBits(bounds.right + 0.0f);
            result = 31 * result + Float.floatToIntBits(bounds.top + 0.0f);
            result = 31 * result + Float.floatToIntBits(bounds.bottom + 0.0f);
        }
        return result;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

}
