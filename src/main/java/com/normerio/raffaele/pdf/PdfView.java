/*
 * Data moves in stages. drawPdf opens the path into a pdfium document. layoutPages turns each
 * page's size into a fitted size in pageSizes. setPage and scrollTo move the shared offset and the
 * zero-based page index along the scroll axis. onDraw then draws every page at its running start,
 * rendering each page's bitmap on first use into the tiles cache. Any change of size, orientation,
 * spacing, fit policy or single-page mode calls relayout, which recomputes the sizes and drops the
 * cached bitmaps. Layout needs a measured view, so onSizeChanged supplies the sizes when the
 * document opened before measuring.
 */
package com.normerio.raffaele.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pdf.render.PageBitmapTile;
import pdfview.ConvertUtils;
import pdfview.FitPolicy;
import pdfview.MathUtils;
import pdfview.PageSizeCalculator;
import pdfview.PdfAssetUtils;

/**
 * Shows a PDF file (a path, file:// or asset:// url) with pdfium: its pages one after another,
 * down (or across when horizontal) with spacing between them, each fitted to the view by the fit
 * policy (0 width, 1 height, 2 both), zoomed by the scale within its bounds. A drag scrolls; with
 * paging on, a fling turns one page; a single page shows the current page alone. Pages are
 * numbered from 1. The document opens when the view is attached (drawPdf) and is recycled when
 * it is detached.
 */
public class PdfView extends View {
    /**
     * Indexed by the int that setFitPolicy receives.
     */
    private static final FitPolicy[] POLICIES = {FitPolicy.WIDTH, FitPolicy.HEIGHT, FitPolicy.BOTH};

    private final PdfiumCore pdfium;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * One fitted size per page, at zoom 1. It stays empty while no document is open or the view
     * has no size.
     */
    private final List<SizeF> pageSizes = new ArrayList<>();
    /**
     * At most one rendered bitmap per page index. The bitmaps are owned here and recycled in
     * dropTiles.
     */
    private final List<PageBitmapTile> tiles = new ArrayList<>();
    private final GestureDetector gestures;
    private PdfDocument document;
    private String path;
    /**
     * The path of the open document, which drawPdf compares to decide whether to reopen.
     */
    private String loadedPath;
    private String password;
    private FitPolicy fitPolicy = FitPolicy.WIDTH;
    private boolean horizontal;
    private boolean pagingEnabled;
    private boolean singlePage;
    private boolean annotationRendering;
    private int spacing;
    /**
     * Zero-based, while setPage and the rest of the public API count from 1.
     */
    private int page;
    private float zoom = 1f;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    /**
     * The scroll position along the scroll axis, in zoomed pixels. 0 shows the start of the first
     * page.
     */
    private float offset;

