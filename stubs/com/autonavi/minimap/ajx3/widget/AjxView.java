package com.autonavi.minimap.ajx3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AJX3 engine's page host view (written from this repo's callers): it shows one
 * JS page. x() is called once the page is loaded; the host drives visibility (G), pause (F), show
 * and hide, back presses and release (g, destroy).
 */
public class AjxView extends FrameLayout {

    public AjxView(Context context) {
        super(context);
    }

    public AjxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AjxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The page is loaded. */
    public void x() {
    }

    /** The script goes back, with a result for the page named. */
    public void q(Object data, String page) {
    }

    /** Releases the page. */
    public void g() {
        destroy();
    }

    public void destroy() {
    }

    /** Page visibility, with the data handed to the page when it shows. */
    public void G(boolean visible, Object data) {
    }

    /** Activity paused or resumed. */
    public void F(boolean paused) {
    }

    public void onPageShow(boolean resumed, Object data) {
    }

    public void onPageHide(boolean paused) {
    }

    public boolean handleBackPressed() {
        return false;
    }
}
