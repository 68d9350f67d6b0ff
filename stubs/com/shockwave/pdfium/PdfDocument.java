package com.shockwave.pdfium;

import android.graphics.RectF;

import com.shockwave.pdfium.util.Size;

import java.util.List;

/**
 * Stand-in for pdfium-android's open document (the library's renderer is Android-only native
 * code): the page sizes (in points) that PdfiumCore read from the file.
 */
public class PdfDocument {
    final List<Size> pages;
    boolean closed;

    PdfDocument(List<Size> pages) {
        this.pages = pages;
    }

    /** A link area of a page: to another page or to a uri. */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
