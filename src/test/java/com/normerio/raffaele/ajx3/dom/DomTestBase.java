package com.normerio.raffaele.ajx3.dom;

import android.view.View;
import android.view.ViewGroup;

import com.autonavi.jni.ajx3.dom.JsDomEvent;
import com.autonavi.jni.ajx3.dom.JsDomEventFull;
import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.AjxScript;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.normerio.raffaele.ajx3.AjxTestBase;

import org.junit.Before;

import ajxcontext.IAjxContext;

/** The first page of a started MainActivity, whose script part the tests play by posting DOM events. */
public abstract class DomTestBase extends AjxTestBase {
    protected AjxView pageView;
    protected IAjxContext page;

    @Before
    public void openPage() {
        startMain();
        pageView = ajxView(topPage());
        page = AjxScript.context(pageView);
    }

    protected void post(JsDomEvent... events) {
        for (JsDomEvent event : events) {
            AjxScript.post(page, event);
        }
        idle();
    }

    protected static JsDomNode node(long id, int tag, float left, float top, float width, float height) {
        return new JsDomNode(id, tag, null).box(left, top, width, height);
    }

    /** The page's root element (id 1, 320 by 480) holding the children, shown as the whole DOM. */
    protected void showPage(JsDomNode... children) {
        post(new JsDomEventFull(node(1, JsDomNode.DIV, 0, 0, 320, 480).children(children)));
    }

    protected View viewOf(long nodeId) {
        return page.getDomTree().getViewOfNode(nodeId);
    }

    /** The root container the page view shows. */
    protected ViewGroup root() {
        return (ViewGroup) pageView.getChildAt(0);
    }
}
