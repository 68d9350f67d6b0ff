/*
 * Connects list change events from the JS DOM to a native pull-to-refresh list view. updateData
 * builds a CellDataManager from a JsDomList and installs a new ListAdapterImpl. bindContext
 * creates the view and attaches any manager that already exists, so data may arrive before or
 * after the view. Later cell, section, property, attribute and template events first change the
 * manager, or a node found through findNode, then tell the adapter which rows changed and call
 * notifyContentChanged on the list. Methods return false when the manager, the payload or the view
 * is missing, or when the manager reports that nothing changed.
 */
package ajx.view.node;

import app.ajx2.AjxSettings;
import app.ajx.view.ViewFactory;
import app.ajx.node.AjxNode;
import app.ajx.util.NumberUtils;

import com.autonavi.jni.ajx3.dom.JsAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventListCellData;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataProperty;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataSizeChange;
import com.autonavi.jni.ajx3.dom.JsDomEventListSection;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateAdd;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateProperty;
import com.autonavi.jni.ajx3.dom.JsDomList;
import com.autonavi.jni.ajx3.dom.JsDomListCellData;
import com.autonavi.jni.ajx3.dom.JsDomListSection;
import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.jni.ajx3.dom.JsDomProperty;
import com.autonavi.minimap.ajx3.widget.view.list.AjxListAdapter;
import com.autonavi.minimap.ajx3.widget.view.list.PullToRefreshList;

import listdata.CellDataManager;
import listdata.ListAdapterImpl;

import ajxcontext.IAjxContext;

public class ListComponent extends AjxNode {
    /**
     * Null until updateData runs; while it is null every event method returns false and
     * getCellHeight returns -1.0, and findNode can only use the DOM tree.
     */
    public CellDataManager cellManager = null;
    /**
     * Set only by the constructor; createView reads the column-count attribute only while this is
     * true, and clears it when the count ends up 1 or less.
     */
    public boolean useColumnCount = false;
    /**
     * Passed to the list view and to each new CellDataManager; updateData uses whatever value is
     * current, so a manager built before createView runs gets 1.
     */
    public int columnCount = 1;

    public ListComponent(JsDomNode jsDomNode) {
        super(jsDomNode);
    }

    public ListComponent(JsDomNode jsDomNode, boolean useColumn) {
        super(jsDomNode);
        this.useColumnCount = useColumn;
    }

    /**
     * Forwards every argument unchanged to the list view; the cast needs this.view to already be a
     * PullToRefreshList, so call it only after bindContext.
     */
    public void callListMethod(String str, int i, int i7, int i10, long j) {
        ((PullToRefreshList) this.view).scrollToCell(str, i, i7, i10, j);
    }

    /**
     * Replaces all list data. The context is stored even when list is null, and the new manager is
     * kept even when no view exists yet, so a later bindContext can attach it.
     */
    public boolean updateData(IAjxContext ajx, JsDomList list) {
        this.context = ajx;
        if(list == null) return false;

        if(AjxSettings.initialized) {
            StringBuilder v = new StringBuilder();
            v.append(" list updateData: ").append(this.getNodeId());
        }
        // 更新集合数据
        cellManager = new CellDataManager(list, this.columnCount);
        // 刷新view
        if (this.view == null) return false;

        // The view comes from createView as a PullToRefreshList, so this cast holds once
        // bindContext has run.
        PullToRefreshList listView = (PullToRefreshList) this.view;
        // Any exception while swapping adapters is swallowed and the method still returns true,
        // because cellManager was already replaced above.
        try {
            // Clearing the recycled view pool drops item views built for the old data before a new
            // adapter takes over.
            listView.getRefreshableView().getRecycledViewPool().clear();
            // A new adapter is built on every update rather than reusing the current one;
            // setAdapter comes before setDataManager, so the adapter is attached to the list
            // before it gets its data.
            ListAdapterImpl newAdapter = new ListAdapterImpl(context);
            newAdapter.setRecyclerView(listView.getRefreshableView());
            listView.setAdapter(newAdapter);
            newAdapter.setDataManager(cellManager);
        } catch (Exception e9) {
            // 设置adapter失败时忽略
        }
        return true;
    }

