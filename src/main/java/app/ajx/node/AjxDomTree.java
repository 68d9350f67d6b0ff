/*
 * Keeps a registry of DOM nodes for one context and view, and routes DOM events from the script
 * side to handler objects built in the constructor. dispatchEvent unwraps chained list-cell groups
 * and passes each event to handleEvent, whose switch on the event type picks a node, property,
 * list, scroller, frame or animation handler and flushes the context after structural changes.
 * Node lookups go first to nodeMap, which registerNodeTree fills by walking subtrees, and then ask
 * each list component kept in listNodes. Focus is tracked as an id in focusNodeId plus a
 * string-index map; destroy releases handlers and sets the flag that getView checks.
 */
package app.ajx.node;

import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewParent;

import com.autonavi.jni.ajx3.dom.JsDomEvent;
import com.autonavi.jni.ajx3.dom.JsDomEventAnimation;
import com.autonavi.jni.ajx3.dom.JsDomEventAnimationGroup;
import com.autonavi.jni.ajx3.dom.JsDomEventFrameInit;
import com.autonavi.jni.ajx3.dom.JsDomEventFull;
import com.autonavi.jni.ajx3.dom.JsDomEventListCellData;
import com.autonavi.jni.ajx3.dom.JsDomEventListCellGroup;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataProperty;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataSizeChange;
import com.autonavi.jni.ajx3.dom.JsDomEventListInit;
import com.autonavi.jni.ajx3.dom.JsDomEventListSection;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateAdd;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateProperty;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeAdd;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeInsert;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeProperty;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeRemove;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeReplace;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeSizeChange;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeSnapshot;
import com.autonavi.jni.ajx3.dom.JsDomEventRelativeAnimation;
import com.autonavi.jni.ajx3.dom.JsDomEventScrollIntoView;
import com.autonavi.jni.ajx3.dom.JsDomEventScrollerInit;
import com.autonavi.jni.ajx3.dom.JsDomEventSplash;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.autonavi.minimap.ajx3.widget.view.list.PullToRefreshList;

import app.ajx.util.Logger;
import util.PerformanceTracker;

import animation.AnimationHandler;

import app.ajx2.AjxEngine;
import app.ajx2.AjxSettings;

import app.ajx.animation.RelativeAnimationManager;

import analyzer.AjxAnalyzerEvent;

import java.util.HashMap;
import java.util.List;

import core.AjxContext;
import ajxcontext.IAjxContext;

import ajx.view.node.ListCellNode;
import ajx.view.node.ListComponent;
import ajx.view.node.ScrollerComponent;

import handler.FrameHandler;
import handler.ListHandler;
import handler.MiscHandler;
import handler.NodeHandler;
import handler.PropertyHandler;
import handler.ScrollHandler;

/**
 * Binds a context and its AjxView to the handler set and node maps that every dispatched event
 * shares.
 */
public class AjxDomTree {

    /**
     * Passed to every handler and to most animator calls; handleEvent flushes it after structural
     * events when it is an AjxContext.
     */
    public final IAjxContext context;

    /**
     * notifyNodeUpdate and invalidateNode check this for null, while the focus and refresh paths
     * call it directly.
     */
    public final AjxView view;

    /**
     * Created in initHandlers; canPlayAnimation also uses it to resolve a node id when the event
     * carries 0.
     */
    public AnimationHandler animator;

    public RelativeAnimationManager relativeAnimator;

    public FrameHandler frameHandler;

    public ScrollHandler scrollHandler;

    public ListHandler listHandler;

    public NodeHandler nodeHandler;

    public PropertyHandler propertyHandler;

    public MiscHandler miscHandler;

    /**
     * Set through setFocusNode and cleared by destroy; it is separate from focusNodeId, which the
     * focus methods use.
     */
    public AjxNode focusNode;

    /**
     * Reused buffer for getLocationOnScreen, shared by getScreenX and getScreenY, so each call
     * overwrites both slots.
     */
    public final int[] screenLocation = new int[2];
    /**
     * Set by destroy; getView only logs when it is true and still returns the view.
     */
    public boolean destroyed = false;

    /**
     * Register listNode
     */
    public LongSparseArray listNodes = new LongSparseArray();

    /**
     * Scroll callbacks
     */
    public LongSparseArray callbacks = new LongSparseArray();

    /**
     * All nodes
     */
    public LongSparseArray nodeMap = new LongSparseArray();


