/*
 * Handles scroll-related work on AjxNodes found through the DOM tree. initScroller builds the
 * scroller's content node from the event and hands it to the ScrollerComponent. createView binds a
 * node into a pager container and returns its view. scrollIntoView walks from the element up
 * through its ancestors and scrolls every ScrollerComponent it passes. A list cell takes a
 * separate path, through the list that holds it.
 */
package handler;

import android.view.View;
import android.view.ViewGroup;

import com.autonavi.jni.ajx3.dom.JsDomEventScrollerInit;
import com.autonavi.minimap.ajx3.widget.view.HorizontalScroller;
import com.autonavi.minimap.ajx3.widget.view.Scroller;
import com.autonavi.minimap.ajx3.widget.view.viewpager.AjxViewPager;

import ajx.view.node.ListCellNode;
import ajx.view.node.ListComponent;
import ajx.view.node.ScrollerComponent;
import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;
import app.ajx.node.ContainerNode;

/**
 * Scrollers of the page: their content (event 25), the views of pager pages, and scrolling an
 * element into view (event 41) in each scroller, pager or list that holds it.
 */
public class ScrollHandler {
    private final IAjxContext context;

    public ScrollHandler(IAjxContext context) {
        this.context = context;
    }

    public boolean initScroller(JsDomEventScrollerInit event) {
        AjxNode scroller = context.getDomTree().findNode(event.nodeId);
        // The content node is built before the scroller is checked, and it is accepted only if it
        // is a ContainerNode.
        AjxNode data = event.node == null ? null : event.node.createAjxNode();
        if (!(scroller instanceof ScrollerComponent) || !(data instanceof ContainerNode)) {
            return false;
        }
        ((ScrollerComponent) scroller).initScroller((ContainerNode) data);
        return true;
    }

    /** The page's view, made from its node and put into the pager. */
    public View createView(ViewGroup container, AjxNode node) {
        // The context is set before attachView, which builds the view into the container.
        node.setContext(context);
        node.attachView(container);
        return node.getView();
    }

    /** align is where the element shows: start, center or end. */
    public boolean scrollIntoView(long nodeId, String align) {
        AjxNode node = context.getDomTree().findNode(nodeId);
        if (node == null) {
            return false;
        }
        // A list cell is scrolled through its list rather than by walking its ancestors.
        if (node instanceof ListCellNode) {
            return scrollList((ListCellNode) node, align);
        }
        boolean scrolled = false;
        // child is always the ancestor directly below parent, so indexOfChild finds the branch
        // that leads down to the element.
        AjxNode child = node;
        // The walk goes all the way up, so nested scrollers each scroll. For example, an element
        // inside a pager inside a vertical scroller moves both of them.
        for (ContainerNode parent = node.getParent(); parent != null; child = parent, parent = parent.getParent()) {
            if (!(parent instanceof ScrollerComponent)) {
                continue;
            }
            ScrollerComponent scroller = (ScrollerComponent) parent;
            // When the scroller has a separate dataNode, its items are counted there; otherwise
            // they are counted among the scroller's own children. A negative index skips this
            // scroller.
            int index = scroller.dataNode != null ? scroller.dataNode.indexOfChild(child) : scroller.indexOfChild(child);
            View view = scroller.getView();
            if (index < 0) {
                continue;
            }
            // The view's type picks the call: a vertical Scroller goes through the component,
            // while HorizontalScroller and AjxViewPager are driven directly. The pager takes no
            // align.
            if (view instanceof Scroller) {
                scroller.scrollToPosition(align, 0, index, 0, 0);
            } else if (view instanceof HorizontalScroller) {
                ((HorizontalScroller) view).scrollTo(align, 0, index, 0, 0);
            } else if (view instanceof AjxViewPager) {
                ((AjxViewPager) view).setCurrentItem(index);
            }
            // Counts as scrolled even when the view matched none of the three types.
            scrolled = true;
        }
        // False when no ancestor scroller held the element.
        return scrolled;
    }

    /** The list that holds the cell scrolls to the cell's top-level cell. */
    private boolean scrollList(ListCellNode cell, String align) {
        ListComponent list = null;
        // The first list in the tree's list registry whose cells contain the node is used; lists
        // without a cellManager are skipped.
        for (int i = 0; list == null && i < context.getDomTree().listNodes.size(); i++) {
            ListComponent candidate = (ListComponent) context.getDomTree().listNodes.valueAt(i);
            if (candidate.cellManager != null && candidate.findNode(cell.getNodeId()) != null) {
                list = candidate;
            }
        }
        // Climbs to the outermost ListCellNode, the cell whose dataSource and dataIndex place it
        // in the list.
        while (cell.getParent() instanceof ListCellNode) {
            cell = (ListCellNode) cell.getParent();
        }
        // A cell with no dataSource has no section to scroll to.
        if (list == null || cell.dataSource == null) {
            return false;
        }
        // The section is the position of the cell's dataSource among the cellManager's sources.
        // With sources [a, b] and dataSource b, the list goes to section 1 at the cell's
        // dataIndex.
        list.callListMethod(align, list.cellManager.sources.indexOf(cell.dataSource), cell.dataIndex, 0, 0);
        return true;
    }

    public void release() {
    }
}
