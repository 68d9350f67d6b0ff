package com.autonavi.minimap.acanvas;

import android.content.Context;
import android.view.View;

import canvas.render.TextLayout;

/**
 * Stand-in for the AJX3 engine's canvas view (written from this repo's callers): it is handed the
 * text layout of its font id and draws nothing.
 */
public class ACanvasView extends View {

    public ACanvasView(Context context) {
        super(context);
    }

    public void attachLayout(TextLayout layout) {
    }
}