    // focus item
    public long focusNodeId = -1;
    /**
     * map of nodes, key is index, value is the node with the index
     */
    public HashMap indexedNodes = new HashMap();

    /**
     * Handlers are built here, so all eight handler fields are non-null from construction on.
     */
    public AjxDomTree(IAjxContext context, AjxView view) {

        this.context = context;

        this.view = view;

        initHandlers();
    }

    /**
     * Asks each registered list component for the cell height of nodeId and returns the first
     * value other than -1; with an empty listNodes the result is -1. For two lists where only the
     * second knows the node, the first answer is -1 and the loop moves on to the second.
     */
    public float getNodeFloat(long nodeId) {
        float retValue = -1;
        for (int i = 0; i < listNodes.size(); i++) {
            AjxNode listNode = (AjxNode) listNodes.get(listNodes.keyAt(i));
            if (listNode instanceof ListComponent) {
                retValue = ((ListComponent) listNode).getCellHeight(nodeId);
            }

            if (retValue != -1) {
                return retValue;
            }
        }
        return retValue;
    }

    /**
     * Returns the node last stored under this index by registerFocusIndex, or null when none was.
     */
    public AjxNode findNodeByFocusIndex(String focusIndex) {
        if (indexedNodes.containsKey(focusIndex)) {
            return (AjxNode) indexedNodes.get(focusIndex);
        }
        return null;
    }


    /**
     * Only an AjxWidgetView that carries a property yields an id; any other view, or one without a
     * property, gives -1.
     */
    public long getNodeIdOfView(View view) {
        if (view instanceof AjxWidgetView) {
            AjxWidgetView widgetView = (AjxWidgetView) view;
            if (widgetView.getProperty() != null) {
                return widgetView.getProperty().getNodeId();
            }
        }
        return -1;
    }

    /**
     * After destroy this logs an error but still returns the view, so callers never get null from
     * the flag alone.
     */
    public AjxView getView() {
        if (destroyed) {
            Logger.error("AjxDomTree is destroy!");
        }
        return view;
    }

    /**
     * One getLocationOnScreen call fills both coordinates but only x is returned, so reading x and
     * y costs two calls.
     */
    public float getScreenX() {
        getView().getLocationOnScreen(screenLocation);
        return screenLocation[0];
    }

    public float getScreenY() {
        getView().getLocationOnScreen(screenLocation);
        return screenLocation[1];
    }

    /**
     * Refreshes only while some node holds focus, i.e. focusNodeId is not -1.
     */
    public void refreshFocusView() {
        if (focusNodeId != -1) {
            view.refresh();
        }
    }

    /**
     * The focus id changes only when getViewOfNode finds a view, so an unknown id leaves the
     * previous focus in place.
     */
    public void focusNodeById(long nodeId) {
        View v = getViewOfNode(nodeId);
        if (v != null) {
            focusNodeId = nodeId;
            view.focusView(v);
        }
    }

    /**
     * A null or empty index, or a null node, is ignored; a repeated index replaces the earlier
     * node, so the last one registered wins.
     */
    public void registerFocusIndex(String index, AjxNode node) {
        if (!TextUtils.isEmpty(index) && node != null) {
            if (indexedNodes.containsKey(index)) {
                StringBuilder warning = new StringBuilder();
                warning.append("There is another node has same focusIndex: ").append(index);

            }
            indexedNodes.put(index, node);
        }
    }

    /**
     * Refreshes only when there was a focus, so repeated calls after the first do nothing.
     */
    public void clearFocus() {
        if (focusNodeId != -1) {
            focusNodeId = -1;
            view.refresh();
        }
    }

    /**
     * Only list components live in listNodes, so other node kinds pass through untouched.
     */
    public final void unregisterFrameNode(AjxNode node) {
        if (node instanceof ListComponent) {
            listNodes.remove(node.getNodeId());
        }
    }

    /**
     * Removes the node and, depth first, every descendant from nodeMap and listNodes; a null node
     * stops at once and a leaf stops after its own removal.
     */
    public void unregisterNodeTree(AjxNode node) {
        if (node == null) {
            return;
        }

        unregisterFrameNode(node);
        nodeMap.remove(node.getNodeId());
        List<AjxNode> children = node.getChildren();
        if (children == null || children.size() <= 0) {
            return;
        }
        for (AjxNode child : children) {
            unregisterNodeTree(child);
        }
    }

