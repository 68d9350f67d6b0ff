/*
 * Both methods share one shape. They find the node by id and update the node's stored copy: a
 * remove for the removing event type, a put otherwise. They then push the value to the view, or
 * null after a remove. Every event type other than the removing one is treated as a set.
 */
package handler;

import com.autonavi.jni.ajx3.dom.JsAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeProperty;
import com.autonavi.jni.ajx3.dom.JsDomProperty;

import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;

/**
 * Applies the style properties (event 8 sets, 9 removes) and attributes (10 sets, 11 removes) of
 * an element: the node keeps them and its view shows them (a removed one as null).
 */
public class PropertyHandler {
    private final IAjxContext context;

    public PropertyHandler(IAjxContext context) {
        this.context = context;
    }

    public boolean setNodeProperty(JsDomEventNodeProperty event) {
        AjxNode node = context.getDomTree().findNode(event.nodeId);
        JsDomProperty prop = event.prop;
        if (node == null || prop == null) {
            return false;
        }
        Object value = prop.value;
        // Only type 9 removes; any other type, 8 or not, puts the property.
        if (event.type == 9) {
            node.removeProperty(prop.type, prop.key);
            // Null is sent to the view so it drops the style it was showing.
            value = null;
        } else {
            node.putPropertyFrom(prop, true);
        }
        node.setStyleProperty(prop.type, prop.key, value, false, false, true, false);
        return true;
    }

    public boolean setNodeAttribute(JsDomEventNodeAttribute event) {
        AjxNode node = context.getDomTree().findNode(event.nodeId);
        JsAttribute attr = event.attr;
        // A null key cannot be stored or removed, so such an attribute is refused.
        if (node == null || attr == null || attr.key == null) {
            return false;
        }
        Object value = attr.value;
        // Only type 11 removes; every other type sets.
        if (event.type == 11) {
            node.removeAttribute(attr.key);
            value = null;
        } else {
            node.applyAttribute(attr, true);
        }
        node.setAttribute(attr.key, value, true, false, false, false);
        return true;
    }

    public void release() {
    }
}
