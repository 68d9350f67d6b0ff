/*
 * Pairs a PdfDocument.Link with the rectangle it occupies and an offset and size stored alongside.
 * The class only keeps these values, and only the link has a getter.
 */
package pdf.render;

import android.graphics.RectF;

import com.shockwave.pdfium.PdfDocument;

public class PdfLinkRegion {
    public float offsetX;
    public float offsetY;
    public float width;
    public float height;
    public RectF bounds;
    public PdfDocument.Link link;

    public PdfLinkRegion(float offsetX, float offsetY, float width, float height, RectF bounds, PdfDocument.Link link) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.bounds = bounds;
        this.link = link;
    }

    public PdfDocument.Link getLink() {
        return link;
    }
}
