/*
 * One test builds a DOM node with a tag that no widget provider knows and checks that it makes no
 * view. The other opens a layer through the ajx.layer script module and finds it in the window
 * with pageView. It checks that the data reached the layer's script, then closes the layer by id
 * and checks that it left the view tree and lost its context. pageView searches depth first and
 * returns the first Ajx3View whose context has that name, or null.
 */
package com.normerio.raffaele.ajx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.AjxScript;
import com.normerio.raffaele.ajx3.views.Ajx3View;

import org.junit.Test;

import java.util.List;

import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;

public class AjxWidgetAndLayerTest extends AjxTestBase {

    private static Ajx3View pageView(View view, String url) {
        if (view instanceof Ajx3View && ((Ajx3View) view).getAjxContext() != null
                && url.equals(((Ajx3View) view).getAjxContext().getName())) {
            return (Ajx3View) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Ajx3View found = pageView(((ViewGroup) view).getChildAt(i), url);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tag that no widget provider registers makes no view (the webview tag: dom.AppWidgetsTest). */
    @Test
    public void aTagWithoutARegisteredWidgetMakesNoView() {
        startMain();
        IAjxContext page = AjxScript.context(ajxView(topPage()));

        AjxNode unknown = new JsDomNode(8, 0, "nosuch").createAjxNode();
        unknown.createView(page);
        assertNull(unknown.getView());
    }

    @Test
    public void theLayerModuleOpensAnAjx3ViewLayerAndClosesItById() {
        View window = startMain().getWindow().getDecorView();
        IAjxContext page = AjxScript.context(ajxView(topPage()));

        AjxScript.call(page, "ajx.layer", "open", "L1", "path://layer.page.js", "{\"a\":1}");
        idle();
        Ajx3View layer = pageView(window, "path://layer.page.js");
        assertNotNull(layer);
        List<Object[]> opened = sent("page", "path://layer.page.js");
        // The latest page message for the layer URL carries the JSON data from the open call.
        assertEquals("{\"a\":1}", opened.get(opened.size() - 1)[0]);

        AjxScript.call(page, "ajx.layer", "close", "L1");
        idle();
        assertNull(pageView(window, "path://layer.page.js"));
        // The closed view keeps no script context.
        assertNull(layer.getAjxContext());
    }
}
