package com.shockwave.pdfium;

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

    /** A link area of a page (only its type is named: nothing reads links here). */
    public static class Link {
    }
}
