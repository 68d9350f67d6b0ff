package listdata;

import android.util.LongSparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.autonavi.jni.ajx3.dom.JsAttribute;
import com.autonavi.jni.ajx3.dom.JsDomList;
import com.autonavi.jni.ajx3.dom.JsDomListCellData;
import com.autonavi.jni.ajx3.dom.JsDomListSection;
import com.autonavi.jni.ajx3.dom.JsDomProperty;

import java.util.ArrayList;
import java.util.List;

import ajx.view.node.ListCellNode;
import app.ajx.node.AjxNode;

/**
 * The data of a list element: its sections, each a DataSource of cell nodes built from the cell
 * data, and the cell templates. Adapter positions count the cells that show, section after section;
 * a cell whose display is none (1056964655 = 1056964729) has none. Section changes are told to
 * the adapter here; cell changes return the position for the list to tell.
 */
public class CellDataManager {
    public static final int INVALID_POSITION = -1;
    private static final int DISPLAY_NONE = 1056964729;
    public final int columns;
    public final List<DataSource> sources = new ArrayList<>();
    public final LongSparseArray<AjxNode> templates = new LongSparseArray<>();

    /** The cells of one section, in data order. */
    public class DataSource {
        public final List<ListCellNode> cells = new ArrayList<>();

        DataSource(JsDomListSection section) {
            JsDomListCellData[] data = section == null ? null : section.getCellData();
            for (int i = 0; data != null && i < data.length; i++) {
                cells.add(new ListCellNode(data[i], this, i));
            }
        }

        void reindex() {
            for (int i = 0; i < cells.size(); i++) {
                cells.get(i).dataIndex = i;
            }
        }
    }

    public CellDataManager(JsDomList list, int columns) {
        this.columns = columns;
        for (int i = 0; list.sections != null && i < list.sections.length; i++) {
            sources.add(new DataSource(list.sections[i]));
        }
    }

    public int getCount() {
        int count = 0;
        for (DataSource source : sources) {
            for (ListCellNode cell : source.cells) {
                count += cell.isDataCellReady() ? 1 : 0;
            }
        }
        return count;
    }

    /** The cell that shows at the adapter position, or null. */
    public ListCellNode getCell(int position) {
        for (DataSource source : sources) {
            for (ListCellNode cell : source.cells) {
                if (cell.isDataCellReady() && position-- == 0) {
                    return cell;
                }
            }
        }
        return null;
    }

    /** The adapter position of a shown cell; with ready false, where a cell that is hidden would show. */
    public int positionOf(ListCellNode target, boolean ready) {
        int position = 0;
        for (DataSource source : sources) {
            for (ListCellNode cell : source.cells) {
                if (cell == target) {
                    return ready && !cell.isDataCellReady() ? INVALID_POSITION : position;
                }
                position += cell.isDataCellReady() ? 1 : 0;
            }
        }
        return INVALID_POSITION;
    }

    public int positionOf(int section, int index) {
        if (section < 0 || section >= sources.size() || index < 0 || index >= sources.get(section).cells.size()) {
            return INVALID_POSITION;
        }
        return positionOf(sources.get(section).cells.get(index), true);
    }

    /** The new cell data is put at its index in its section; returns where it shows. */
    public int updateCell(JsDomListCellData data) {
        int section = data.getSectionIndex();
        if (section < 0 || section >= sources.size()) {
            return INVALID_POSITION;
        }
        DataSource source = sources.get(section);
        int index = Math.max(0, Math.min(data.getDataIndex(), source.cells.size()));
        ListCellNode cell = new ListCellNode(data, source, index);
        source.cells.add(index, cell);
        source.reindex();
        return positionOf(cell, true);
    }

    /** The cell goes; returns where it showed. */
    public int removeCell(int section, int dataIndex) {
        if (section < 0 || section >= sources.size() || dataIndex < 0 || dataIndex >= sources.get(section).cells.size()) {
            return INVALID_POSITION;
        }
        DataSource source = sources.get(section);
        int position = positionOf(source.cells.get(dataIndex), true);
        source.cells.remove(dataIndex);
        source.reindex();
        return position;
    }

    /** Data inside a cell goes from the cell; returns where that cell shows, for it to be drawn anew. */
    public int removeCellByData(JsDomListCellData data) {
        AjxNode node = findNode(data.getNodeId());
        if (!(node instanceof ListCellNode) || !(node.getParent() instanceof ListCellNode)) {
            return INVALID_POSITION;
        }
        ListCellNode parent = (ListCellNode) node.getParent();
        parent.removeChild(node);
        while (parent.getParent() instanceof ListCellNode) {
            parent = (ListCellNode) parent.getParent();
        }
        return positionOf(parent, true);
    }

