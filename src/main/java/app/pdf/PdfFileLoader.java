/*
 * Builds an Observable that, on subscription, queries the media store for PDFs on external
 * storage, newest first, and emits them once as a list of PdfItemBean before completing.
 * createLoadTask only wraps loadPdfFiles, so no query happens until something subscribes, and each
 * subscription runs a fresh query on the subscribing thread.
 */
package app.pdf;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.normerio.raffaele.picker.file.ui.bean.PdfItemBean;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 扫描手机内部 pdf 文件
 */
public class PdfFileLoader {

    public final Application application;

    public PdfFileLoader(Application application) {
        this.application = application;
    }

    public Observable createLoadTask() {
        return Observable.create(this::loadPdfFiles);
    }

    /**
     * Any exception ends the scan but the list is still emitted, so subscribers see onNext then
     * onComplete and never onError.
     */
    private void loadPdfFiles(ObservableEmitter emitter) {
        List<PdfItemBean> resultPdfList = new ArrayList<>();
        ContentResolver contentResolver = application.getContentResolver();
        // 查询外部存储的pdf文件
        Uri externalUri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATA
        };
        // 过滤pdf文件
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        // Rows are matched on the MIME type the platform maps to the "pdf" extension, not on the
        // file name.
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{mimeType};
        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
        try (Cursor cursor = contentResolver.query(externalUri, projection, selection, selectionArgs, sortOrder)) {
            while (cursor.moveToNext()) {
                PdfItemBean pdfItemBean = new PdfItemBean();
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                // DATE_ADDED is in seconds since the epoch and is stored unconverted as the bean's
                // create time.
                int date = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                String fileName = extractFileName(filePath);
                pdfItemBean.setChecked(false);
                pdfItemBean.setCreateTime(date);
                pdfItemBean.setFileName(fileName);
                pdfItemBean.setFilePath(filePath);
                pdfItemBean.setSize(size);
                pdfItemBean.setId(id);
                resultPdfList.add(pdfItemBean);
            }
        } catch (Exception ex) {
            // query failures leave the list with what was read so far
        }
        emitter.onNext(resultPdfList);
        emitter.onComplete();
    }

    /**
     * Returns the text between the last '/' and the last '.', e.g. "/sdcard/Download/report.pdf"
     * gives "report"; a path lacking either character gets a fixed default name.
     */
    public final String extractFileName(String filePath) {
        int start = filePath.lastIndexOf("/");
        int end = filePath.lastIndexOf(".");
        if (start == -1 || end == -1) {
            return "患者病历";
        }
        return filePath.substring(start + 1, end);
    }

}