    /**
     * Keyed by node id, so registering the same list twice keeps one entry.
     */
    public final void registerFrameNode(AjxNode node) {
        if (node instanceof ListComponent) {
            listNodes.put(node.getNodeId(), (ListComponent) node);
        }
    }


    /**
     * Mirror of unregisterNodeTree: adds the node and all descendants, recursing once per tree
     * level; a node id seen before overwrites its old entry.
     */
    public void registerNodeTree(final AjxNode node) {
        if (node == null) {
            return;
        }

        if (node instanceof ListComponent) {
            registerFrameNode(node);
        }
        nodeMap.put(node.getNodeId(), node);
        List<AjxNode> children = node.getChildren();
        if (children == null || children.size() <= 0) {
            return;
        }
        for (AjxNode child : children) {
            registerNodeTree(child);
        }
    }

    public void notifyNodeUpdate(long nodeId) {
        if (view != null) {
            view.updateNode(nodeId);
        }
    }

    /**
     * Dumps the context trace only once AjxSettings reports it is initialized.
     */
    public final void traceEvent(final JsDomEvent event, boolean result) {
        if (AjxSettings.initialized) {
            context.dumpTrace();
        }
    }

    /**
     * Refuses when the node's view sits in a parent View marked GONE; otherwise, including when no
     * view is found, the animator decides by animation id.
     */
    public final boolean canPlayAnimation(JsDomEventAnimation jsDomEventAnimation) {
        long nodeId = jsDomEventAnimation.nodeId;
        // An event node id of 0 falls back to the node the animator recorded for this animation
        // id.
        if (nodeId == 0) {
            nodeId = animator.getAnimationNodeId(jsDomEventAnimation.animationId);
        }
        View view = getViewOfNode(nodeId);
        if (view != null) {
            final ViewParent parent = view.getParent();
            // The parent may be a non-View ViewParent, hence the instanceof check before reading
            // visibility.
            if (parent instanceof View && ((View) parent).getVisibility() == View.GONE) {
                return false;
            }
        }
        return animator.isAnimationAllowed(jsDomEventAnimation.animationId, this.context);
    }

    public void invalidateNode(long nodeId) {
        if (view != null) {
            view.invalidate(nodeId);
        }
    }

    /**
     * For type 42 the outer event is only traced, then each nested group is handled in turn until
     * group is null; with A.group = B and B.group = C, B and then C go through handleEvent, while
     * A itself does not.
     */
    public void dispatchEvent(JsDomEvent event) {
        // 42: list cell group, each nested group is handled on its own
        if (event.type == 42) {
            traceEvent(event, true);
            JsDomEventListCellGroup currentEvent = (JsDomEventListCellGroup) event;
            while (currentEvent.group != null) {
                if (AjxSettings.initialized) {
                    // Each nested group receives the outer event's analyzer name and start and end
                    // times, so all of them report the same timing.
                    AjxAnalyzerEvent ajxAnalyzerEvent = event.getAjxAnalyzerEvent();
                    currentEvent.group.createAnalyzerEvent(ajxAnalyzerEvent.name, ajxAnalyzerEvent.startTime, ajxAnalyzerEvent.endTime);
                }
                traceEvent(currentEvent.group, handleEvent(currentEvent.group));
                currentEvent = currentEvent.group;
            }
        } else {
            traceEvent(event, handleEvent(event));
        }
    }

    /**
     * Only nodeMap and listNodes are emptied; callbacks, indexedNodes and the focus id keep their
     * contents.
     */
    public void clearNodes() {
        nodeMap.clear();
        listNodes.clear();
    }

    /**
     * Every handler is built with the same context, and calling this again replaces all of them
     * with new instances.
     */
    public final void initHandlers() {
        animator = new AnimationHandler(context);
        relativeAnimator = new RelativeAnimationManager(context);
        frameHandler = new FrameHandler(context);
        listHandler = new ListHandler(context);
        nodeHandler = new NodeHandler(context);
        propertyHandler = new PropertyHandler(context);
        scrollHandler = new ScrollHandler(context);
        miscHandler = new MiscHandler(context);
    }

    /**
     * Animations are destroyed and relative animations resumed before the handlers are released;
     * focusNode is cleared and the destroyed flag set last, while the node maps and view are left
     * as they are.
     */
    public void destroy() {
        animator.destroy();
        relativeAnimator.resumeAll();
        frameHandler.release();
        listHandler.release();
        nodeHandler.release();
        propertyHandler.release();
        scrollHandler.release();
        frameHandler.release();
        focusNode = null;
        destroyed = true;
    }

