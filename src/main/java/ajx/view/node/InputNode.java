/*
 * Node for an Input element: it builds an Input view only when the base createView left view null,
 * then binds the context's listeners to that new view.
 */
package ajx.view.node;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.view.Input;

import app.ajx.view.ViewFactory;
import app.ajx.node.AjxNode;
import ajxcontext.IAjxContext;

public class InputNode extends AjxNode {

    @Override
    public void createView(IAjxContext context) {
        super.createView(context);
        if (view == null) {
            view = new Input(context);
            ViewFactory.bindListeners(context, view);
        }
    }

    public InputNode(JsDomNode domNode) {
        super(domNode);
    }

}
