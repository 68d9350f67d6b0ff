package com.autonavi.minimap.ajx3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.autonavi.jni.ajx3.core.JsRuntime;

import ajxcontext.IAjxContext;
import app.ajx.view.PageLaunchParams;
import app.ajx2.PageRequest;
import core.AjxContext;

/**
 * Stand-in for the AJX3 engine's page host view (written from this repo's callers). n(request)
 * opens the page: the engine makes the page's context, hands the url and data to the script side
 * and, once loaded, calls x() on the UI thread. The host then tells it the page shows (G,
 * onPageShow), pauses (F) and hides (onPageHide), back presses and release (g, destroy); these
 * reach the views of the page that listen to them and the script side. B, q and E are the page script's open, back and replace
 * requests, for a subclass to carry out.
 */
public class AjxView extends FrameLayout {
    private AjxContext ajxContext;
    private Object pageContext;

    public AjxView(Context context) {
        super(context);
    }

    public AjxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AjxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The page framework's page that shows this view, for the page's context. */
    public void setPageContext(Object pageContext) {
        this.pageContext = pageContext;
    }

    public IAjxContext getAjxContext() {
        return ajxContext;
    }

    /** Opens the page of the request in this view, in place of the one it showed. */
    public void n(PageRequest request) {
        if (ajxContext != null) {
            ajxContext.destroy();
        }
        final AjxContext context = new AjxContext(getContext(), this, request.getPageId(), pageContext);
        ajxContext = context;
        JsRuntime.get().sendToScript("page", request.getPageId(), request.getData(), request.width, request.height);
        JsRuntime.get().ready(context);
        JsRuntime.get().runOnUiThread(() -> {
            if (ajxContext == context && context.isActive()) {
                x();
            }
        }, 0);
    }

    /** The page is loaded. */
    public void x() {
    }

    /** The script opens a page. */
    public void B(int type, PageLaunchParams params) {
    }

    /** The script replaces its page. */
    public void E(int type, PageLaunchParams params) {
    }

    /** The script goes back, with a result for the page named. */
    public void q(Object data, String page) {
    }

    /** Releases the page. */
    public void g() {
        destroy();
    }

    public void destroy() {
        if (ajxContext != null) {
            ajxContext.destroy();
            JsRuntime.get().sendToScript("event", "destroy", ajxContext.getName());
            ajxContext = null;
        }
    }

    /**
     * The page shows (resumes): again is false for its first show, true when it comes back, with
     * the data handed back to it.
     */
    public void G(boolean again, Object data) {
        onPageShow(again, data);
    }

    /** The page pauses; activityPaused says whether it is because the activity pauses. */
    public void F(boolean activityPaused) {
        if (ajxContext == null) {
            return;
        }
        ajxContext.onPageStop(false);
        JsRuntime.get().sendToScript("event", "pause", ajxContext.getName(), activityPaused);
    }

    public void onPageShow(boolean again, Object data) {
        if (ajxContext == null) {
            return;
        }
        ajxContext.onPageResume(!again);
        JsRuntime.get().sendToScript("event", "show", ajxContext.getName(), data);
    }

    public void onPageHide(boolean finishing) {
        if (ajxContext == null) {
            return;
        }
        ajxContext.onPageStop(false);
        JsRuntime.get().sendToScript("event", "hide", ajxContext.getName(), finishing);
    }

    /** The page's views that listen to back presses are asked; else the script hears of it. */
    public boolean handleBackPressed() {
        if (ajxContext == null) {
            return false;
        }
        if (ajxContext.onBackPressed()) {
            return true;
        }
        JsRuntime.get().sendToScript("event", "back", ajxContext.getName());
        return false;
    }

    public void refresh() {
        invalidate();
    }

    public void focusView(View view) {
        view.requestFocus();
    }

    public void updateNode(long nodeId) {
        requestLayout();
    }

    public void invalidate(long nodeId) {
        invalidate();
    }

    public void clear() {
        removeAllViews();
    }
}