    @Override
    public void bindContext(IAjxContext ajx) {
        if(AjxSettings.initialized) {
            StringBuilder v = new StringBuilder();
            v.append("  list init view: ").append(this.getNodeId());
        }

        // A view that already exists ends the call here, so repeated binding neither rebuilds the
        // view nor replaces the stored context.
        if (this.view != null) return;

        this.context = ajx;
        createView(ajx);
        // Attaches data that updateData stored before the view existed.
        if (cellManager != null) {
            PullToRefreshList listView = (PullToRefreshList) this.view;
            AjxListAdapter adapter = listView.getAdapter();
            listView.getRefreshableView().getRecycledViewPool().clear();
            // Reuses the list's adapter when it is already a ListAdapterImpl; otherwise a new one
            // bound to ajx is installed before it receives the manager.
            if (adapter instanceof ListAdapterImpl) {
                ListAdapterImpl newAdapter = (ListAdapterImpl) adapter;
                newAdapter.setRecyclerView(listView.getRefreshableView());
                newAdapter.setDataManager(cellManager);
            } else {
                ListAdapterImpl newAdapter = new ListAdapterImpl(ajx);
                newAdapter.setRecyclerView(listView.getRefreshableView());
                listView.setAdapter(newAdapter);
                newAdapter.setDataManager(cellManager);
            }
        }
    }

    @Override
    public void createView(IAjxContext ajx) {
        PullToRefreshList listView;
        // Reset on each call, so a recreated view does not keep a count read from an earlier
        // attribute.
        this.columnCount = 1;
        if(useColumnCount){
            Object obj = this.getAttribute("column-count");
            if (obj instanceof String) {
                // Example: a column-count of "3" gives 3 columns; a string that converts to 0 or
                // less, or a value that is not a String, leaves the count at 1.
                int num = NumberUtils.toInt((String) obj);
                if (num > 0) this.columnCount = num;
            }
        }
        // A count of 1 or less turns column mode off, so useColumnCount stays true only when at
        // least two columns were found.
        if(this.columnCount<=1){
            this.columnCount = 1;
            this.useColumnCount = false;
        }
        listView = new PullToRefreshList(ajx, columnCount);
        // With splitting disabled, the list does not split one touch stream across several child
        // views.
        listView.setMotionEventSplittingEnabled(false);
        ViewFactory.bindListeners(ajx, listView);
        this.view = listView;
    }

