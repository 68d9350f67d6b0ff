/*
 * Binds ajx attributes to a PdfView and loads the document they name. updateAttribute forwards
 * each known key to the view, and the path key goes through loadPdf. loadPdf hands local paths
 * straight to the view and fetches remote ones through DownloadService into an MD5-named cache
 * file. Download progress returns to the page as onLoad events, and downloadTask holds the one
 * live subscription so a newer download cancels an older one.
 */
package ajx.pdf;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.normerio.raffaele.pdf.PdfView;

import java.io.File;
import java.io.IOException;

import ajxcontext.IAjxContext;
import ajx.event.AjxEvent;
import app.ajx.util.FileUtils;
import app.codec.Md5Utils;
import executor.TaskExecutor;
import io.reactivex.rxjava3.disposables.Disposable;
import scheduler.TaskScheduler;

import org.json.JSONException;
import org.json.JSONObject;

import download.DownloadEvent;
import download.DownloadService;
import file.PathProvider;
import service.ServiceLocator;

public class PdfComponent extends WidgetProperty {
    public Disposable downloadTask;

    public PdfComponent(PdfView view, IAjxContext context) {
        super(view, context);
    }

    /**
     * COMPLETED reports 1; ERROR and CANCELED report -1 and pass downloadFile to FileUtils.delete, as the
     * error handler does. Other statuses report nothing.
     */
    private void handleDownloadState(String savePath, File downloadFile, DownloadEvent downloadEvent) {
        switch (downloadEvent.getStatus()) {
            case COMPLETED:
                if (mView != null) {
                    ((PdfView) mView).setPath(savePath);
                    // A detached view only receives the path here; drawPdf runs only while it is
                    // attached to a window.
                    if (((PdfView) mView).isAttachedToWindow()) {
                        ((PdfView) mView).drawPdf();
                    }
                }
                notifyLoadState(1);
                break;
            case ERROR:
            case CANCELED:
                notifyLoadState(-1);
                FileUtils.delete(downloadFile);
                break;
        }
    }

    /**
     * Stream failures end like ERROR: state -1 is reported and the cache file is deleted; the
     * throwable itself is not examined.
     */
    private void handleDownloadError(File downloadFile, Throwable throwable) {
        notifyLoadState(-1);
        FileUtils.delete(downloadFile);
    }

    /**
     * The state travels as a string attribute of onLoad; loadPdf sends 0 before a download, and
     * the handlers later send 1 or -1.
     */
    public final void notifyLoadState(int state) {
        AjxEvent ajxEvent = new AjxEvent.AjxEventBuilder()
                .setNodeId(getNodeId())
                .setEventName("onLoad")
                .putAttribute("state", String.valueOf(state))
                .build();
        mAjxContext.dispatchEvent(ajxEvent);
    }

    public final void loadPdf(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The prefix test accepts both http and https; anything else goes to the view as a local
        // path with no onLoad event at all.
        if (!path.startsWith("http")) {
            ((PdfView) mView).setPath(path);
            return;
        }


        File downloadDir = ServiceLocator.getService(PathProvider.class).getInternalDir("pdf");
        try {
            // A failure to create the directory is ignored and the same file path is still used.
            FileUtils.ensureDirectory(downloadDir);
        } catch (IOException e) {
            //ignored
        }

        // The name is the MD5 of the whole URL, so one URL always maps to one cache file, while
        // URLs that differ only in a query string get separate files.
        File downloadFile = new File(downloadDir, Md5Utils.md5(path) + ".pdf");
        String savePath = downloadFile.getAbsolutePath();

        // The JSON string of url and file_path is the key given both to isDownloadSuccess and to
        // download, so the two calls refer to the same entry.
        JSONObject config = new JSONObject();
        try {
            config.put("url", path);
            config.put("file_path", savePath);
        } catch (JSONException e) {
            //Ignored
        }


        //是否已经下载过了
        if (ServiceLocator.getService(DownloadService.class).isDownloadSuccess(config.toString())) {
            ((PdfView) mView).setPath(savePath);
            // This cached branch sends no onLoad event, unlike the download path, which sends 0
            // and later 1 or -1.
            return;
        }

        // The previous task is disposed and cleared before a new one takes its place.
        if (this.downloadTask != null) {
            // Disposing stops the old subscription's callbacks, so a late result for a previous
            // URL cannot overwrite the view's path or report a stale state.
            this.downloadTask.dispose();
            this.downloadTask = null;
        }

        //正在下载
        notifyLoadState(0);
        //下载文件
        this.downloadTask = ServiceLocator.getService(DownloadService.class).download(config.toString())
                .subscribeOn(TaskScheduler.get())
                .observeOn(TaskExecutor.get())
                .subscribe(downloadEvent -> handleDownloadState(savePath, downloadFile, (DownloadEvent) downloadEvent), throwable -> handleDownloadError(downloadFile, (Throwable) throwable));
    }


    @Override
    public void updateAttribute(String s, Object o) {
        super.updateAttribute(s, o);
        if (TextUtils.equals(s, "path")) {
            // A null path becomes an empty string, which loadPdf ignores, so the view keeps
            // whatever path it had.
            loadPdf(o != null ? o.toString() : "");
        } else if (TextUtils.equals(s, "page")) {
            ((PdfView) mView).setPage(o != null ? Integer.parseInt(o.toString()) : 1);
        } else if (TextUtils.equals(s, "scale")) {
            ((PdfView) mView).setScale(o != null ? Float.parseFloat(o.toString()) : 1f);
        } else if (TextUtils.equals(s, "minScale")) {
            ((PdfView) mView).setMinScale(o != null ? Float.parseFloat(o.toString()) : 1f);
        } else if (TextUtils.equals(s, "maxScale")) {
            ((PdfView) mView).setMaxScale(o != null ? Float.parseFloat(o.toString()) : 3f);
        } else if (TextUtils.equals(s, "horizontal")) {
            ((PdfView) mView).setHorizontal(o != null && Boolean.parseBoolean(o.toString()));
        } else if (TextUtils.equals(s, "spacing")) {
            ((PdfView) mView).setSpacing(o != null ? Integer.parseInt(o.toString()) : 10);
        } else if (TextUtils.equals(s, "password")) {
            ((PdfView) mView).setPassword(o != null ? o.toString() : "");
        } else if (TextUtils.equals(s, "enableAntialiasing")) {
            ((PdfView) mView).enableAntialiasing(o == null || Boolean.parseBoolean(o.toString()));
        } else if (TextUtils.equals(s, "enableAnnotationRendering")) {
            ((PdfView) mView).enableAnnotationRendering(o != null && Boolean.parseBoolean(o.toString()));
        } else if (TextUtils.equals(s, "enablePaging")) {
            ((PdfView) mView).setEnablePaging(o != null && Boolean.parseBoolean(o.toString()));
        } else if (TextUtils.equals(s, "fitPolicy")) {
            ((PdfView) mView).setFitPolicy(o != null ? Integer.parseInt(o.toString()) : 0);
        } else if (TextUtils.equals(s, "singlePage")) {
            ((PdfView) mView).setSinglePage(o != null && Boolean.parseBoolean(o.toString()));
        }
    }
}
