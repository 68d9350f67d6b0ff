/*
 * Backs a DOM container with a Container view group and keeps the Android view hierarchy in step
 * with changes to the node's children. createView makes the view when the superclass left none.
 * The add, remove and replace callbacks attach or detach child views and then report each change
 * to the context's node tree. bindExternalView wraps a root view supplied from outside: it nests a
 * fresh Container, sizes it from this node's layout values and renders the children into it. The
 * callbacks return early until context has been set by bindContext or bindExternalView.
 */
package ajx.view.node;

import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.autonavi.minimap.ajx3.widget.view.Container;

import app.ajx.util.DimenUtil;
import app.ajx.view.ViewFactory;
import app.ajx2.AjxSettings;
import app.ajx.node.AjxNode;
import ajxcontext.IAjxContext;

public class ContainerNode extends app.ajx.node.ContainerNode {

    @Override
    public void createView(IAjxContext context) {
        super.createView(context);
        // The superclass may already have produced a view, so a Container is built only when it
        // did not; either way, touch events are then not split across child views.
        if (view == null) {
            view = new Container(context);
            ViewFactory.bindListeners(context, view);
        }
        ((ViewGroup) view).setMotionEventSplittingEnabled(false);
    }

    @Override
    public void onChildAdded(AjxNode child, int index) {
        if (child == null || context == null) {
            return;
        }
        if (getViewGroup() == null) {
            return;
        }
        child.setContext(context);
        // The DOM index is converted by getNextSiblingViewIndex before attaching, so the child
        // view is placed according to node order rather than at the raw index.
        child.attachViewAt(getViewGroup(), getNextSiblingViewIndex(index));

        context.getNodeTree()
                .notifyViewAdded(child);
    }

    @Override
    public void onChildRemoved(AjxNode child) {
        // The superclass runs first, even when child or context is null and the view work below is
        // skipped.
        super.onChildRemoved(child);
        if (child == null || context == null) {
            return;
        }

        if (getViewGroup() != null && child.getView() != null) {
            getViewGroup().removeView(child.getView());
        }

        context.getNodeTree()
                .notifyViewRemoved(child);
    }

    @Override
    public void onChildReplaced(AjxNode oldChild, AjxNode newChild, int index) {
        if (oldChild == null || context == null) {
            return;
        }
        if (getViewGroup() == null || oldChild.getView() == null) {
            return;
        }
        // The old view's real position in the group is used; if it is not a child of this group,
        // nothing is removed, nothing is attached and nothing is reported.
        int indexInView = getViewGroup().indexOfChild(oldChild.getView());
        if (indexInView < 0) {
            return;
        }
        getViewGroup().removeViewAt(indexInView);

        if (newChild != null) {
            newChild.setContext(context);
            newChild.attachViewAt(getViewGroup(), getNextSiblingViewIndex(index));
        }

        context.getNodeTree()
                .notifyViewRemoved(oldChild);
        // notifyViewAdded is called even when newChild is null, right after the removal is
        // reported.
        context.getNodeTree()
                .notifyViewAdded(newChild);
    }

    @Override
    public void bindContext(IAjxContext context) {
        // External views get their content through bindExternalView, so context binding leaves
        // them alone.
        if (isExternalView()) {
            return;
        }
        // A non-template node that already has a view keeps it; a template, or a node without a
        // view, rebinds and goes through createView.
        if (!isTemplate() && view != null) {
            return;
        }
        this.context = context;

        createView(context);
    }

    @Override
    public void bindExternalView(final AjxView rootView, IAjxContext context) {
        if (AjxSettings.initialized) {
            new StringBuilder().append(" container setRootView: ")
                               .append(getNodeId());
        }

        super.bindExternalView(rootView, context);
        this.context = context;

        if (view instanceof AjxWidgetView) {
            AjxWidgetView widgetView = (AjxWidgetView) view;
            widgetView.bind(this);
        }

        // The inner container is added to the external root view, which the cast requires to be a
        // ViewGroup.
        Container container = new Container(context, true);
        ((ViewGroup)view).addView(container);

        // position and size the inner container from this node's layout
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // x and y are set only for absolute layout params, while width and height are always set;
        // for example, a layout left of 10 becomes DimenUtil.toPixel(10) pixels for x.
        if (layoutParams instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams absoluteLayoutParams =
                    (AbsoluteLayout.LayoutParams) layoutParams;
            absoluteLayoutParams.x = DimenUtil.toPixel(getLayoutFloat("left"));
            absoluteLayoutParams.y = DimenUtil.toPixel(getLayoutFloat("top"));
        }
        layoutParams.width = DimenUtil.toPixel(getLayoutFloat("width"));
        layoutParams.height = DimenUtil.toPixel(getLayoutFloat("height"));

        // Children are rendered only after the inner container has been added and sized.
        renderChildren(context);
    }

    public ContainerNode(JsDomNode domNode) {
        super(domNode);
    }

}
