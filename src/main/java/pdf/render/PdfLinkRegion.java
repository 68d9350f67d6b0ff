package pdf.render;

import android.graphics.RectF;

import com.shockwave.pdfium.a_2.b_2;

/**
 * Holds a link's placement and bounds. The given RectF is stored without copying, so later changes
 * to it show here.
 */
public class PdfLinkRegion {
    public float offsetX;
    public float offsetY;
    public float width;
    public float height;
    public RectF bounds;
    public b_2 link;

    public PdfLinkRegion(float offsetX, float offsetY, float width, float height, RectF bounds, b_2 link) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.bounds = bounds;
        this.link = link;
    }

    public b_2 getLink() {
        return link;
    }
}