    /**
     * Wraps the switch in trace markers named from the type and start time, e.g. type 2 at 1000
     * gives "2_1000-start" and "2_1000-end"; an unknown type falls to default and returns false.
     */
    public final boolean handleEvent(JsDomEvent event) {
        // The same timestamp labels both markers so the start and end pair up.
        long now = System.currentTimeMillis();
        AjxEngine.getTracer().trace(event.type + "_" + now + "-start");
        boolean result = false;
        // structural node events flush the context once handled
        boolean flush = false;
        // Paired types such as 8 and 9 go to one handler method, which receives the event with its
        // type.
        switch (event.type) {
            case 1:
                // A full event also records a performance mark carrying the context name.
                PerformanceTracker.track("track.performance", "native\u00a0full\u00a0event\u00a0" + this.context.getName() + ".");
                result = nodeHandler.handleFull((JsDomEventFull) event);
                flush = true;
                break;
            case 2:
                result = nodeHandler.addNode((JsDomEventNodeAdd) event);
                flush = true;
                break;
            case 3:
                result = nodeHandler.insertNode((JsDomEventNodeInsert) event);
                flush = true;
                break;
            case 4:
                result = nodeHandler.replaceNode((JsDomEventNodeReplace) event);
                flush = true;
                break;
            // Removal does not set flush, unlike add, insert, replace and size change.
            case 5:
                result = nodeHandler.removeNode((JsDomEventNodeRemove) event);
                break;
            case 6:
                result = nodeHandler.sizeChangeNode((JsDomEventNodeSizeChange) event);
                flush = true;
                break;
            case 7:
                result = nodeHandler.snapshotNode((JsDomEventNodeSnapshot) event);
                break;
            case 8:
            case 9:
                result = propertyHandler.setNodeProperty((JsDomEventNodeProperty) event);
                break;

            case 10:
            case 11:
                result = propertyHandler.setNodeAttribute((JsDomEventNodeAttribute) event);
                break;

            case 12:
                AjxEngine.getTracer().trace("listInitTime");
                result = listHandler.initList((JsDomEventListInit) event);
                break;
            case 13:
                result = listHandler.addSection((JsDomEventListSection) event);
                break;
            case 14:
                result = listHandler.updateSection((JsDomEventListSection) event);
                break;
            case 15:
                result = listHandler.removeSection((JsDomEventListSection) event);
                break;
            case 16:
                result = listHandler.addCellData((JsDomEventListCellData) event);
                break;

            case 17:
                result = listHandler.updateCellData((JsDomEventListCellData) event);
                break;

            case 18:
                result = listHandler.removeCellData((JsDomEventListCellData) event);
                break;

            case 19:
                result = listHandler.sizeChange((JsDomEventListDataSizeChange) event);
                break;

            case 20:
                result = listHandler.setDataProperty((JsDomEventListDataProperty) event);
                break;

            case 21:
                result = listHandler.removeDataProperty((JsDomEventListDataProperty) event);
                break;

            case 22:
                result = listHandler.setDataAttribute((JsDomEventListDataAttribute) event);
                break;

            case 23:
                result = listHandler.removeDataAttribute((JsDomEventListDataAttribute) event);
                break;

            case 24:
                result = listHandler.addTemplate((JsDomEventListTemplateAdd) event);
                break;

            case 25:
                result = scrollHandler.initScroller((JsDomEventScrollerInit) event);
                break;

            case 26:
                result = frameHandler.initFrame((JsDomEventFrameInit) event);
                break;
            case 27:
                result = handleAnimationInit((JsDomEventAnimation) event);
                break;
            case 28:
                // Type 28 plays nothing; it only reports whether canPlayAnimation allows the
                // animation.
                result = canPlayAnimation((JsDomEventAnimation) event);
                break;
            case 29:
                result = handleAnimationStop((JsDomEventAnimation) event);
                break;
            case 30:
                result = handleAnimationPlay((JsDomEventAnimation) event);
                break;
            case 31:
                result = handleAnimationUpdate((JsDomEventAnimation) event);
                break;
            case 32:
                result = handleAnimationPause((JsDomEventAnimation) event);
                break;
            case 33:
                result = handleAnimationResume((JsDomEventAnimation) event);
                break;
            case 34:
                result = handleAnimationStart((JsDomEventAnimation) event);
                break;
            case 35:
                result = handleAnimationGroupStop((JsDomEventAnimationGroup) event);
                break;
            case 36:
                result = handleAnimationGroup((JsDomEventAnimationGroup) event);
                break;
            case 37:
                result = handleRelativeEnd((JsDomEventRelativeAnimation) event);
                break;
            case 38:
                result = handleRelativeStart((JsDomEventRelativeAnimation) event);
                break;
            case 39:
                result = handleRelativeRemove((JsDomEventRelativeAnimation) event);
                break;
            case 40:
                result = handleRelativeCancel((JsDomEventRelativeAnimation) event);
                break;
            case 41:
                result = scrollHandler.scrollIntoView(((JsDomEventScrollIntoView) event).nodeId, ((JsDomEventScrollIntoView) event).scrollIntoView);
                break;
            case 43:
            case 44:
                result = listHandler.setTemplateProperty((JsDomEventListTemplateProperty) event);
                break;
            case 45:
            case 46:
                result = listHandler.setTemplateAttribute((JsDomEventListTemplateAttribute) event);
                break;
            case 47:
                result = nodeHandler.handleSplash((JsDomEventSplash) event);
                break;
            case 48:
                // Clears the view through getView, which logs if the tree is destroyed, and
                // reports success either way.
                getView().clear();
                result = true;
                break;
            default:
                break;
        }
        // Only AjxContext instances are flushed; other context types skip this step even for
        // structural events.
        if (flush && this.context instanceof AjxContext) {
            ((AjxContext) context).flush();
        }
        AjxEngine.getTracer().trace(event.type + "_" + now + "-end");
        return result;
    }

