/*
 * A tree of list-cell nodes built from list data, where each cell may later be given a view in
 * cellView. Writes to attributes, layout and style are sent to cellView when it is an
 * AjxWidgetView and are stored on the node otherwise. ensureChildrenLoaded builds the ListCellNode
 * subtree lazily from the DOM children, with the node kind fixed by which constructor ran. The
 * replaceScroller methods swap a cell's scroller for a pager or a horizontal scroller, chosen by
 * attributes, and make the new view the cellView. setParentNode marks a cell as bound, while
 * bindContext does nothing.
 */
package ajx.view.node;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.autonavi.jni.ajx3.dom.JsDomListCellData;
import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.autonavi.minimap.ajx3.widget.view.HorizontalScroller;
import com.autonavi.minimap.ajx3.widget.view.Scroller;
import com.autonavi.minimap.ajx3.widget.view.viewpager.AjxViewPager;

import java.util.LinkedList;
import java.util.List;

import app.ajx.node.AjxNode;
import app.ajx.node.DomNodeInfo;
import listdata.CellDataManager;
import ajxcontext.IAjxContext;

/**
 * List cell node that can exist without a widget view. While cellView holds no AjxWidgetView,
 * attribute, layout and style writes are stored on the node itself.
 */
public class ListCellNode extends app.ajx.node.ContainerNode {
    //0: unbinding, 1: binding
    public int viewState = 0;
    /**
     * The target for routed writes; it is set by setView and by the scroller replacements, and
     * cleared by clearView.
     */
    public View cellView = null;
    /**
     * One-shot flag read and set by markAppeared.
     */
    public boolean hasAppeared = false;
    public float cellWidth;
    /**
     * When set, a replaced scroller component is initialised from this node.
     */
    public app.ajx.node.ContainerNode parentNode = null;

    /**
     * Both data constructors delegate with a null parent, which sets nodeType from the argument's
     * type, and then record the data source and cell index.
     */
    public ListCellNode(JsDomNode domNode, CellDataManager.DataSource dataSource, int cellIndex) {
        this(null, domNode);
        fromData = true;
        this.dataSource = dataSource;
        dataIndex = cellIndex;
    }

    public ListCellNode(JsDomListCellData domNode, CellDataManager.DataSource dataSource, int cellIndex) {
        this(null, domNode);
        fromData = true;
        this.dataSource = dataSource;
        dataIndex = cellIndex;
    }

    /**
     * Acts only when the viewtype attribute is the string "viewpager"; otherwise it returns null.
     * Unlike replaceScroller, it does not check isUnbound, and it takes the index from the
     * scroller node's view index.
     */
    public View replaceScrollerWithPager(IAjxContext context, HorizontalScroller horizontalScroller,
                                         ScrollerComponent scrollerComponent) {
        Object viewTypeValue = getAttribute("viewtype");
        if ((viewTypeValue instanceof String) && (
                TextUtils.equals("viewpager", (String) viewTypeValue)
        )) {
            ViewParent parent = horizontalScroller.getParent();
            if (parent == null) {
                return null;
            }
            AjxViewPager ajxViewPager =
                    (AjxViewPager) scrollerComponent.reCreateView(context, 3);
            ViewGroup parentGroup = (ViewGroup) parent;
            int index = getViewIndex(horizontalScroller.getProperty().getNode());
            scrollerComponent.attachViewAt(parentGroup, index);
            ajxViewPager.bind(this);
            parentGroup.removeView(horizontalScroller);
            if (parentNode != null) {
                scrollerComponent.initDataByListCell(parentNode);
            }
            // The replacement becomes cellView, so later attribute, layout and style writes go to it.
            setView(ajxViewPager);
            return ajxViewPager;
        }
        return null;
    }

