/*
 * Wraps a WebPageView as the script widget registered as "webview", with the web view filling a
 * FrameLayout. Bind, attribute, size and style calls from the script engine all pass unchanged to
 * a WebViewProperty, which holds the node binding and the script context. Load results come back
 * through the web view's load listener and go to script as "onload" or "onerror" events for this
 * widget's node id. When the page is destroyed, the web view is destroyed too; the other lifecycle
 * callbacks do nothing.
 */
package com.normerio.raffaele.webview.page;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;

import app.ajx2.PageLifecycleListener;

import app.ajx.node.AjxNode;

import app.web.WebPageView;
import app.web.WebViewProperty;

import ajxcontext.IAjxContext;

@AjxWidgetRegister(name = "webview")
public class AjxWebView extends FrameLayout implements AjxWidgetView, PageLifecycleListener {

    private final WebPageView mWebView;

    private final WebViewProperty mProperty;

    public AjxWebView(IAjxContext ajxContext) {
        super(ajxContext.b(), null);
        mProperty = new WebViewProperty(this, ajxContext);
        mWebView = new WebPageView((IPageContext) ajxContext.v());

        addView(mWebView.getRootView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The embedded page shows no bottom bar and does not scroll itself in either direction, so
        // the surrounding script layout controls its extent.
        mWebView.setBottomBarVisibility(GONE);
        mWebView.setHorizontalScrollEnabled(false);
        mWebView.setVerticalScrollEnabled(false);
        // Each load result raises exactly one script event: true gives onload, false gives
        // onerror.
        mWebView.setLoadListener(succeed -> {
            if(succeed){
                this.invokeJsLoad();
            } else {
                this.invokeJsError();
            }
        });
    }

    @Override
    public void bind(AjxNode viewNode) {
        mProperty.bind(viewNode);
    }

    @Override
    public void bindStrictly(long l) {
        mProperty.bindStrictly(l);
    }

    @Override
    public Object getAttribute(String s) {
        return mProperty.getAttribute(s);
    }

    @Override
    public WidgetProperty getProperty() {
        return mProperty;
    }

    public float getSize(String s) {
        return mProperty.getSize(s);
    }

    public Object getStyle(int i) {
        return mProperty.getStyle(i);
    }

    public void invokeJsError() {
        // The node id comes from the property, so the event reaches the script node attached
        // through bind or bindStrictly.
        getProperty().getAjxContext().g("onerror", getProperty().getNodeId(), null, null);
    }

    public void invokeJsLoad() {
        getProperty().getAjxContext().g("onload", getProperty().getNodeId(), null, null);
    }

    /**
     * Loads the address straight into the wrapped view; reload refreshes whatever page is current.
     */
    public void loadSrc(String src) {
        mWebView.loadPage(src);
    }

    public void onNewIntent() {

    }

    @Override
    public void onPageDestroy() {
        // This is the only lifecycle hook that does work; resume, stop and onNewIntent leave the
        // web view as it is.
        mWebView.destroy();
    }

    @Override
    public void onPageResume(boolean b) {

    }

    @Override
    public void onPageStop(boolean b) {

    }

    public void reload() {
        mWebView.refresh();
    }

    @Override
    public void setAttribute(String s, Object o, boolean b, boolean b1, boolean b2, boolean b3) {
        // The four flags pass through unchanged; this widget adds no handling of its own for any
        // attribute.
        mProperty.updateAttribute(s, o, b, b1, b2, b3);
    }

    @Override
    public void setSize(String s, float v, boolean b, boolean b1, boolean b2, boolean b3) {
        mProperty.updateSize(s, v, b, b1, b2, b3);
    }

    @Override
    public void setStyle(int i, int i1, Object o, boolean b, boolean b1, boolean b2, boolean b3) {
        mProperty.updateStyle(i, i1, o, b, b1, b2, b3);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }
}