    /** The height of the element of a cell, or -1 for one no cell holds. */
    public float getCellHeight(long nodeId) {
        AjxNode node = findCellNode(nodeId);
        return node == null ? -1 : node.getHeight();
    }

    /**
     * The cell's display went from oldDisplay to newDisplay: returns where it showed when it is
     * now hidden, where it shows when it came back, or none when it shows as before.
     */
    public int changeCellNode(ListCellNode cell, int oldDisplay, int newDisplay) {
        boolean wasShown = oldDisplay != DISPLAY_NONE;
        boolean shown = cell.isDataCellReady();
        if (wasShown == shown) {
            return INVALID_POSITION;
        }
        return positionOf(cell, false);
    }

    /** A section at the end is added, one within the list gets the new cells. */
    public boolean updateSection(int index, JsDomListSection section, RecyclerView.Adapter<?> adapter) {
        if (index == sources.size()) {
            sources.add(new DataSource(section));
            notifyInserted(index, adapter);
            return true;
        }
        return replaceSection(index, section, adapter);
    }

    public boolean replaceSection(int index, JsDomListSection section, RecyclerView.Adapter<?> adapter) {
        if (index < 0 || index >= sources.size()) {
            return false;
        }
        notifyRemoved(index, adapter);
        sources.set(index, new DataSource(section));
        notifyInserted(index, adapter);
        return true;
    }

    public boolean removeSection(int index, RecyclerView.Adapter<?> adapter) {
        if (index < 0 || index >= sources.size()) {
            return false;
        }
        notifyRemoved(index, adapter);
        sources.remove(index);
        return true;
    }

    private int[] range(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += shown(sources.get(i));
        }
        return new int[]{start, shown(sources.get(index))};
    }

    private static int shown(DataSource source) {
        int count = 0;
        for (ListCellNode cell : source.cells) {
            count += cell.isDataCellReady() ? 1 : 0;
        }
        return count;
    }

    private void notifyInserted(int index, RecyclerView.Adapter<?> adapter) {
        int[] range = range(index);
        if (adapter != null && range[1] > 0) {
            adapter.notifyItemRangeInserted(range[0], range[1]);
        }
    }

    private void notifyRemoved(int index, RecyclerView.Adapter<?> adapter) {
        int[] range = range(index);
        if (adapter != null && range[1] > 0) {
            adapter.notifyItemRangeRemoved(range[0], range[1]);
        }
    }

    public void addTemplate(AjxNode template) {
        templates.put(template.getNodeId(), template);
    }

    /** The element of a template (or a template itself) with the id. */
    public AjxNode findTemplateNode(long nodeId) {
        for (int i = 0; i < templates.size(); i++) {
            AjxNode found = find(templates.valueAt(i), nodeId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A null value removes the attribute. */
    public void setTemplateAttribute(long templateId, long nodeId, JsAttribute attr) {
        AjxNode node = templates.get(templateId) == null ? null : find(templates.get(templateId), nodeId);
        if (node == null || attr == null || attr.key == null) {
            return;
        }
        if (attr.value == null) {
            node.removeAttribute(attr.key);
        } else {
            node.applyAttribute(attr, true);
        }
    }

    /** A null value removes the property. */
    public void setTemplateProperty(long templateId, long nodeId, JsDomProperty prop) {
        AjxNode node = templates.get(templateId) == null ? null : find(templates.get(templateId), nodeId);
        if (node == null || prop == null) {
            return;
        }
        if (prop.value == null) {
            node.removeProperty(prop.type, prop.key);
        } else {
            node.putPropertyFrom(prop, true);
        }
    }

    /** An element of the cells, or of the templates. */
    public AjxNode findNode(long nodeId) {
        AjxNode node = findCellNode(nodeId);
        return node != null ? node : findTemplateNode(nodeId);
    }

    private AjxNode findCellNode(long nodeId) {
        for (DataSource source : sources) {
            for (ListCellNode cell : source.cells) {
                AjxNode found = find(cell, nodeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AjxNode find(AjxNode node, long nodeId) {
        if (node.getNodeId() == nodeId) {
            return node;
        }
        List<?> children = node.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            AjxNode found = find((AjxNode) children.get(i), nodeId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
