/*
 * Blocks PDF picks that break a size or count limit. accept returns true when the item is refused,
 * after showing a toast through ServiceLocator, and false when the pick may go ahead. Selection
 * state lives in the PdfPickerViewModel.
 */
package app.picker.filter;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.raffaele.picker.file.ui.bean.PdfItemBean;

import app.pdfpicker.PdfPickerViewModel;

import service.ServiceLocator;

import toast.ToastService;

import resources.MenuIds;

public class PdfSizeLimitFilter implements PdfItemFilter {

    public final int maxCount;
    public final int maxSizeMb;
    public final PdfPickerViewModel selectionHost;


    public PdfSizeLimitFilter(PdfPickerViewModel selectionHost, int maxCount, int maxSizeMb) {
        this.maxCount = maxCount;
        this.maxSizeMb = maxSizeMb;
        this.selectionHost = selectionHost;
    }

    @Override
    public boolean accept(RecyclerView.Adapter<?> userTask, PdfItemBean item) {
        // Runs first, so even an already-checked item is refused when it is too large. With
        // maxSizeMb 10 the limit is 10,485,760, so a size of 10,485,761 is blocked.
        if (item.getSize() > maxSizeMb * 1024 * 1024) {
            String s = selectionHost.getApplication().getResources().getString(MenuIds.maxSizeExceeded, maxSizeMb);
            ServiceLocator.getService(ToastService.class).showWithOptions(s);
            return true;
        }
        // Already-checked items skip the count rules, so those rules never block unchecking.
        if (item.isChecked()) {
            return false;
        }
        // With a single slot, a new pick replaces the old one instead of being refused. The old
        // position goes to userTask.notifyItemChanged.
        if (maxCount == 1) {
            // single selection: refresh the previously checked item
            int pos = selectionHost.uncheckFirstChecked();
            if (pos != -1) {
                userTask.notifyItemChanged(pos);
            }
        } else {
            // For example, maxCount 3 with three checked items refuses a fourth.
            if (selectionHost.countCheckedPdfs() >= maxCount) {
                String s = selectionHost.getApplication().getResources().getString(MenuIds.maxCountReached, maxCount);
                ServiceLocator.getService(ToastService.class).showWithOptions(s);
                return true;
            }
        }
        return false;
    }
}