    /**
     * Finds which registered list holds the cell and returns that list's view cast to
     * PullToRefreshList; the first list in key order that knows the node wins, and null comes back
     * when none does.
     */
    public PullToRefreshList findListView(ListCellNode node) {
        if (node == null) {
            return null;
        }

        PullToRefreshList result = null;
        long nodeId = node.getNodeId();
        int size = listNodes.size();
        for (int i = 0; i < size; ++i) {
            AjxNode listNode = (AjxNode) listNodes.valueAt(i);
            if (listNode instanceof ListComponent) {
                ListComponent listComponent = (ListComponent) listNode;
                AjxNode findNode = listComponent.findNode(nodeId);
                if (findNode != null) {
                    result = (PullToRefreshList) listNode.getView();
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * nodeMap answers first; on a miss each list component is asked in key order, so a node known
     * only to the second list is found on the second pass.
     */
    public AjxNode findNode(long nodeId) {
        AjxNode result = (AjxNode) nodeMap.get(nodeId, null);
        if (result != null) {
            return result;
        }

        int size = listNodes.size();
        for (int i = 0; i < size; ++i) {
            ListComponent component = (ListComponent) listNodes.valueAt(i);
            if (component != null) {
                result = component.findNode(nodeId);
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Same search as findNode's fallback, but it never consults nodeMap.
     */
    public AjxNode findFrameNode(long nodeId) {
        AjxNode result = null;
        int size = listNodes.size();
        for (int i = 0; i < size; ++i) {
            ListComponent component = (ListComponent) listNodes.valueAt(i);
            if (component != null) {
                result = component.findNode(nodeId);
                if (null != result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * List cells report their cell view rather than getView; an id no lookup finds yields null.
     */
    public View getViewOfNode(long nodeId) {
        AjxNode node = findNode(nodeId);
        if (node != null) {
            View view;
            if (node instanceof ListCellNode) {
                view = ((ListCellNode) node).getCellView();
            } else {
                view = node.getView();
            }
            return view;
        }
        return null;
    }

    public MiscHandler getMiscHandler() {
        return miscHandler;
    }

    public RelativeAnimationManager getRelativeAnimator() {
        return relativeAnimator;
    }

    public AjxNode getFocusNode() {
        return focusNode;
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    /**
     * Because of the -1 check, a nodeId of -1 never counts as focused.
     */
    public boolean isFocusNode(long nodeId) {
        if (focusNodeId == -1) {
            return false;
        } else if (focusNodeId == nodeId) {
            return true;
        }
        return false;
    }

    public final boolean handleRelativeStart(JsDomEventRelativeAnimation jsDomEventRelativeAnimation) {
        return relativeAnimator.startAnimation(this, jsDomEventRelativeAnimation);
    }

    /**
     * An end event adds the animation through addAnimation with this tree.
     */
    public final boolean handleRelativeEnd(JsDomEventRelativeAnimation jsDomEventRelativeAnimation) {
        return relativeAnimator.addAnimation(this, jsDomEventRelativeAnimation);
    }

    /**
     * Cancel removes by animation id alone, while the other relative calls also receive this tree.
     */
    public final boolean handleRelativeCancel(JsDomEventRelativeAnimation jsDomEventRelativeAnimation) {
        return relativeAnimator.removeAnimation(jsDomEventRelativeAnimation.animationId);
    }

    public final boolean handleRelativeRemove(JsDomEventRelativeAnimation jsDomEventRelativeAnimation) {
        return relativeAnimator.removeAnimationNode(this, jsDomEventRelativeAnimation);
    }

    /**
     * One scroller per node id; a later put for the same id replaces the earlier one.
     */
    public void putCallback(long nodeId, ScrollerComponent callback) {
        callbacks.put(nodeId, callback);
    }

    public void mapNode(long nodeId, ScrollerComponent callback) {
        putCallback(nodeId, callback);
    }

    public AjxNode lookupNode(long nodeId) {
        return findNode(nodeId);
    }

    public void registerNode(AjxNode node) {
        registerNodeTree(node);
    }

    /** A node's view joined the page: the node and its subtree can be found by id. */
    public void notifyViewAdded(AjxNode node) {
        registerNodeTree(node);
    }

    /**
     * Reverse of notifyViewAdded: the node and its subtree can no longer be found in nodeMap or
     * listNodes.
     */
    public void notifyViewRemoved(AjxNode node) {
        unregisterNodeTree(node);
    }

    public long getNodeId(View view) {
        return getNodeIdOfView(view);
    }

    public void setFocusNode(AjxNode focusNode) {
        this.focusNode = focusNode;
    }

    /**
     * Start passes the whole event without the context, unlike the other animation calls.
     */
    public final boolean handleAnimationStart(JsDomEventAnimation jsDomEventAnimation) {
        return animator.start(jsDomEventAnimation);
    }

    public final boolean handleAnimationPause(JsDomEventAnimation jsDomEventAnimation) {
        return animator.pause(jsDomEventAnimation.animationId, this.context);
    }

    public final boolean handleAnimationResume(JsDomEventAnimation jsDomEventAnimation) {
        return animator.resume(jsDomEventAnimation.animationId, this.context);
    }

    public final boolean handleAnimationPlay(JsDomEventAnimation jsDomEventAnimation) {
        return animator.play(jsDomEventAnimation.animationId, this.context);
    }

    public final boolean handleAnimationInit(JsDomEventAnimation jsDomEventAnimation) {
        return animator.init(jsDomEventAnimation, this.context);
    }

    public final boolean handleAnimationGroup(JsDomEventAnimationGroup jsDomEventAnimationGroup) {
        return animator.group(jsDomEventAnimationGroup, this.context);
    }

    public final boolean handleAnimationStop(JsDomEventAnimation jsDomEventAnimation) {
        return animator.stop(jsDomEventAnimation.animationId, this.context);
    }

    public final boolean handleAnimationUpdate(JsDomEventAnimation jsDomEventAnimation) {
        return animator.update(jsDomEventAnimation.animationId, this.context);
    }

    public final boolean handleAnimationGroupStop(JsDomEventAnimationGroup jsDomEventAnimationGroup) {
        return animator.groupStop(jsDomEventAnimationGroup, this.context);
    }

    /**
     * Looks only in nodeMap, so cells held by list components are not found here, unlike findNode.
     */
    public AjxNode findNodeById(long nodeId) {
        return (AjxNode) nodeMap.get(nodeId, null);
    }

    /**
     * Returns null when no scroller was stored for the id.
     */
    public ScrollerComponent getCallback(long nodeId) {
        return (ScrollerComponent) callbacks.get(nodeId, null);
    }

    public AnimationHandler getAnimator() {
        return animator;
    }

    public IAjxContext getContext() {
        return context;
    }

    public FrameHandler getFrameHandler() {
        return frameHandler;
    }

    public ScrollHandler getScrollHandler() {
        return scrollHandler;
    }

}
