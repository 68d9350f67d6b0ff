/*
 * Holds the state of a PDF picker screen. loadPdfList fetches the list through PdfFileLoader on a
 * background scheduler and publishes it in pdfList, with progress in loadState. The remaining
 * methods read pdfList's current value to count, collect or clear checked entries. Only
 * PdfItemBean entries can be checked; any other PdfBean in the list is passed over.
 */
package app.pdfpicker;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.normerio.raffaele.picker.file.ui.bean.PdfBean;
import com.normerio.raffaele.picker.file.ui.bean.PdfItemBean;

import app.pdf.PdfFileLoader;
import app.state.LoadState;
import observer.ListObserver;
import scheduler.TaskScheduler;
import mapper.PdfMapper;

import java.util.ArrayList;
import java.util.List;

public class PdfPickerViewModel extends AndroidViewModel{
    public final MutableLiveData<List<PdfBean>> pdfList = new MutableLiveData<>();
    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    public final PdfFileLoader repository;
    /**
     * Observer of the latest load, kept so that a new load can dispose of the previous one.
     */
    public ListObserver listSubscriber;

    public PdfPickerViewModel(Application app) {
        super(app);
        repository = new PdfFileLoader(app);
    }

    /**
     * Clears the first checked item and returns its index, or -1 when the list is null, empty or
     * has nothing checked. For example, [non-item bean, unchecked item, checked item] clears the
     * third entry and returns 2. The flag is changed in place and pdfList is not posted, so
     * observers are not notified by this call.
     */
    public int uncheckFirstChecked(){
        List<PdfBean> dataList = pdfList.getValue();
        if (dataList == null || dataList.isEmpty()){
            return -1;
        }
        // 取消之前选中的
        for (int i = 0;i<dataList.size();++i) {
            PdfBean data = dataList.get(i);
            if (data instanceof PdfItemBean) {
                PdfItemBean item = (PdfItemBean) data;
                if (item.isChecked()) {
                    item.setChecked(false);
                    return i;
                }
            }
        }
        return -1;
    }

    public void loadPdfList() {
        // Disposing of the old observer stops a slower earlier load from overwriting the result of
        // this one.
        if (listSubscriber != null){
            listSubscriber.dispose();
        }
        // postValue is used throughout because the observer runs on a background scheduler rather
        // than the main thread.
        loadState.postValue(LoadState.LOADING);
        listSubscriber = new ListObserver() {
            public void onListLoaded(List list) {
                // An empty result only sets EMPTY and leaves pdfList holding its previous value.
                if (list.isEmpty()) {
                    loadState.postValue(LoadState.EMPTY);
                }else {
                    pdfList.postValue(list);
                    loadState.postValue(LoadState.SUCCESS);
                }

            }

            @Override
            public void onNext(Object o) {
                onListLoaded((List) o);
            }

            @Override
            public void onError(Throwable throwable) {
                loadState.postValue(LoadState.ERROR);
            }

            @Override
            public void onComplete() {

            }
        };
        repository.createLoadTask().subscribeOn(TaskScheduler.getDefault()).observeOn(TaskScheduler.getDefault()).subscribe(listSubscriber);
    }

    /**
     * Returns the checked items converted by PdfMapper.map, in list order, or an empty ArrayList
     * when nothing has been loaded.
     */
    public ArrayList getCheckedPdfs(){
        List<PdfBean> dataList = pdfList.getValue();
        ArrayList checkedList = new ArrayList();
        if (dataList == null || dataList.isEmpty()){
            return checkedList;
        }
        for (PdfBean data : dataList) {
            if (data instanceof PdfItemBean) {
                PdfItemBean item = (PdfItemBean) data;
                if (item.isChecked()) {
                    checkedList.add(PdfMapper.map(item));
                }
            }
        }
        return checkedList;
    }

    /**
     * Counts checked items with the same filter as getCheckedPdfs, so for the same pdfList value
     * the count equals that list's size.
     */
    public int countCheckedPdfs(){
        List<PdfBean> dataList = pdfList.getValue();
        if (dataList == null || dataList.isEmpty()){
            return 0;
        }
        int count = 0;
        for (PdfBean data : dataList) {
            if (data instanceof PdfItemBean) {
                PdfItemBean item = (PdfItemBean) data;
                if (item.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }
}
