package com.google.zxing.ajx3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * Shows a text as a QR code (encoded with ZXing) for another device to scan: dark modules on a
 * light ground, scaled to the view.
 */
public class QRView extends View {
    private final Paint paint = new Paint();
    private BitMatrix matrix;
    private int color = 0xFF000000;

    public QRView(Context context) {
        super(context);
    }

    /** An empty or unencodable text shows nothing. */
    public void setContent(String content) {
        try {
            matrix = content == null || content.isEmpty() ? null : new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, 0, 0, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            matrix = null;
        }
        invalidate();
    }

    /** The code's modules, or null when there is none. */
    public BitMatrix getCode() {
        return matrix;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFFFFFFF);
        if (matrix == null) {
            return;
        }
        float cell = Math.min(getWidth(), getHeight()) / (float) matrix.getWidth();
        paint.setColor(color);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    canvas.drawRect(x * cell, y * cell, (x + 1) * cell, (y + 1) * cell, paint);
                }
            }
        }
    }
}
