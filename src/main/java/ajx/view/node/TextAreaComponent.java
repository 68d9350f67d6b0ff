/*
 * Builds a TextArea view for this node: the base createView runs first, and only when it leaves no
 * view is a TextArea created, given listeners and stored as the view.
 */
package ajx.view.node;

import app.ajx.view.ViewFactory;
import app.ajx.node.AjxNode;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.view.TextArea;

import ajxcontext.IAjxContext;

public class TextAreaComponent extends AjxNode {

    public TextAreaComponent(JsDomNode jsDomNode) {
        super(jsDomNode);
    }

    @Override
    public void createView(IAjxContext ajx) {
        super.createView(ajx);
        if (this.view != null) return;

        TextArea view = new TextArea(ajx);
        ViewFactory.bindListeners(ajx, view);
        this.view = view;
    }
}
