/*
 * Extends a node with an ordered list of child nodes, built lazily from the DOM node's children on
 * first access and kept in step with the child views. Adding, removing and replacing run in a
 * fixed order: list update, parent link, then the view callbacks and an overridable hook.
 * Rendering and detaching walk the list so a whole subtree is built, attached or unregistered from
 * its root.
 */
package app.ajx.node;

import android.view.View;
import android.view.ViewGroup;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.view.Container;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ajxcontext.IAjxContext;

public abstract class ContainerNode extends AjxNode {
    /**
     * null until loaded; stays null when the DOM node gives no child array, so the load is tried
     * again on each access.
     */
    public List children;

    public ContainerNode() {
    }

    public ContainerNode(JsDomNode node) {
        super(node);
    }

    /**
     * Reads children directly, so they must be loaded. -1 for a negative index or the last child;
     * with 3 children, index 0 gives child 1's view index and index 2 gives -1.
     */
    public int getNextSiblingViewIndex(int index) {
        return (index < 0 || index + 1 >= children.size()) ? -1 : ((AjxNode) children.get(index + 1)).findViewIndex();
    }

    public int indexOfChild(AjxNode child) {
        this.ensureChildrenLoaded();
        return this.children != null ? this.children.indexOf(child) : -1;
    }

    /**
     * The callbacks run only when the child was in the list.
     */
    public void removeChild(AjxNode child) {
        this.ensureChildrenLoaded();
        if (this.children != null) {
            if (this.children.remove(child)) {
                this.notifyBeforeViewRemoved(child);
                this.onChildRemoved(child);
            }
        }
    }

    /**
     * An oldChild not in the list leaves everything unchanged. The new child takes the same slot,
     * then the removal notice, the hook and the added notice follow.
     */
    public void replaceChild(AjxNode oldChild, AjxNode newChild) {
        this.ensureChildrenLoaded();
        if (this.children != null) {
            int idx = this.children.indexOf(oldChild);
            if (idx >= 0 && idx < this.children.size()) {
                this.children.set(idx, newChild);
                newChild.setParent(this);
                this.notifyBeforeViewRemoved(oldChild);
                this.onChildReplaced(oldChild, newChild, idx);
                this.notifyViewAdded(newChild);
            }
        }
    }

    /**
     * Each child is rendered then appended in list order, so the view order follows the list;
     * nothing happens when this node has no ViewGroup.
     */
    @Override
    public void renderChildren(IAjxContext context) {
        ViewGroup parentView = this.getViewGroup();
        List child = this.getChildren();
        if (parentView != null && child != null && child.size() > 0) {
            Iterator it = child.iterator();

            while (it.hasNext()) {
                AjxNode node = (AjxNode) it.next();
                node.render(context);
                node.attachView(parentView);
            }
        }

    }

    /**
     * Uses the field, not getChildren, so children never loaded are not built just to detach.
     */
    @Override
    public void detach() {
        super.detach();
        List child = this.children;
        if (child != null && child.size() > 0) {
            Iterator it = child.iterator();

            while (it.hasNext()) {
                AjxNode node = (AjxNode) it.next();
                node.detach();
            }
        }

    }

    @Override
    public List getChildren() {
        this.ensureChildrenLoaded();
        return this.children;
    }

    /**
     * Loads the DOM children before inserting so the index counts them. -1 appends; any other
     * index must lie in 0..size or LinkedList throws IndexOutOfBoundsException. A null child is
     * ignored.
     */
    public void addChild(AjxNode child, int index) {
        if (child != null) {
            this.ensureChildrenLoaded();
            if (this.children == null) {
                this.children = new LinkedList();
            }

            if (index == -1) {
                this.children.add(child);
            } else {
                this.children.add(index, child);
            }

            child.setParent(this);
            this.onChildAdded(child, index);
            this.notifyViewAdded(child);
        }

    }

    public void onChildAdded(AjxNode child, int index) {
    }

    public void onChildRemoved(AjxNode child) {
    }

    public void onChildReplaced(AjxNode old, AjxNode newChild, int idx) {
    }

    /**
     * Each DOM child is cast to JsDomNode; a template container makes template children, so
     * template status passes down the tree.
     */
    public void ensureChildrenLoaded() {
        if (this.children == null) {
            DomNodeInfo[] childNodes = this.domNode.getChildren();
            if (childNodes != null) {
                int size = childNodes.length;
                this.children = new LinkedList();

                for (int i = 0; i < size; ++i) {
                    AjxNode node;
                    if (this.isTemplate()) {
                        node = ((JsDomNode) childNodes[i]).createTemplateAjxNode();
                    } else {
                        node = ((JsDomNode) childNodes[i]).createAjxNode();
                    }

                    node.setParent(this);
                    this.children.add(i, node);
                }
            }

        }
    }

    public int getViewIndex(AjxNode child) {
        return child != null ? child.findViewIndex() : -1;
    }

    /**
     * An external view is a wrapper: its first child, cast to Container, is the group used, or the
     * wrapper itself when it has no children. Otherwise the view if it is a ViewGroup, else null.
     */
    public ViewGroup getViewGroup() {
        View v = this.view;
        if (this.isExternalView()) {
            ViewGroup vg = (ViewGroup) v;
            return vg.getChildCount() != 0 ? (Container) vg.getChildAt(0) : vg;
        } else {
            return this.view instanceof ViewGroup ? (ViewGroup) this.view : null;
        }
    }
}
