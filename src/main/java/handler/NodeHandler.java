/*
 * Turns structural DOM events into changes to AjxNode objects and to the DOM tree's id registry.
 * handleFull and handleSplash go through showRoot, and addNode and insertNode go through add.
 * Replace, remove and resize look their node up by id first. Each method returns false before
 * touching the tree when its node, parent or payload is missing. The only state kept is root, the
 * last node bound to the page view, which showRoot replaces and release forgets.
 */
package handler;

import com.autonavi.jni.ajx3.dom.JsDomEventFull;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeAdd;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeInsert;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeRemove;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeReplace;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeSizeChange;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeSnapshot;
import com.autonavi.jni.ajx3.dom.JsDomEventSplash;
import com.autonavi.jni.ajx3.dom.JsDomNode;

import ajxcontext.IAjxContext;
import app.ajx.node.AjxDomTree;
import app.ajx.node.AjxNode;
import app.ajx.node.ContainerNode;

/**
 * Applies the page's structural DOM events: the whole tree (or the splash's) under the page view,
 * and elements added, inserted, replaced, removed and resized. Each new node is registered in the
 * DOM tree with its subtree, each node that goes is unregistered.
 */
public class NodeHandler {
    /**
     * Keys in the order of the dimensions() array: index 0 is left, 1 top, 2 width, 3 height.
     */
    private static final String[] BOX = {"left", "top", "width", "height"};
    private final IAjxContext context;
    /**
     * Null until the first full or splash event succeeds, and null again after release.
     */
    private AjxNode root;

    public NodeHandler(IAjxContext context) {
        this.context = context;
    }

    public boolean handleFull(JsDomEventFull event) {
        return showRoot(event.node);
    }

    public boolean handleSplash(JsDomEventSplash event) {
        return showRoot(event.node);
    }

    /** The root element's node takes the page view; an earlier root and its views go. */
    private boolean showRoot(JsDomNode dom) {
        AjxNode node = dom == null ? null : dom.createAjxNode();
        // The root must be an ajx.view.node.ContainerNode, which is a different type from the
        // ContainerNode imported for add. A null dom yields null here, which fails instanceof.
        if (!(node instanceof ajx.view.node.ContainerNode)) {
            return false;
        }
        AjxDomTree tree = context.getDomTree();
        // The old root gives up its views and its registry entries before the page view is
        // cleared, so id lookups no longer find nodes of the old page.
        if (root != null) {
            root.detach();
            tree.unregisterNodeTree(root);
        }
        // Clearing the page view drops anything still in it before the new root binds to it.
        tree.getView().clear();
        node.bindExternalView(tree.getView(), context);
        // Registered after binding, together with its whole subtree, so findNode can reach any
        // element of the new page.
        tree.registerNodeTree(node);
        root = node;
        return true;
    }

    public boolean addNode(JsDomEventNodeAdd event) {
        return add(event.parentId, event.node, -1);
    }

    public boolean insertNode(JsDomEventNodeInsert event) {
        return add(event.parentId, event.node, event.index);
    }

    private boolean add(long parentId, JsDomNode dom, int index) {
        AjxNode parent = context.getDomTree().findNode(parentId);
        // Only a ContainerNode parent can take children. A missing parent or payload gives false
        // before any node is created.
        if (!(parent instanceof ContainerNode) || dom == null) {
            return false;
        }
        AjxNode child = dom.createAjxNode();
        ((ContainerNode) parent).addChild(child, index);
        // Registering after addChild puts the child and all its descendants into the id lookup.
        context.getDomTree().registerNodeTree(child);
        return true;
    }

    public boolean replaceNode(JsDomEventNodeReplace event) {
        AjxNode old = context.getDomTree().findNode(event.oldNodeId);
        // A node without a parent cannot be replaced this way; the page root is swapped only
        // through showRoot.
        if (old == null || old.getParent() == null || event.node == null) {
            return false;
        }
        AjxNode node = event.node.createAjxNode();
        // The parent swaps in the new node first. Then the old node drops its views and, together
        // with its subtree, its registry entries, before the new subtree is registered.
        old.getParent().replaceChild(old, node);
        old.detach();
        context.getDomTree().unregisterNodeTree(old);
        context.getDomTree().registerNodeTree(node);
        return true;
    }

    public boolean removeNode(JsDomEventNodeRemove event) {
        AjxNode node = context.getDomTree().findNode(event.nodeId);
        if (node == null || node.getParent() == null) {
            return false;
        }
        // Taken out of its parent, then detached and unregistered with its subtree, so a later
        // event naming any of those ids finds nothing.
        node.getParent().removeChild(node);
        node.detach();
        context.getDomTree().unregisterNodeTree(node);
        return true;
    }

    /** The node takes the new box, and its view with it. */
    public boolean sizeChangeNode(JsDomEventNodeSizeChange event) {
        AjxNode node = event.node == null ? null : context.getDomTree().findNode(event.node.id());
        if (node == null) {
            return false;
        }
        // Read as four floats in BOX order; for example {0, 10, 100, 50} sets left 0, top 10,
        // width 100 and height 50.
        float[] box = event.node.dimensions();
        for (int i = 0; i < BOX.length; i++) {
            node.setLayoutFloat(BOX[i], box[i], true);
            node.setLayoutFloatWithFlags(BOX[i], box[i], false, false, false, false);
        }
        return true;
    }

    /** The host keeps no pictures of elements. */
    public boolean snapshotNode(JsDomEventNodeSnapshot event) {
        // Always false, so the caller learns that no snapshot was made.
        return false;
    }

    public void release() {
        // Forgets the root without detaching or unregistering it.
        root = null;
    }
}
