/*
 * Draws a fixed skeleton placeholder for a list: it fills the whole view with a background color,
 * then repeats rows of gray bars from the top down to the view's height. Every constructor calls
 * initDimensions, so all sizes are already in pixels when onDraw runs.
 */
package com.normerio.raffaele.ajx3.config;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ajx.util.DimenUtil;

public class DefaultListLoading extends View {
    public final Paint paint = new Paint();
    public int backgroundColor = Color.WHITE;
    public int barColor = 0xfff6f6f6;
    public float padding = 15.0f;
    public float rowHeight = 95.0f;
    public float barWidth = 91.5f;
    public float barHeight = 65.0f;
    public float smallBarHeight = 17.5f;

    public DefaultListLoading(Context context) {
        super(context);
        initDimensions(context);
    }

    public DefaultListLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    public DefaultListLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions(context);
    }

    /**
     * Replaces the dp values the fields start with by their pixel sizes, and turns on
     * anti-aliasing for every rectangle drawn later.
     */
    public final void initDimensions(Context context) {
        padding = DimenUtil.dp2px(15.0f);
        rowHeight = DimenUtil.dp2px(95.0f);
        barWidth = DimenUtil.dp2px(91.5f);
        barHeight = DimenUtil.dp2px(65.0f);
        smallBarHeight = DimenUtil.dp2px(17.5f);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int layerWidth = getWidth();
        int layerHeight = getHeight();
        paint.setColor(backgroundColor);
        canvas.drawRect(0.0f, 0.0f, layerWidth, layerHeight, paint);
        paint.setColor(barColor);

        // one placeholder row per rowHeight: a large block on the left, two thin bars on the right
        for (float curY = 0; curY < layerHeight; curY = curY + rowHeight) {
            // The block is centred in its row: with rowHeight 95 and barHeight 65 (in dp), it
            // spans (95-65)/2 = 15 to (95+65)/2 = 80 below curY.
            canvas.drawRect(padding, (rowHeight - barHeight) * 0.5f + curY, padding + barWidth, (rowHeight + barHeight) * 0.5f + curY, paint);
            // The upper thin bar ends at (95-15)/2 = 40 dp and starts 17.5 above, at 22.5. The
            // lower bar starts one padding lower, at 55, and ends at 72.5.
            canvas.drawRect(padding + barWidth + padding, (rowHeight - padding) * 0.5f + curY - smallBarHeight,
                    layerWidth - padding, (rowHeight - padding) * 0.5f + curY, paint);
            canvas.drawRect(padding + barWidth + padding, (rowHeight - padding) * 0.5f + curY + padding,
                    layerWidth - padding, (rowHeight - padding) * 0.5f + curY + padding + smallBarHeight, paint);
        }
    }
}
