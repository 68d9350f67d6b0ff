/*
 * Turns a flat list of PdfBean rows into two row kinds: any PdfItemBean becomes a file row, and
 * every other bean becomes a section row. The section layout gets no binding. A tap on a file row
 * asks the filter first, flips the bean's checked flag in place, and rebinds that single row.
 */
package pdflist;

import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.raffaele.R;
import com.normerio.raffaele.picker.file.ui.bean.PdfBean;
import com.normerio.raffaele.picker.file.ui.bean.PdfItemBean;

import java.util.ArrayList;
import java.util.List;

import app.picker.filter.PdfItemFilter;

/**
 * The PDF picker's list: section rows and file rows (name, size, date, check). A tap toggles a
 * file's check unless the filter refuses it.
 */
public class PdfListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final PdfItemFilter filter;
    private final List<PdfBean> items = new ArrayList<>();

    public PdfListAdapter(PdfItemFilter filter) {
        this.filter = filter;
    }

    public void setItems(List<? extends PdfBean> list) {
        items.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            items.addAll(list);
        }
        // The whole list is redrawn, because rows may have been added, removed or changed kind.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is chosen by the bean's class, so the same list can mix file rows and
        // section headers.
        return items.get(position) instanceof PdfItemBean ? TYPE_ITEM : TYPE_SECTION;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts share one anonymous holder type; the row views are looked up again on each
        // bind.
        int layout = viewType == TYPE_ITEM ? R.layout.picker_pdf_item : R.layout.picker_pdf_section;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Section rows have nothing to bind.
        if (!(items.get(position) instanceof PdfItemBean)) {
            return;
        }
        PdfItemBean item = (PdfItemBean) items.get(position);
        // The info line joins the short file size and the date. createTime counts seconds, so it
        // is multiplied by 1000 to give the milliseconds that DateFormat expects.
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.pdfName)).setText(item.getFileName());
        ((TextView) view.findViewById(R.id.pdfInfo)).setText(Formatter.formatShortFileSize(view.getContext(), item.getSize())
                + "  " + DateFormat.format("yyyy-MM-dd", item.getCreateTime() * 1000L));
        ((CheckBox) view.findViewById(R.id.pdfCheck)).setChecked(item.isChecked());
        view.setOnClickListener(v -> {
            // The position is read at click time because the row may have moved since it was
            // bound; NO_POSITION means the row is being removed or laid out.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            // A true result from accept refuses the toggle. With no filter, every tap toggles.
            if (filter == null || !filter.accept(this, item)) {
                item.setChecked(!item.isChecked());
                // The row is rebound so its checkbox shows the new flag.
                notifyItemChanged(at);
            }
        });
    }
}
