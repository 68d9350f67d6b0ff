/*
 * Turns page dimensions into on-screen sizes under a fit policy. The constructor stores the view
 * size, the widest and tallest original page sizes and the per-page flag, then calls initSizes,
 * which derives the scale ratios, scaledSize and thumbSize. calculateSize later scales a single
 * page by those ratios, or uses the tallest page's size when fitEachPage is set, and hands the
 * result to fitWidth, fitHeight or fitBoth, each of which keeps the page's aspect ratio and floors
 * the derived side.
 */
package pdfview;

import com.shockwave.pdfium.util.SizeF;
import com.shockwave.pdfium.util.Size;

public class PageSizeCalculator {
    /**
     * The fit policy, which decides how the pages
     * are fitted into the screen
     */
    public FitPolicy fitPolicy;

    public final Size originalMaxWidthPageSize;

    /**
     * Size of the tallest original page; supplies the targets for scaledSize and every page's
     * target when fitEachPage is set.
     */
    public final Size originalMaxHeightPageSize;

    public final Size viewSize;

    public SizeF scaledSize;

    public SizeF thumbSize;

    /**
     * Width scale ratio
     */
    public float scaleX;

    /**
     * Height scale ratio
     */
    public float scaleY;

    public boolean fitEachPage;

    public PageSizeCalculator(FitPolicy fitPolicy, Size viewSize,
                              Size originalMaxWidthPageSize, Size originalMaxHeightPageSize,
                              boolean fitEachPage) {
        this.fitPolicy = fitPolicy;
        this.viewSize = viewSize;
        this.originalMaxWidthPageSize = originalMaxWidthPageSize;
        this.originalMaxHeightPageSize = originalMaxHeightPageSize;
        this.fitEachPage = fitEachPage;
        // initSizes must run last because it reads every field assigned above; reassigning
        // fitPolicy later leaves the derived sizes stale until initSizes is called again.
        initSizes();
    }

    /**
     * Calculate scaled page size according to view size and
     * fit policy
     */
    public SizeF calculateSize(Size orginalPageSize) {
        // A page with a zero or negative side gets an empty size instead of feeding a zero into
        // the ratio divisions below.
        if (orginalPageSize.getWidth() <= 0 || orginalPageSize.getHeight() <= 0)
            return new SizeF(0, 0);

        // With fitEachPage, both targets are the tallest page's own dimensions and the scale
        // ratios are ignored.
        float width = fitEachPage ?
                originalMaxHeightPageSize.getWidth() :
                orginalPageSize.getWidth() * scaleX;
        float height = fitEachPage ?
                originalMaxHeightPageSize.getHeight() :
                orginalPageSize.getHeight() * scaleY;

        switch (fitPolicy) {
            case BOTH:
                return fitBoth(orginalPageSize, width, height);
            case WIDTH:
                return fitWidth(orginalPageSize, width);
            case HEIGHT:
                return fitHeight(orginalPageSize, height);
        }
        return fitWidth(orginalPageSize, width);
    }

    /**
     * according to fit policy to scaled page
     */
    public final void initSizes() {
        // Each branch sets only the ratios its own fit helper uses: WIDTH leaves scaleY unset and
        // HEIGHT leaves scaleX unset, and for those policies calculateSize never uses the missing
        // one in its result.
        switch (fitPolicy) {
            case BOTH:
                // scaleRatio is the width fitBoth gives the view's shape inside the tallest page's
                // box, divided by the view width.
                float scaleRatio = (fitBoth(viewSize, originalMaxHeightPageSize.getWidth(), originalMaxHeightPageSize.getHeight()).getWidth()) / viewSize.getWidth();
                thumbSize = fitBoth(originalMaxWidthPageSize, originalMaxWidthPageSize.getWidth() * scaleRatio, originalMaxHeightPageSize.getHeight());
                scaleY = thumbSize.getHeight() / originalMaxWidthPageSize.getHeight();
                scaledSize = fitBoth(viewSize, originalMaxHeightPageSize.getWidth(), viewSize.getHeight() * scaleY);
                scaleX = scaledSize.getWidth() / viewSize.getWidth();
                break;
            case WIDTH:
                // Example: a 1080x1920 view and a tallest page 600 wide give scaledSize 600x1066
                // (600/0.5625 = 1066.67, floored) and scaleX 600/1080.
                scaledSize = fitWidth(viewSize, originalMaxHeightPageSize.getWidth());
                scaleX = scaledSize.getWidth() / viewSize.getWidth();
                thumbSize = fitWidth(originalMaxWidthPageSize, originalMaxWidthPageSize.getWidth() * scaleX);
                break;
            case HEIGHT:
                thumbSize = fitHeight(originalMaxWidthPageSize, originalMaxHeightPageSize.getHeight());
                scaleY = thumbSize.getHeight() / originalMaxWidthPageSize.getHeight();
                scaledSize = fitHeight(viewSize, viewSize.getHeight() * scaleY);

                break;
        }
    }

    /**
     * The page fits the width of screen
     */
    public final SizeF fitWidth(Size pageSize, float toFitWidth) {
        // Example: a 600x800 page fitted to width 300 has ratio 0.75 and height floor(400) = 400.
        float pageRatio = pageSize.getWidth() / (float) pageSize.getHeight();
        float fitHeight = (float) Math.floor(toFitWidth / pageRatio);
        return new SizeF(toFitWidth, fitHeight);
    }

    /**
     * The page fits the height of screen
     */
    public final SizeF fitHeight(Size pageSize, float toFitHeight) {
        float pageWidth = pageSize.getWidth();
        float pageHeight = pageSize.getHeight();
        // Height over width divides the target height; an 800x600 page at height 300 gets width
        // 300/0.75 = 400.
        float fitWidth = (float) Math.floor(toFitHeight / (pageHeight / pageWidth));
        return new SizeF(fitWidth, toFitHeight);
    }

    /**
     * The page fits within both the width and the height
     */
    public final SizeF fitBoth(Size pageSize, float maxWidth, float maxHeight) {
        float pageRatio = pageSize.getWidth() / (float) pageSize.getHeight();

        // Fits to maxWidth first and falls back to maxHeight when that overflows: a 600x800 page
        // in a 300x300 box gives height 400 > 300, so width becomes floor(0.75*300) = 225 and the
        // result is 225x300.
        float fitHeight = (float) Math.floor(maxWidth / pageRatio);

        if (fitHeight > maxHeight) {
            maxWidth = (float) Math.floor(pageRatio * maxHeight);
        } else {
            maxHeight = fitHeight;
        }

        return new SizeF(maxWidth, maxHeight);
    }

    public SizeF getThumbSize() {
        return thumbSize;
    }

    public SizeF getScaledSize() {
        return scaledSize;
    }
}
