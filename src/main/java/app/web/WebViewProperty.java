/*
 * Routes web view widget attributes: reload reloads the page, src loads a new source, and every
 * other key goes to WidgetProperty.
 */
package app.web;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.normerio.raffaele.webview.page.AjxWebView;

import ajxcontext.IAjxContext;

/**
 * webView组件的属性类
 */
public class WebViewProperty extends WidgetProperty {
    public WebViewProperty(AjxWebView view, IAjxContext context) {
        super(view, context);
    }

    public void updateAttribute(String key, Object value) {
        switch (key) {
            case "reload":
                // The value sent with reload is ignored, so any update of this key reloads the
                // page.
                reloadPage();
                break;
            case "src":
                setSrc(value);
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    public final void setSrc(Object src) {
        // A null src loads the empty string. Other values go through toString, so the Integer 5
        // loads "5".
        if (src == null) {
            src = "";
        }
        ((AjxWebView) this.mView).loadSrc(src.toString());
    }

    /**
     * 重加载
     */
    public final void reloadPage() {
        ((AjxWebView) this.mView).reload();
    }
}