    public PdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pdfium = new PdfiumCore(context);
        spacing = ConvertUtils.dpToPx(context, 10);
        setBackgroundColor(0xFFE0E0E0);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets GestureDetector go on to deliver the scroll
                // and fling events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The distances are positive when the finger moves up or left, so adding them
                // moves toward later pages.
                scrollTo(offset + (horizontal ? dx : dy));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (pagingEnabled) {
                    // page + 1 is the current 1-based number. A negative velocity (a fling up or
                    // left) adds one more. Example: on index 2, vy -500 calls setPage(4), which
                    // shows index 3.
                    setPage(page + 1 + ((horizontal ? vx : vy) < 0 ? 1 : -1));
                }
                // With paging off, the fling is not consumed.
                return pagingEnabled;
            }
        });
    }

    /** No document is open. */
    public boolean isRecycled() {
        return document == null;
    }

    public void setPath(String path) {
        this.path = path;
        if (isAttachedToWindow()) {
            drawPdf();
        }
    }

    /** Opens the document of the path (again, when another path or password was set) and shows it. */
    public void drawPdf() {
        // With the same path already open, the document is not reopened; the view only redraws.
        if (path == null || (document != null && path.equals(loadedPath))) {
            invalidate();
            return;
        }
        // Closes any previous document and drops its sizes and bitmaps before the new one opens.
        recycle();
        try (InputStream in = new FileInputStream(resolve(path))) {
            document = pdfium.newDocument(ConvertUtils.readBytes(in), password);
        } catch (IOException e) {
            // On a read failure the view stays empty: document remains null after the recycle
            // above.
            return;
        }
        loadedPath = path;
        layoutPages();
        // Reapplies the remembered index in 1-based form. A page chosen before the document opened
        // is shown once layout exists.
        setPage(page + 1);
    }

    private File resolve(String path) throws IOException {
        if (path.startsWith("asset://")) {
            // Assets are copied to a cache file because the document is read through a
            // FileInputStream.
            return PdfAssetUtils.copyAssetToCache(getContext(), path.substring("asset://".length()));
        }
        return new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
    }

    /** Closes the document and drops the rendered pages. */
    public void recycle() {
        if (document != null) {
            pdfium.closeDocument(document);
            document = null;
        }
        loadedPath = null;
        pageSizes.clear();
        dropTiles();
    }

    private void dropTiles() {
        for (PageBitmapTile tile : tiles) {
            tile.getBitmap().recycle();
        }
        tiles.clear();
    }

    public int getPageCount() {
        return document == null ? 0 : pdfium.getPageCount(document);
    }

    /** Shows the page (from 1, kept within the document). */
    public void setPage(int number) {
        // The number is stored even with no document, so drawPdf later applies it. Example:
        // setPage(0) and setPage(1) both give index 0.
        page = Math.max(0, number - 1);
        if (document == null) {
            return;
        }
        page = Math.min(page, getPageCount() - 1);
        // Example: pages 800 high with spacing 30, index 2, start 1660; at zoom 1.5 the offset is
        // 2490.
        offset = singlePage ? 0 : start(page) * zoom;
        invalidate();
    }

    public void setScale(float scale) {
        // setPage recomputes the offset for the new zoom so the current page stays at the top.
        // Changing the min or max scale later does not re-clamp the zoom.
        zoom = MathUtils.clamp(scale, minZoom, maxZoom);
        setPage(page + 1);
    }

    public void setMinScale(float scale) {
        minZoom = scale;
    }

    public void setMaxScale(float scale) {
        maxZoom = scale;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        relayout();
    }

    /** The space between pages, in dp. */
    public void setSpacing(int spacing) {
        this.spacing = ConvertUtils.dpToPx(getContext(), spacing);
        relayout();
    }

    public void setPassword(String password) {
        this.password = password;
        // Only opens the document when none is open yet.
        if (document == null && isAttachedToWindow()) {
            drawPdf();
        }
    }

    public void enableAntialiasing(boolean enable) {
        paint.setAntiAlias(enable);
        paint.setFilterBitmap(enable);
        invalidate();
    }

    public void enableAnnotationRendering(boolean enable) {
        annotationRendering = enable;
        // Dropping the bitmaps makes each page render again with the new annotation flag.
        dropTiles();
        invalidate();
    }

    public void setEnablePaging(boolean enable) {
        pagingEnabled = enable;
    }

    /** 0 fits the width, 1 the height, 2 both. */
    public void setFitPolicy(int policy) {
        // Out-of-range values are clamped. Example: 5 becomes 2 (BOTH), and -1 becomes 0 (WIDTH).
        fitPolicy = POLICIES[MathUtils.roundToInt(MathUtils.clamp(policy, 0, 2))];
        relayout();
    }

    public void setSinglePage(boolean singlePage) {
        this.singlePage = singlePage;
        relayout();
    }

    /**
     * Without a document there is nothing to lay out; drawPdf lays out when it opens one.
     */
    private void relayout() {
        if (document != null) {
            layoutPages();
            setPage(page + 1);
        }
    }

    /** Fits each page to the view (the largest pages set the scale). */
    private void layoutPages() {
        pageSizes.clear();
        dropTiles();
        // An unmeasured view leaves pageSizes empty, so onDraw and scrollTo do nothing until
        // onSizeChanged lays out again.
        if (document == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Size widest = pdfium.getPageSize(document, 0);
        Size tallest = widest;
        for (int i = 1; i < getPageCount(); i++) {
            Size size = pdfium.getPageSize(document, i);
            // Width and height are tracked separately, so the widest and the tallest page can be
            // different pages.
            widest = size.getWidth() > widest.getWidth() ? size : widest;
            tallest = size.getHeight() > tallest.getHeight() ? size : tallest;
        }
        // its arguments are, in order: the widest page, the tallest page, the view
        PageSizeCalculator calculator = new PageSizeCalculator(fitPolicy, widest, tallest, new Size(getWidth(), getHeight()), false);
        for (int i = 0; i < getPageCount(); i++) {
            pageSizes.add(calculator.calculateSize(pdfium.getPageSize(document, i)));
        }
    }

    /** Where the page starts along the scroll axis, at scale 1. */
    private float start(int index) {
        // Sums each earlier page's length plus one spacing. Example: heights 800 and 600 with
        // spacing 30 give start(1) = 830 and start(2) = 1460. The loop stops at pageSizes.size(),
        // so start(size) is the total length with one trailing spacing.
        float at = 0;
        for (int i = 0; i < index && i < pageSizes.size(); i++) {
            at += length(pageSizes.get(i)) + spacing;
        }
        return at;
    }

    private float length(SizeF size) {
        return horizontal ? size.getWidth() : size.getHeight();
    }

    private void scrollTo(float to) {
        // In single-page mode dragging does not move anything.
        if (document == null || pageSizes.isEmpty() || singlePage) {
            return;
        }
        // The total zoomed length without the trailing spacing, minus the viewport. Example: 1430
        // at zoom 1 in a 1000-high view gives 430. Content shorter than the view gives a negative
        // value, which the max turns into 0.
        float end = (start(pageSizes.size()) - spacing) * zoom - (horizontal ? getWidth() : getHeight());
        offset = MathUtils.clamp(to, 0, Math.max(0, end));
        // The viewport's center in zoom-1 coordinates. The current page becomes the last page
        // whose start is at or before it.
        float center = (offset + (horizontal ? getWidth() : getHeight()) / 2f) / zoom;
        page = 0;
        // Example: offset 300 in a 1000-high view at zoom 1 gives center 800. start(1) = 830 is
        // past it, so page stays 0.
        while (page < pageSizes.size() - 1 && start(page + 1) <= center) {
            page++;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawPdf();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The document is closed and the bitmaps recycled before the view detaches. Reattaching
        // opens the document again through onAttachedToWindow.
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null || pageSizes.isEmpty()) {
            return;
        }
        canvas.save();
        // The offset is in zoomed pixels, so the translate comes before the scale.
        canvas.translate(horizontal ? -offset : 0, horizontal ? 0 : -offset);
        canvas.scale(zoom, zoom);
        // Single-page mode draws only the current page, at position 0.
        for (int i = singlePage ? page : 0; i < (singlePage ? page + 1 : pageSizes.size()); i++) {
            SizeF size = pageSizes.get(i);
            float at = singlePage ? 0 : start(i);
            // Centers the page across the scroll axis. Example: a 1080-wide view at zoom 1.5 is
            // 720 wide in page units, so a 600-wide page gets a left of 60.
            float left = horizontal ? at : (getWidth() / zoom - size.getWidth()) / 2;
            float top = horizontal ? (getHeight() / zoom - size.getHeight()) / 2 : at;
            canvas.drawBitmap(tile(i).getBitmap(), left, top, paint);
        }
        canvas.restore();
    }

    /** The page rendered at its size on the view, rendered once. */
    private PageBitmapTile tile(int index) {
        // A linear search over the cache, which holds at most one bitmap per page.
        for (PageBitmapTile tile : tiles) {
            if (tile.getPageIndex() == index) {
                return tile;
            }
        }
        SizeF size = pageSizes.get(index);
        // The size is rounded up, and at least 1 pixel, because a bitmap cannot have a zero side.
        int width = Math.max(1, MathUtils.ceilToInt(size.getWidth()));
        int height = Math.max(1, MathUtils.ceilToInt(size.getHeight()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Renders at the zoom-1 size. Zooming then scales the bitmap on the canvas, filtered when
        // antialiasing is on.
        pdfium.renderPageBitmap(document, bitmap, index, 0, 0, width, height, annotationRendering);
        PageBitmapTile tile = new PageBitmapTile(index, bitmap, new RectF(0, 0, width, height), false, 0);
        tiles.add(tile);
        return tile;
    }
}
