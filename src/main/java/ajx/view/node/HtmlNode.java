/*
 * Node for an Html element: it builds an Html view only when the base createView left view null,
 * then binds the context's listeners to that new view.
 */
package ajx.view.node;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.view.Html;

import app.ajx.view.ViewFactory;
import app.ajx.node.AjxNode;
import ajxcontext.IAjxContext;

public class HtmlNode extends AjxNode {

    @Override
    public void createView(IAjxContext context) {
        super.createView(context);
        if (view == null) {
            view = new Html(context);
            ViewFactory.bindListeners(context, view);
        }
    }

    public HtmlNode(JsDomNode domNode) {
        super(domNode);
    }

}
