package handler;

import android.util.LongSparseArray;

import com.autonavi.jni.ajx3.dom.JsDomEventListCellData;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataProperty;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataSizeChange;
import com.autonavi.jni.ajx3.dom.JsDomEventListInit;
import com.autonavi.jni.ajx3.dom.JsDomEventListSection;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateAdd;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateProperty;

import ajx.view.node.ListComponent;
import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;

/**
 * Hands the list events to their list node: those that name the list by its id, and those that
 * name an element of a cell (or of a template) to the list that holds it.
 */
public class ListHandler {
    private final IAjxContext context;

    public ListHandler(IAjxContext context) {
        this.context = context;
    }

    private ListComponent list(long listId) {
        AjxNode node = context.getDomTree().findNode(listId);
        return node instanceof ListComponent ? (ListComponent) node : null;
    }

    /** The list whose cells (or templates, when template is true) hold the node. */
    private ListComponent holder(long nodeId, boolean template) {
        LongSparseArray<?> lists = context.getDomTree().listNodes;
        for (int i = 0; i < lists.size(); i++) {
            ListComponent list = (ListComponent) lists.valueAt(i);
            if (list.cellManager != null && (template ? list.cellManager.findTemplateNode(nodeId) != null
                    : list.findNode(nodeId) != null)) {
                return list;
            }
        }
        return null;
    }

    public boolean initList(JsDomEventListInit event) {
        ListComponent list = list(event.nodeId);
        return list != null && list.updateData(context, event.list);
    }

    /** A section at the end of the list is added; one within it is given its new cells. */
    public boolean addSection(JsDomEventListSection event) {
        ListComponent list = list(event.nodeId);
        return list != null && list.updateSection(event);
    }

    public boolean updateSection(JsDomEventListSection event) {
        ListComponent list = list(event.nodeId);
        return list != null && list.updateSection(event);
    }

    public boolean removeSection(JsDomEventListSection event) {
        ListComponent list = list(event.nodeId);
        return list != null && list.removeSection(event);
    }

    public boolean addCellData(JsDomEventListCellData event) {
        ListComponent list = list(event.nodeId);
        return list != null && list.updateCell(event);
    }

    /** The cell at the event's section and index is taken out, and the new data put in its place. */
    public boolean updateCellData(JsDomEventListCellData event) {
        ListComponent list = list(event.nodeId);
        if (list == null) {
            return false;
        }
        list.removeCell(event);
        return list.updateCell(event);
    }

    /** Data inside a cell goes by its data; a whole cell by its section and index. */
    public boolean removeCellData(JsDomEventListCellData event) {
        ListComponent list = list(event.nodeId);
        if (list == null) {
            return false;
        }
        return event.cellData != null ? list.removeCellByData(event) : list.removeCell(event);
    }

    public boolean sizeChange(JsDomEventListDataSizeChange event) {
        ListComponent list = event.node == null ? null : holder(event.node.id(), false);
        return list != null && list.updateNodeLayout(event);
    }

    public boolean setDataProperty(JsDomEventListDataProperty event) {
        ListComponent list = holder(event.nodeId, false);
        return list != null && list.setNodeProperty(event);
    }

    public boolean removeDataProperty(JsDomEventListDataProperty event) {
        ListComponent list = holder(event.nodeId, false);
        return list != null && list.removeNodeProperty(event);
    }

    public boolean setDataAttribute(JsDomEventListDataAttribute event) {
        ListComponent list = holder(event.nodeId, false);
        return list != null && list.setCellAttribute(event);
    }

    public boolean removeDataAttribute(JsDomEventListDataAttribute event) {
        ListComponent list = holder(event.nodeId, false);
        return list != null && list.removeCellAttribute(event);
    }

    public boolean addTemplate(JsDomEventListTemplateAdd event) {
        ListComponent list = list(event.listId);
        return list != null && list.addTemplate(event);
    }

    public boolean setTemplateProperty(JsDomEventListTemplateProperty event) {
        ListComponent list = holder(event.templateId, true);
        return list != null && list.setTemplateProperty(event);
    }

    public boolean setTemplateAttribute(JsDomEventListTemplateAttribute event) {
        ListComponent list = holder(event.templateId, true);
        return list != null && list.setTemplateAttribute(event);
    }

    public void release() {
    }
}
