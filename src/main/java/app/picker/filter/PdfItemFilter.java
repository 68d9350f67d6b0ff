/*
 * Single-method check that takes an adapter and a PDF item and returns a boolean.
 */
package app.picker.filter;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.raffaele.picker.file.ui.bean.PdfItemBean;

public interface PdfItemFilter {

    boolean accept(RecyclerView.Adapter<?> userTask, PdfItemBean item);
}
