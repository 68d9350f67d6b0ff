/*
 * Node for an Image element: it builds an Image view only when the base createView left view null,
 * then binds the context's listeners to that new view.
 */
package ajx.view.node;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.view.Image;

import app.ajx.view.ViewFactory;
import app.ajx.node.AjxNode;
import ajxcontext.IAjxContext;

public class ImageNode extends AjxNode {

    @Override
    public void createView(IAjxContext context) {
        super.createView(context);
        if (view == null) {
            view = new Image(context);
            ViewFactory.bindListeners(context, view);
        }
    }

    public ImageNode(JsDomNode domNode) {
        super(domNode);
    }

}
