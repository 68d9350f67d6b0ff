/*
 * Needs a CellDataManager for positions and cells; without one the count is zero. Each template id
 * gets a view type. onCreateViewHolder builds a new node tree from that template into a
 * FrameLayout and indexes its nodes by id, and onBindViewHolder binds the cell tree onto those
 * nodes. Rebinding or recycling a holder unbinds its old cell first.
 */
package listdata;

import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.autonavi.minimap.ajx3.widget.view.list.AjxListAdapter;

import java.util.ArrayList;
import java.util.List;

import ajx.view.node.ListCellNode;
import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;
import app.ajx.util.DimenUtil;

/**
 * The adapter of a list element's cells. A cell's view is built from its template (one view type
 * per template) and bound to the cell: each element of the cell data takes the view of the
 * template element it fills, which shows the template's values and then the cell's own. A cell
 * that shows for the first time tells the script "appeared" when it listens to it.
 */
public class ListAdapterImpl extends AjxListAdapter {
    /**
     * The layout names passed to setSize, in this order, when a cell's data gives it a size.
     */
    private static final String[] BOX = {"left", "top", "width", "height"};
    private static final int PADDING = 1056964650;
    private final IAjxContext context;
    /**
     * Template node ids, where a view type is an index into this list; ids are only added, so a
     * type keeps its template.
     */
    private final List<Long> viewTypes = new ArrayList<>();
    private RecyclerView recyclerView;
    private CellDataManager manager;

    /** The views of one cell built from its template, by template element id. */
    static class CellHolder extends RecyclerView.ViewHolder {
        /**
         * Every node of the holder's template instance tree, keyed by node id, filled once when
         * the holder is built.
         */
        final LongSparseArray<AjxNode> nodes = new LongSparseArray<>();
        ListCellNode cell;

        CellHolder(View itemView) {
            super(itemView);
        }
    }

    public ListAdapterImpl(IAjxContext context) {
        this.context = context;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setDataManager(CellDataManager manager) {
        this.manager = manager;
        // Positions from an earlier manager no longer hold, so every item is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public void prepareDataChange() {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    @Override
    public int getPosition(int section, int index) {
        return manager == null ? -1 : manager.positionOf(section, index);
    }

    @Override
    public int getItemCount() {
        return manager == null ? 0 : manager.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Needs a manager and a cell at this position. Example: cells with templates 7, 9, 7 in
        // turn get types 0, 1, 0.
        long template = manager.getCell(position).getCellNodeId();
        if (!viewTypes.contains(template)) {
            viewTypes.add(template);
        }
        return viewTypes.indexOf(template);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout item = new FrameLayout(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CellHolder holder = new CellHolder(item);
        // A template since gone from the manager leaves the holder with no nodes, so its cells
        // bind to no view.
        AjxNode template = manager.templates.get(viewTypes.get(viewType));
        if (template != null) {
            AjxNode root = ((JsDomNode) template.getNodeData()).createTemplateAjxNode();
            root.render(context);
            View view = root.getView();
            // The instance root is sized from its width and height, turned into pixels, and then
            // put into the item frame.
            view.setLayoutParams(new FrameLayout.LayoutParams(DimenUtil.toPixel(root.getWidth()), DimenUtil.toPixel(root.getHeight())));
            root.attachView(item);
            collect(root, holder.nodes);
        }
        return holder;
    }

    private static void collect(AjxNode node, LongSparseArray<AjxNode> nodes) {
        nodes.put(node.getNodeId(), node);
        List<?> children = node.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            collect((AjxNode) children.get(i), nodes);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CellHolder holder = (CellHolder) viewHolder;
        // A holder rebound without recycling first frees its old cell, so that cell keeps no view
        // of this holder.
        if (holder.cell != null) {
            unbind(holder.cell);
        }
        ListCellNode cell = manager.getCell(position);
        holder.cell = cell;
        bind(cell, holder);
        // markAppeared decides whether the event goes out; the cell's own node id is the target.
        if (cell.markAppeared()) {
            context.dispatchEvent("appeared", cell.getNodeId(), null, null);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        CellHolder holder = (CellHolder) viewHolder;
        if (holder.cell != null) {
            // The cell may since have been bound to another holder, and clearing it then would
            // take that holder's view away from it.
            if (ownsView(holder)) {
                unbind(holder.cell);
            }
            holder.cell = null;
        }
    }

    /**
     * The cell element takes its view: the template's values (as the list's template has them
     * now), then the cell's own; the cell's box and padding when its data gives them.
     */
    private void bind(ListCellNode cell, CellHolder holder) {
        // The cell's view is the instance node with its template element id, or none when the
        // instance lacks it.
        AjxNode instance = holder.nodes.get(cell.getCellNodeId());
        View view = instance == null ? null : instance.getView();
        cell.setParentNode(cell.getParent());
        cell.setView(view);
        if (view instanceof AjxWidgetView) {
            AjxWidgetView widget = (AjxWidgetView) view;
            widget.bind(instance);
            widget.bindStrictly(cell.getNodeId());
            // Template values go first so that the cell's own values win on any key both have.
            AjxNode template = manager.findTemplateNode(cell.getCellNodeId());
            if (template != null) {
                apply(widget, template);
            }
            apply(widget, cell);
            // With no positive width or height, the instance keeps the template's size.
            if (cell.getWidth() > 0 || cell.getHeight() > 0) {
                for (String name : BOX) {
                    widget.setSize(name, cell.getLayoutFloat(name), false, false, false, false);
                }
            }
        }
        List<?> children = cell.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            // Every child must be a ListCellNode, and each takes its own view from the same
            // holder.
            bind((ListCellNode) children.get(i), holder);
        }
    }

    private static void apply(AjxWidgetView widget, AjxNode node) {
        for (Object key : node.getAttributeKeys()) {
            widget.setAttribute((String) key, node.getAttribute((String) key), false, false, false, false);
        }
        SparseArray<?> properties = node.getProperties();
        for (int i = 0; i < properties.size(); i++) {
            Object value = properties.valueAt(i);
            // PADDING is set only when some side is not zero: {0, 0, 0, 0} is skipped, while {0,
            // 8, 0, 0} is set. Other keys are always set.
            if (properties.keyAt(i) != PADDING || hasPadding(value)) {
                widget.setStyle(0, properties.keyAt(i), value, false, false, false, false);
            }
        }
    }

    private static boolean hasPadding(Object value) {
        for (float side : value instanceof float[] ? (float[]) value : new float[0]) {
            if (side != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the cell's current view is still the one this holder built for its template
     * element.
     */
    private static boolean ownsView(CellHolder holder) {
        AjxNode instance = holder.nodes.get(holder.cell.getCellNodeId());
        View view = instance == null ? null : instance.getView();
        return view == holder.cell.getCellView();
    }

    private static void unbind(ListCellNode cell) {
        cell.clearView();
        List<?> children = cell.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            unbind((ListCellNode) children.get(i));
        }
    }
}
