package com.autonavi.minimap.acanvas;

import android.content.Context;
import android.view.View;

import canvas.render.TextLayout;

/**
 * Stand-in for the AJX3 engine's canvas view (written from this repo's callers): it shows the
 * text layout it is given.
 */
public class ACanvasView extends View {
    private TextLayout layout;

    public ACanvasView(Context context) {
        super(context);
    }

    public void attachLayout(TextLayout layout) {
        this.layout = layout;
        invalidate();
    }

    public TextLayout getLayout() {
        return layout;
    }
}
