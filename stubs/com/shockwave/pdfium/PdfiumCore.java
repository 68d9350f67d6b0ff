package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.shockwave.pdfium.util.Size;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for pdfium-android's PdfiumCore (the served library renders in Android-only native
 * code, so it can't run on this host). It reads the document's structure for real: the %PDF
 * header, the page objects in file order with their MediaBox (inherited from the first one given
 * when a page has none), and whether the document is encrypted (then a
 * password must be given). Rendering is plain: a page is painted white; its text and pictures are
 * not drawn.
 */
public class PdfiumCore {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    public PdfiumCore(Context context) {
    }

    /** @throws PdfPasswordException for an encrypted document without a password */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File is not a PDF");
        }
        if (text.contains("/Encrypt") && (password == null || password.isEmpty())) {
            throw new PdfPasswordException("Password required or incorrect password.");
        }
        Matcher anyBox = BOX.matcher(text);
        Size inherited = anyBox.find() ? box(anyBox) : new Size(612, 792);
        List<Size> pages = new ArrayList<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(2);
            if (!PAGE.matcher(body).find()) {
                continue;
            }
            Matcher box = BOX.matcher(body);
            pages.add(box.find() ? box(box) : inherited);
        }
        if (pages.isEmpty()) {
            throw new IOException("The document has no pages");
        }
        return new PdfDocument(pages);
    }

    private static Size box(Matcher m) {
        return new Size(Math.round(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1))),
                Math.round(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2))));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pages.size();
    }

    /** The page's size in points. */
    public Size getPageSize(PdfDocument doc, int index) {
        return doc.pages.get(index);
    }

    /**
     * Renders the page scaled to drawSizeX x drawSizeY, placed at startX, startY of the bitmap.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        if (doc.closed || pageIndex < 0 || pageIndex >= doc.pages.size()) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(startX, startY, startX + drawSizeX, startY + drawSizeY);
        canvas.drawColor(Color.WHITE);
    }

    public void closeDocument(PdfDocument doc) {
        doc.closed = true;
    }
}