    public View replaceScroller(IAjxContext context, Scroller scroller,
                                ScrollerComponent scrollerComponent) {
        // Unbound cells (viewState 0) never replace their scroller.
        if (isUnbound()) {
            return null;
        }
        Object viewTypeValue = getAttribute("viewtype");
        // The viewpager check takes priority over the orientation check below.
        if (TextUtils.equals("viewpager", (String) viewTypeValue)) {
            ViewParent parent = scroller.getParent();
            if (parent == null) {
                return null;
            }
            AjxViewPager ajxViewPager = (AjxViewPager) scrollerComponent.reCreateView(context, 3);
            ViewGroup parentGroup = (ViewGroup) parent;
            int index = parentGroup.indexOfChild(scroller);
            scrollerComponent.attachViewAt(parentGroup, index);
            ajxViewPager.bind(this);
            parentGroup.removeView(scroller);
            if (parentNode != null) {
                scrollerComponent.initDataByListCell(parentNode);
            }
            setView(ajxViewPager);
            return ajxViewPager;
        }

        Object v1 = getProperty(1056964686, 0);
        Object v2 = getAttribute("orientation");
        // Either the property or the orientation attribute matching the same constant selects a
        // horizontal scroller, which is rebuilt with reCreateView(context, 2) and swapped in the
        // same way as the pager.
        if ((v1 instanceof Integer && 1056964744 == ((Integer) v1).intValue())
                ||
                (v2 instanceof Integer && 1056964744 == ((Integer) v2).intValue())) {
            ViewParent parent = scroller.getParent();
            if (parent == null) {
                return null;
            }
            HorizontalScroller horizontalScroller =
                    (HorizontalScroller) scrollerComponent.reCreateView(context, 2);
            ViewGroup parentGroup = (ViewGroup) parent;
            int index = parentGroup.indexOfChild(scroller);
            scrollerComponent.attachViewAt(parentGroup, index);
            horizontalScroller.bind(this);
            parentGroup.removeView(scroller);
            if (parentNode != null) {
                scrollerComponent.initDataByListCell(parentNode);
            }
            setView(horizontalScroller);
            return horizontalScroller;
        }
        return null;
    }

    @Override
    public void bindContext(IAjxContext context) {

    }

    /**
     * Returns false for nodes not built from data. Otherwise the cell is ready unless the int
     * property equals the one constant tested; an unset property falls back to -1 and so counts as
     * ready.
     */
    public boolean isDataCellReady() {
        if (this.fromData == false) {
            return false;
        }
        int intProperty = getIntProperty(1056964655, -1, 0);
        return 1056964729 != intProperty;
    }

    /**
     * Makes copyPropsFrom one-shot. It is set only after the null check, so a call with a null
     * source does not use up the copy.
     */
    public boolean propsCopied;

    /**
     * Fills in only entries this node lacks, so its own values win. For example, if this node has
     * color red and the source has color blue and size 12, red is kept and size 12 is added.
     * Attributes count as missing when the key is absent; properties and pseudo-properties count
     * as missing when their value is null.
     */
    public void copyPropsFrom(AjxNode srcNode) {
        if (propsCopied) {
            return;
        }
        if (srcNode == null) {
            return;
        }
        propsCopied = true;
        List<String> srcAttrKeys = srcNode.getAttributeKeys();
        if (srcAttrKeys != null && srcAttrKeys.size() > 0) {
            if (attributes == null) {
                ensureAttributesLoaded();
            }
            for (String key : srcAttrKeys) {
                if (!attributes.containsKey(key)) {
                    attributes.put(key, srcNode.getAttribute(key));
                }
            }
        }
        // copy properties
        SparseArray<Object> srcProps = srcNode.getProperties();
        if (srcProps != null) {
            int count = srcProps.size();
            if (count > 0) {
                if (properties == null) {
                    ensurePropertiesLoaded();
                }

                for (int i = 0; i < count; i++) {
                    int key = srcProps.keyAt(i);
                    if (properties.get(key) == null) {
                        properties.put(key, srcProps.get(key));
                        // Copied keys go into propertyKeys for both plain properties and
                        // pseudo-properties.
                        propertyKeys.add(key);
                    }
                }
            }
        }
        // copy pseudoProps
        SparseArray<Object> srcPseudoProps = srcNode.getPseudoProperties();
        if (srcPseudoProps != null) {
            int count = srcPseudoProps.size();
            if (count > 0) {
                if (pseudoProperties == null) {
                    ensurePropertiesLoaded();
                }
                for (int i = 0; i < count; i++) {
                    int key = srcPseudoProps.keyAt(i);
                    if (pseudoProperties.get(key) == null) {
                        pseudoProperties.put(key, srcPseudoProps.get(key));
                        propertyKeys.add(key);
                    }
                }
            }
        }
    }

    public boolean fromData = false;
    public CellDataManager.DataSource dataSource = null;
    public boolean pending;
    public int dataIndex;

    /**
     * This is the only place shown that sets viewState to 1, which marks the cell as bound.
     */
    public void setParentNode(app.ajx.node.ContainerNode parentNode) {
        this.parentNode = parentNode;
        viewState = 1;
    }

    public void clearView() {
        // Only cellView is dropped. viewState, and therefore isUnbound, stays as it was.
        cellView = null;
    }

    public View getCellView() {
        return cellView;
    }

    public void setView(View view) {
        this.cellView = view;
    }

