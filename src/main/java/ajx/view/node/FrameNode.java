/*
 * Backs a DOM container with a FrameContainer that leaves only the first view added through
 * onChildAdded visible. Each later view added there is set to GONE once the group holds more than
 * one view. Removal and replacement are left to the superclass. bindContext creates the view and
 * attaches every existing child view in list order, without hiding any of them.
 */
package ajx.view.node;

import android.view.View;
import android.view.ViewGroup;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.view.FrameContainer;

import java.util.List;

import app.ajx.view.ViewFactory;
import app.ajx.node.AjxNode;
import ajxcontext.IAjxContext;

public class FrameNode extends app.ajx.node.ContainerNode {

    @Override
    public void createView(IAjxContext context) {
        super.createView(context);
        if (view == null) {
            view = new FrameContainer(context);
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

        if (child.getView() != null) {
            child.attachViewAt(getViewGroup(), getNextSiblingViewIndex(index));
            // The count is read after attaching: the first child sees a count of 1 and stays
            // visible, a second sees 2 and is hidden. Children without a view skip both steps but
            // are still reported.
            if (view instanceof ViewGroup && ((ViewGroup)view).getChildCount() > 1) {
                child.getView().setVisibility(View.GONE);
            }
        }

        context.getNodeTree()
                .notifyViewAdded(child);
    }

    @Override
    public void onChildRemoved(AjxNode child) {
        super.onChildRemoved(child);
    }

    @Override
    public void onChildReplaced(AjxNode oldChild, AjxNode newChild, int index) {
        super.onChildReplaced(oldChild, newChild, index);
    }

    @Override
    public void bindContext(IAjxContext context) {
        // A non-template node that already has a view is not rebuilt or reattached.
        if (!isTemplate() && view != null) {
            return;
        }
        this.context = context;

        createView(context);

        if (getChildren() == null) {
            return;
        }
        // Children are attached with attachView at the group's default position, and none are
        // hidden here, unlike in onChildAdded.
        for (AjxNode child : (List<AjxNode>) children) {
            child.setContext(context);
            child.attachView(getViewGroup());
        }
    }

    public FrameNode(JsDomNode domNode) {
        super(domNode);
    }

}