    // 更新一个cell单元
    public boolean updateCell(JsDomEventListCellData cellData) {
        // The guard needs the manager, the cell payload and the view; if any is missing, nothing
        // is changed and false is returned.
        if (cellManager != null && cellData.cellData != null && this.view != null) {
            // The manager gives back the row position it changed, or INVALID_POSITION, in which
            // case the method falls through to false.
            int changePosition = cellManager.updateCell(cellData.cellData);
            if (changePosition != CellDataManager.INVALID_POSITION) {
                // 更新显示
                if (!(this.view instanceof PullToRefreshList)) {
                    // A view that is not a list, or a list with no adapter, still returns true,
                    // because the manager already holds the new data.
                    return true;
                }
                PullToRefreshList listView = (PullToRefreshList) this.view;
                AjxListAdapter adapter = listView.getAdapter();
                if (adapter == null) {
                    return true;
                }
                // prepareDataChange is called before each adapter notify in this class, except in
                // the two template methods.
                adapter.prepareDataChange();
                // 首个位置变化时刷新全部
                if (changePosition == 0 || cellData.cellData.getDataIndex() == 0) {
                    // A change at row 0, or a cell whose data index is 0, reloads every row; for
                    // example, data index 0 landing at row 5 still causes a full reload.
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other row is reported to the adapter as an insertion at changePosition.
                    adapter.notifyItemInserted(changePosition);
                }
                // The list itself is told its content changed after the adapter notify.
                listView.notifyContentChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike updateCell, this needs neither the view nor the cell data; the cell is found by
     * sectionIndex and dataIndex alone.
     */
    public boolean removeCell(JsDomEventListCellData cellData) {
        if (cellManager == null) return false;

        // Example: sectionIndex 1 and dataIndex 2 ask the manager for that cell; the position it
        // returns goes to notifyItemRemoved, and INVALID_POSITION makes the method return false.
        int position = cellManager.removeCell(cellData.sectionIndex, cellData.dataIndex);
        if (position != CellDataManager.INVALID_POSITION) {
            if (!(this.view instanceof PullToRefreshList)) {
                return true;
            }
            PullToRefreshList listView = (PullToRefreshList) this.view;
            AjxListAdapter adapter = listView.getAdapter();
            if (adapter == null) {
                return true;
            }
            adapter.prepareDataChange();
            adapter.notifyItemRemoved(position);
            listView.notifyContentChanged();
            return true;
        }
        return false;
    }

    public boolean removeCellByData(JsDomEventListCellData cellData) {
        if (cellManager == null || cellData.cellData == null || this.view == null) return false;

        // Here the manager locates the cell by its data, not by indexes, and the returned position
        // is passed to notifyItemChanged.
        int position = cellManager.removeCellByData(cellData.cellData);
        if (position != CellDataManager.INVALID_POSITION) {
            if (!(this.view instanceof PullToRefreshList)) return true;

            PullToRefreshList listView = (PullToRefreshList) this.view;
            AjxListAdapter adapter = listView.getAdapter();
            if (adapter == null) return true;

            adapter.prepareDataChange();
            adapter.notifyItemChanged(position);
            listView.notifyContentChanged();
            return true;
        }
        return false;
    }

    /**
     * Copies a size change onto the live node. The event's node is turned into a temporary
     * AjxNode, whose id is used to find the node already held by the DOM tree or the manager.
     */
    public boolean updateNodeLayout(JsDomEventListDataSizeChange sizeChange) {
        if (cellManager == null || sizeChange.node == null || this.view == null) return false;

        AjxNode dataNode = sizeChange.node.createAjxNode();

        AjxNode node = findNode(dataNode.getNodeId());
        if (node != null) {
            // Left, top, width and height are all copied from the temporary node before its style
            // data is applied to the live node's view.
            node.setLayoutFloatWithFlags("left",
                    dataNode.getLeft(), true, true, false, false);
            node.setLayoutFloatWithFlags("top",
                    dataNode.getTop(), true, true, false, false);
            node.setLayoutFloatWithFlags("width",
                    dataNode.getWidth(), true, true, false, false);
            node.setLayoutFloatWithFlags("height",
                    dataNode.getHeight(), true, true, false, false);
            node.applyStyleDataToView(dataNode.getNodeData(), 0);
            if (!(this.view instanceof PullToRefreshList)) {
                return true;
            }
            PullToRefreshList listView = (PullToRefreshList) this.view;
            AjxListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                // The refresh flag is read from the node that was updated, not from the temporary
                // node.
                if (!node.pendingRefresh) return true;

                adapter.prepareDataChange();
                // No row position is worked out for this node, so the whole data set is reloaded.
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        // False only when neither the DOM tree nor the manager knows the id.
        return false;
    }

    /**
     * Passes j to the manager unchanged; returns -1.0 while no manager exists.
     */
    public float getCellHeight(long j) {
        if (cellManager != null) {
            return this.cellManager.getCellHeight(j);
        }
        return -1.0f;
    }

    /**
     * Applies one property change to a node inside the list. For key 1056964655 on a ListCellNode
     * built from data, the value is read as an Integer position and the manager moves the cell;
     * every other property goes through setStyleProperty.
     */
    public boolean setNodeProperty(JsDomEventListDataProperty nodeProperty) {
        if (cellManager != null && nodeProperty.prop != null && this.view != null) {
            AjxNode dataNode = findNode(nodeProperty.nodeId);
            if (dataNode != null) {
                int type = nodeProperty.prop.type;
                int key = nodeProperty.prop.key;
                // The Integer cast below is reached only for this key, with a non-null value, on a
                // ListCellNode.
                if (key == 1056964655 && nodeProperty.prop.value != null && dataNode instanceof ListCellNode) {
                    ListCellNode cellNode = (ListCellNode) dataNode;
                    if (cellNode.fromData) {
                        int position = ((Integer) nodeProperty.prop.value).intValue();
                        // The old value is read before putPropertyFrom overwrites it, so the
                        // manager gets both the old and the new position; -1 is the default when
                        // the node has none.
                        int originPosition = dataNode.getIntProperty(1056964655, -1, 0);
                        dataNode.putPropertyFrom(nodeProperty.prop, true);
                        // 更新cellManager
                        int changePosition = this.cellManager.changeCellNode(cellNode, originPosition, position);
                        if (changePosition != CellDataManager.INVALID_POSITION) {
                            if (!(this.view instanceof PullToRefreshList)) {
                                return true;
                            }
                            PullToRefreshList listView = (PullToRefreshList) this.view;
                            AjxListAdapter adapter = listView.getAdapter();
                            if (adapter == null) {
                                return true;
                            }
                            // A new value equal to 1056964729 is reported as a removed row; any
                            // other value is reported as an insertion at changePosition.
                            if (position == 1056964729) {
                                adapter.notifyItemRemoved(changePosition);
                            } else {
                                adapter.notifyItemInserted(changePosition);
                            }
                            listView.notifyContentChanged();
                        }
                    } else {
                        // A ListCellNode not built from data takes the value as an ordinary style
                        // property.
                        dataNode.setStyleProperty(type, key, nodeProperty.prop.value, true, true, false, false);
                    }
                } else {
                    dataNode.setStyleProperty(type, key, nodeProperty.prop.value, true, true, false, false);
                }
                // Reached after the key branch too, so a moved cell may also get the general
                // refresh when pendingRefresh is set.
                if (!(this.view instanceof PullToRefreshList)) {
                    return true;
                }
                PullToRefreshList listView = (PullToRefreshList) this.view;
                AjxListAdapter adapter = listView.getAdapter();
                if (adapter != null) {
                    // The full reload runs only when the change left pendingRefresh set on the
                    // node.
                    if (!dataNode.pendingRefresh) return true;

                    adapter.prepareDataChange();
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a property from a list node. For key 1056964655 with a value, on a data-backed
     * ListCellNode, the event's value is put back and the manager moves the cell as in
     * setNodeProperty; other keys are cleared by setting the style property to null.
     */
    public boolean removeNodeProperty(JsDomEventListDataProperty nodeProperty) {
        if (cellManager != null && nodeProperty.prop != null && this.view != null) {
            AjxNode dataNode = findNode(nodeProperty.nodeId);
            if (dataNode != null) {
                JsDomProperty property = nodeProperty.prop;
                // The original position is read before the property goes.
                int originPosition = dataNode.getIntProperty(1056964655, -1, 0);
                dataNode.removeProperty(property.type, property.key);
                int type = property.type;
                int key = property.key;
                if (key == 1056964655 && property.value != null && dataNode instanceof ListCellNode) {
                    ListCellNode cellNode = (ListCellNode) dataNode;
                    if (cellNode.fromData) {
                        // The new position comes from the removal event's own value, not from
                        // anything left on the node.
                        int position = ((Integer) nodeProperty.prop.value).intValue();
                        dataNode.putPropertyFrom(nodeProperty.prop, true);
                        // 更新cellManager
                        int changePosition = this.cellManager.changeCellNode(cellNode, originPosition, position);
                        if (changePosition != CellDataManager.INVALID_POSITION) {
                            if (!(this.view instanceof PullToRefreshList)) {
                                return true;
                            }
                            PullToRefreshList listView = (PullToRefreshList) this.view;
                            AjxListAdapter adapter = listView.getAdapter();
                            if (adapter == null) {
                                return true;
                            }
                            if (position == 1056964729) {
                                adapter.notifyItemRemoved(changePosition);
                            } else {
                                adapter.notifyItemInserted(changePosition);
                            }
                            listView.notifyContentChanged();
                        }
                    } else {
                        dataNode.setStyleProperty(type, key, null, true, true, false, false);
                    }
                } else {
                    dataNode.setStyleProperty(type, key, null, true, true, false, false);
                }
                if (!(this.view instanceof PullToRefreshList)) {
                    return true;
                }
                PullToRefreshList listView = (PullToRefreshList) this.view;
                AjxListAdapter adapter = listView.getAdapter();
                if (adapter != null) {
                    // As in setNodeProperty, only a node with pendingRefresh set causes a full
                    // reload.
                    if (!dataNode.pendingRefresh) {
                        return true;
                    }
                    adapter.prepareDataChange();
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Puts the event's cell data into the event's section and lets the manager apply it at
     * sectionIndex. The adapter, or null when the view is not a list, is handed to the manager.
     */
    public boolean updateSection(JsDomEventListSection sectionData) {
        if (cellManager != null && sectionData.sectionData != null && this.view != null) {
            int position = sectionData.sectionIndex;
            JsDomListSection section = sectionData.section;
            JsDomListCellData[] cells = sectionData.sectionData.getCellData();
            AjxListAdapter adapter = null;
            // A missing section fails the call before any state changes.
            if(section==null) return false;

            section.setCells(cells);
            if (this.view instanceof PullToRefreshList) {
                adapter = ((PullToRefreshList) this.view).getAdapter();
            }
            // True needs both a change applied by the manager and an adapter; with no adapter this
            // returns false even though the manager may have changed.
            if (this.cellManager.updateSection(position, section, adapter)) {
                if (adapter != null) {
                    adapter.prepareDataChange();
                    ((PullToRefreshList) this.view).notifyContentChanged();
                    return true;
                }
                return false;
            }

        }
        return false;
    }

    /**
     * Same flow as updateSection, but the manager replaces the section at sectionIndex instead of
     * updating it.
     */
    public boolean replaceSection(JsDomEventListSection sectionData) {
        if (cellManager != null && sectionData.sectionData != null && this.view != null) {
            int position = sectionData.sectionIndex;
            JsDomListSection section = sectionData.section;
            JsDomListCellData[] cells = sectionData.sectionData.getCellData();
            AjxListAdapter adapter = null;
            if(section==null) return false;
            section.setCells(cells);
            if (this.view instanceof PullToRefreshList) {
                adapter = ((PullToRefreshList) this.view).getAdapter();
            }
            if (this.cellManager.replaceSection(position,section, adapter)) {
                if (adapter != null) {
                    adapter.prepareDataChange();
                    ((PullToRefreshList) this.view).notifyContentChanged();
                    return true;
                }
                return false;
            }

        }
        return false;
    }

    /**
     * Needs only the section index from the event; the manager removes that section and true again
     * needs an adapter.
     */
    public boolean removeSection(JsDomEventListSection sectionData) {
        if (cellManager != null && this.view != null) {
            int position = sectionData.sectionIndex;
            AjxListAdapter adapter = null;
            if (this.view instanceof PullToRefreshList) {
                adapter = ((PullToRefreshList) this.view).getAdapter();
            }
            if (this.cellManager.removeSection(position, adapter)) {
                if (adapter != null) {
                    adapter.prepareDataChange();
                    ((PullToRefreshList) this.view).notifyContentChanged();
                    return true;
                }
                return false;
            }

        }
        return false;
    }

    /**
     * Sets an attribute on a list node found by id. An attribute with a null key changes nothing
     * but still returns true.
     */
    public boolean setCellAttribute(JsDomEventListDataAttribute attribute) {
        if (cellManager == null || attribute.attr == null || this.view == null) return false;

        AjxNode node = findNode(attribute.nodeId);
        if (node != null) {
            JsAttribute attr = attribute.attr;
            if (attr.key != null) {
                node.setAttribute(attr.key, attr.value, true, true, false, false);

                if (!(this.view instanceof PullToRefreshList)) return true;

                PullToRefreshList listView = (PullToRefreshList) this.view;
                AjxListAdapter adapter = listView.getAdapter();
                if (adapter != null) {
                    // Only a node with pendingRefresh set causes a full reload.
                    if (!node.pendingRefresh) return true;

                    adapter.prepareDataChange();
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The attribute is removed, then set to null through the same setAttribute path that
     * setCellAttribute uses for values.
     */
    public boolean removeCellAttribute(JsDomEventListDataAttribute sttribute) {
        if (cellManager == null || sttribute.attr == null || this.view == null) return false;

        AjxNode node = findNode(sttribute.nodeId);
        if (node != null) {
            JsAttribute attr = sttribute.attr;
            if (attr.key != null) {
                node.removeAttribute(attr.key);
                node.setAttribute(attr.key, null, true, true, false, false);

                if (!(this.view instanceof PullToRefreshList)) return true;

                PullToRefreshList listView = (PullToRefreshList) this.view;
                AjxListAdapter adapter = listView.getAdapter();
                if (adapter != null) {
                    if (!node.pendingRefresh) return true;
                    adapter.prepareDataChange();
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Converts the event's node into an AjxNode and hands it to the manager as a template; returns
     * false when there is no manager or no node.
     */
    public boolean addTemplate(JsDomEventListTemplateAdd jsDomEventListTemplateAdd) {
        if(cellManager == null) return false;

        if (jsDomEventListTemplateAdd.node != null) {
            cellManager.addTemplate(jsDomEventListTemplateAdd.node.createAjxNode());
            return true;
        }
        return false;
    }

    /**
     * The manager applies the attribute by template id and node id. The adapter is then told every
     * row changed, with no prepareDataChange first. False is returned when the view is not a
     * PullToRefreshList, even though the manager was updated.
     */
    public boolean setTemplateAttribute(JsDomEventListTemplateAttribute jsDomEventListTemplateAttribute) {
        if(cellManager == null) return false;
        cellManager.setTemplateAttribute(jsDomEventListTemplateAttribute.templateId, jsDomEventListTemplateAttribute.nodeId, jsDomEventListTemplateAttribute.attr);
        // 模板属性更新影响使用它的cell
        if (this.view instanceof PullToRefreshList) {
            AjxListAdapter adapter = ((PullToRefreshList) this.view).getAdapter();
            if (adapter == null) {
                return true;
            }
            adapter.notifyDataSetChanged();
            ((PullToRefreshList) this.view).notifyContentChanged();
            return true;
        }
        return false;
    }

    /**
     * Same flow as setTemplateAttribute, but for a template property.
     */
    public boolean setTemplateProperty(JsDomEventListTemplateProperty jsDomEventListTemplateProperty) {
        if(cellManager==null) return false;
        cellManager.setTemplateProperty(jsDomEventListTemplateProperty.templateId, jsDomEventListTemplateProperty.nodeId, jsDomEventListTemplateProperty.prop);
        // 模板属性更新影响使用它的cell
        if (this.view instanceof PullToRefreshList) {
            AjxListAdapter adapter = ((PullToRefreshList) this.view).getAdapter();
            if (adapter == null) {
                return true;
            }
            adapter.notifyDataSetChanged();
            ((PullToRefreshList) this.view).notifyContentChanged();
            return true;
        }
        return false;
    }

    /**
     * Searches the context's DOM tree first and falls back to the manager, so ids the tree does
     * not know can still resolve through the cell data. Returns null when neither finds the id.
     */
    public AjxNode findNode(long nodeId) {
        AjxNode node = null;
        if (this.context != null) {
            node = this.context.getDomTree().findNodeById(nodeId);
        }
        if (node == null && cellManager != null) {
            node = cellManager.findNode(nodeId);
        }
        return node;
    }
}