    // true if appear action should be triggered;
    public boolean markAppeared() {
        // The first call returns whether an "appeared" listener exists, and every later call
        // returns false; for example, with a listener present, the first call returns true and the
        // second returns false.
        if (hasAppeared) {
            return false;
        } else {
            hasAppeared = true;
            return hasEventListener("appeared");
        }
    }

    @Override
    public void setAttribute(String key, Object value,
                              boolean async, boolean sync, boolean force, boolean appended) {
        View v = getCellView();
        // Without a widget view, the async, sync, force and appended flags are dropped and the
        // value is stored on the node with a true flag.
        if (v instanceof AjxWidgetView) {
            AjxWidgetView view = (AjxWidgetView) v;
            view.setAttribute(key, value, async, sync, force, appended);
        } else {
            putAttributeValue(key, value, true);
        }
    }

    @Override
    public void setLayoutFloatWithFlags(String key, float value, boolean async,
                                        boolean sync, boolean force, boolean appended) {
        // Same routing as setAttribute, applied to layout sizes.
        View v = getCellView();
        if (v instanceof AjxWidgetView) {
            AjxWidgetView view = (AjxWidgetView) v;
            view.setSize(key, value, async, sync, force, appended);
        } else {
            setLayoutFloat(key, value, true);
        }
    }

    @Override
    public void setStyleProperty(int prop, int pseudo, Object value,
                                 boolean async, boolean sync, boolean force, boolean appended) {
        // Same routing as setAttribute, applied to style properties.
        View v = getCellView();
        if (v instanceof AjxWidgetView) {
            AjxWidgetView view = (AjxWidgetView) v;
            view.setStyle(prop, pseudo, value, async, sync, force, appended);
        } else {
            putPropertyWithFlag(prop, pseudo, value, true);
        }
    }

    @Override
    public void syncViewProperties() {
        View v = getCellView();
        // Without a widget view there is nothing to sync; the stored values stay on the node.
        if (v instanceof AjxWidgetView) {
            AjxWidgetView view = (AjxWidgetView) v;
            view.updateDiffProperty();
        }
    }

    @Override
    public void ensureChildrenLoaded() {
        // Children are built only once. If the DOM returns no children, children stays null and a
        // later call tries again.
        if (children != null) {
            return;
        }
        if (nodeType == NodeType.NODE_CELLDATA) {
            // For cell data the DOM children are cast to JsDomListCellData[]; null entries are
            // skipped, so the list can be shorter than the array.
            JsDomListCellData[] cellData = (JsDomListCellData[]) domNode.getChildren();
            if (cellData != null) {
                int count = cellData.length;
                children = new LinkedList<>();
                for (int iChild = 0; iChild < count; iChild++) {
                    JsDomListCellData childData = cellData[iChild];
                    if (childData != null) {
                        ListCellNode child = new ListCellNode(this, childData);
                        children.add(child);
                    }
                }
            }
        } else if (nodeType == NodeType.NODE_CELL) {
            DomNodeInfo[] cellNodeList = domNode.getChildren();
            if (cellNodeList != null) {
                int count = cellNodeList.length;
                children = new LinkedList<>();
                for (int iChild = 0; iChild < count; iChild++) {
                    DomNodeInfo childData = cellNodeList[iChild];
                    if (childData != null) {
                        ListCellNode child = new ListCellNode(this, (JsDomNode) childData);
                        children.add(child);
                    }
                }
            }
        }
    }

    /**
     * Only setParentNode changes viewState in the code shown; clearView leaves it as it was.
     */
    public boolean isUnbound() {
        return viewState == 0;
    }

    public int nodeType;
    public long cellNodeId;

    /**
     * Builds a subtree node for a plain DOM node, so nodeId and cellNodeId both come from the
     * node's id.
     */
    public ListCellNode(ListCellNode parent, JsDomNode node) {
        this.parent = parent;
        domNode = node;
        nodeType = NodeType.NODE_CELL;
        nodeId = node.id();
        cellNodeId = node.id();
    }

    /**
     * For cell data, nodeId and cellNodeId are read separately from the data object.
     */
    public ListCellNode(ListCellNode parent, JsDomListCellData node) {
        this.parent = parent;
        domNode = node;
        nodeType = NodeType.NODE_CELLDATA;
        nodeId = node.getNodeId();

        cellNodeId = node.getCellNodeId();
    }

    public long getCellNodeId() {
        return cellNodeId;
    }

    /**
     * Records which DOM child type ensureChildrenLoaded should expect for this node.
     */
    private static class NodeType {
        // children are JsDomNode
        private static final int NODE_CELL = 1;
        // children are JsDomListCellData
        private static final int NODE_CELLDATA = 0;
    }
}
