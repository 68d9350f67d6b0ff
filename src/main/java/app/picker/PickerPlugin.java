/*
 * Launches image, video and PDF pickers from the current activity and routes each result back to
 * the listener that asked for it, and also saves images to the system album. Every launch
 * registers its listener in mRequestMap under a fresh request code before starting the picker.
 * onMainViewResult later removes that listener by code and reports 0 for success or 1 otherwise,
 * with the picked items. On app creation a file chooser is installed on the web view host; it
 * picks PDF or image mode from the page's accept types and turns results into lists of file paths.
 * Failed album saves are sent as a "trace_log" component action through BundleDispatcher.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.parser.JsonParser;
import com.normerio.raffaele.picker.file.PdfPickerParam;
import com.normerio.raffaele.picker.file.ui.PdfPickerActivity;
import com.normerio.raffaele.picker.image.ImagePickerParam;
import com.normerio.raffaele.picker.interfaces.bean.MediaItemBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import app.image2.ImageLoaderImpl;
import app.inject.AppComponent;
import app.media.ImagePickerBuilder;
import media.Platform;
import app.picker2.MediaBridge;
import app.picker2.PickResultListener;

import file.PathProvider;

import executor.TaskExecutor;

import service.ServiceLocator;

import app.webapi.FileChooser;
import app.webapi.WebViewHost;

import provider.FileProviderConfig;

import resources.AnimatorIds;

import album.ImageSaver;

/**
 * 图片选择器插件
 */
public class PickerPlugin extends BundleLifecycleAdapter implements MediaBridge {

    /**
     * Pending listeners keyed by request code; the sorted map lets generateRequestCode read the
     * highest pending code via lastKey, and an entry leaves only when a matching result arrives.
     */
    private final TreeMap<Integer, PickResultListener> mRequestMap = new TreeMap<>();

    @Override
    public void onAppCreate(AppComponent appComponent) {
        super.onAppCreate(appComponent);
        //网站H5选择文件，默认为选择图片，如果是pdf会单独调起pdf选择器
        //然后将选择结果回调给h5
        WebViewHost host = ServiceLocator.get(WebViewHost.class);
        // selection 0 limits the pick to one item, and any other value lifts the cap to
        // Integer.MAX_VALUE; occurredOnCamera only affects the image branch.
        host.setFileChooser((selection, sequence, acceptTypes, occurredOnCamera, callback) -> {
            if (isContainsPdf(acceptTypes)) {
                PdfPickerParam param = new PdfPickerParam();
                param.setMaxSelectCount(selection == 0 ? 1 : Integer.MAX_VALUE);
                // The PDF branch serializes its param to JSON so it can go through pickPdf, which
                // parses it back.
                pickPdf(JsonParser.toJson(param), (code, result) -> {
                    commonPickCallback(callback, code, result);
                });
            } else {
                ImagePickerParam param = new ImagePickerParam();
                param.setOnlyCamera(occurredOnCamera); //带摄像头时只能摄像
                param.setMaxPickCount(selection == 0 ? 1 : Integer.MAX_VALUE);
                doPickImage(param, (code, result) -> {
                    commonPickCallback(callback, code, result);
                });
            }
        });
    }

    /**
     * A callback that is not null is called exactly once; for any nonzero code it gets an empty
     * list, and with code 0 a null result also gives an empty list.
     */
    private void commonPickCallback(FileChooser.Callback callback, int code, List<MediaItemBean> result) {
        if (callback == null) {
            return;
        }
        List<String> callbackResult = new ArrayList<>();
        if (code == 0) {
            if (result == null) {
                result = new ArrayList<>();
            }
            for (MediaItemBean imageInfo : result) {
                callbackResult.add(imageInfo.getFile());
            }
        }
        callback.onPicked(code, callbackResult);
    }

    /**
     * Matches only the exact strings "application/pdf" or ".pdf", case-sensitive; null entries
     * never match, and a null array means image mode.
     */
    private boolean isContainsPdf(String[] acceptTypes) {
        if (acceptTypes == null) {
            return false;
        }
        for (String type : acceptTypes) {
            if (TextUtils.equals(type, "application/pdf")) {
                return true;
            }
            if (TextUtils.equals(type, ".pdf")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {
        super.onMainViewResult(requestCode, resultCode, data);
        // Removing before dispatch makes each listener fire at most once and frees its code;
        // results for codes this plugin never registered are ignored.
        PickResultListener listener = mRequestMap.remove(requestCode);
        if (listener == null) {
            return;
        }
        // Any result code other than RESULT_OK, including a cancel, maps to 1; a null intent
        // yields an empty list even on success.
        listener.onPicked(resultCode == Activity.RESULT_OK ? 0 : 1,
                data == null ? new ArrayList<>() : ImagePickerBuilder.getSelectionResult(data));
    }

    @Override
    public void pickImage(String param, PickResultListener listener) {
        if (listener == null) {
            return;
        }
        // On the main thread the picker starts at once; calls from other threads are handed to
        // TaskExecutor instead of running on the caller's thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doPickImage(param, listener);
            return;
        }
        TaskExecutor.getInstance().execute(() -> doPickImage(param, listener));
    }

    @Override
    public void pickPdf(String param, PickResultListener listener) {
        if (listener == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doPickPdf(param, listener);
            return;
        }
        TaskExecutor.getInstance().execute(() -> doPickPdf(param, listener));
    }

    /**
     * Same thread handling as pickImage, but with no parameters to parse.
     */
    public void pickVideo(PickResultListener listener) {
        if (listener == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doPickVideo(listener);
            return;
        }
        TaskExecutor.getInstance().execute(() -> doPickVideo(listener));
    }

    @Override
    public boolean saveImageToAlbum(String path) {
        // An empty or null path returns false without a trace event; only a false result from
        // ImageSaver is reported, with the path as the error.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean result = ImageSaver.saveImage(mAppContext.getApplication(), path);
        if (!result) {
            onSaveAlbumFailed("saveFailed", path);
        }
        return result;
    }

    @Override
    public boolean saveImageToAlbum(Bitmap bitmap) {
        boolean result = false;
        try {
            PathProvider provider = ServiceLocator.get(PathProvider.class);
            // If the directory cannot be created, the FileOutputStream constructor throws and the
            // failure is reported through the catch below.
            File tmpDir = provider.getTempPath();
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            File tmpFile = new File(tmpDir, System.currentTimeMillis() + ".jpeg");
            FileOutputStream fos = new FileOutputStream(tmpFile);
            boolean written;
            try {
                // Quality 100 JPEG; the finally closes the stream even if compress throws.
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
            String path = tmpFile.getAbsolutePath();
            // The short-circuit means the album save is attempted only when compress reported
            // success; a false compress returns false with no trace event.
            result = written && saveImageToAlbum(path);
        } catch (IOException e) {
            onSaveAlbumFailed("exception", Log.getStackTraceString(e));
        }
        return result;
    }

    private void doPickImage(String param, PickResultListener listener) {
        // Without an activity the listener gets code 1 and an empty list, and no request code is
        // taken.
        if (mActivityContext == null) {
            listener.onPicked(1, new ArrayList<>());
            return;
        }
        ImagePickerParam pickerParam;
        // An empty param falls back to default options, while JSON that fails to parse gives code
        // -1, distinct from the code 1 for a missing activity.
        if (TextUtils.isEmpty(param)) {
            pickerParam = new ImagePickerParam();
        } else {
            pickerParam = JsonParser.fromJson(param, ImagePickerParam.class);
            if (pickerParam == null) {
                listener.onPicked(-1, new ArrayList<>());
                return;
            }
        }
        doPickImage(pickerParam, listener);
    }

    private void doPickImage(ImagePickerParam param, PickResultListener listener) {
        // The listener must be in the map before the picker starts, so that onMainViewResult can
        // find it by this code.
        int requestCode = generateRequestCode();
        mRequestMap.put(requestCode, listener);
        // The file provider authority is the package name plus ".fileProvider"; videos are offered
        // unless the param asks for pictures only.
        ImagePickerBuilder.create(mActivityContext.getActivity())
                .select(getMimeType(param))
                .setShowCamera(true)
                .setThemeResId(AnimatorIds.pickerTheme)
                .setFileProvider(new FileProviderConfig(false, mActivityContext.getActivity().getPackageName() + ".fileProvider"))
                .setImageLoader(new ImageLoaderImpl())
                .setVideoEnabled(!param.isOnlyPicture())
                .setOnlyCamera(param.isOnlyCamera())
                .setPreviewEnabled(true)
                .setEditable(false)
                .setMaxCount(param.getMaxPickCount())
                .setMaxLength(param.getMaxLength())
                .setApplyButtonText(param.getApplyBtnText())
                .start(requestCode);
    }

    private void doPickPdf(String param, PickResultListener listener) {
        if (mActivityContext == null) {
            listener.onPicked(1, new ArrayList<>());
            return;
        }
        // There is no empty-string default here, unlike images; a null parse result gives code -1.
        PdfPickerParam pickerParam = JsonParser.fromJson(param, PdfPickerParam.class);
        if (pickerParam == null) {
            listener.onPicked(-1, new ArrayList<>());
            return;
        }
        int requestCode = generateRequestCode();
        mRequestMap.put(requestCode, listener);
        Intent intent = new Intent();
        intent.setClass(mActivityContext.getActivity(), PdfPickerActivity.class);
        // A zero count falls back to 1 and a zero size to 100, so an unset param still opens a
        // one-file picker.
        intent.putExtra("maxSelectCount", pickerParam.getMaxSelectCount() == 0 ? 1 :
                pickerParam.getMaxSelectCount());
        intent.putExtra("maxSelectSize", pickerParam.getMaxSelectSize() == 0 ? 100 :
                pickerParam.getMaxSelectSize());
        mActivityContext.getActivity().startActivityForResult(intent, requestCode);
    }

    private void doPickVideo(PickResultListener listener) {
        if (mActivityContext == null) {
            listener.onPicked(1, new ArrayList<>());
            return;
        }
        int requestCode = generateRequestCode();
        mRequestMap.put(requestCode, listener);
        // The video picker offers every mime type with editing on, and sets no count or length
        // limit.
        ImagePickerBuilder.create(mActivityContext.getActivity())
                .select(Platform.getAllMimeTypes())
                .setShowCamera(true)
                .setThemeResId(AnimatorIds.pickerTheme)
                .setFileProvider(new FileProviderConfig(false, mActivityContext.getActivity().getPackageName() + ".fileProvider"))
                .setImageLoader(new ImageLoaderImpl())
                .setVideoEnabled(true)
                .setEditable(true)
                .start(requestCode);
    }

    private int generateRequestCode() {
        // One above the highest pending code, or one above mBaseRequestCode when none are pending.
        // Example: with base 100 and an empty map the code is 101; with 101 and 103 pending it is
        // 104. Codes therefore stay unique among pending requests and restart at base + 1 once all
        // of them resolve.
        return (mRequestMap.isEmpty() ? mBaseRequestCode : mRequestMap.lastKey()) + 1;
    }

    private Set<Platform> getMimeType(ImagePickerParam param) {
        // selectAll merges the image types, with the gif flag, into the full set; onlyImage uses
        // image types alone; otherwise the full set is used, and selectAll wins if both flags are
        // set.
        if (param.isSelectAll()) {
            Set<Platform> mimeTypes = Platform.getAllMimeTypes();
            mimeTypes.addAll(Platform.getImageMimeTypes(param.isSupportGif()));
            return mimeTypes;
        } else if (param.isOnlyImage()) {
            return Platform.getImageMimeTypes(param.isSupportGif());
        } else {
            return Platform.getAllMimeTypes();
        }
    }

    private void onSaveAlbumFailed(String action, String error) {
        // The trace event has category "mediaStore", the given action, level "f", and the error
        // under "error" in a map stored as "data".
        Bundle bundle = new Bundle();
        bundle.putString("evct", "mediaStore");
        bundle.putString("evac", action);
        bundle.putString("level", "f");
        HashMap<String, Object> extra = new HashMap<>(2);
        extra.put("error", error);
        bundle.putSerializable("data", extra);
        BundleDispatcher dispatcher = ServiceLocator.get(BundleDispatcher.class);
        dispatcher.dispatchComponentAction(this, "trace_log", bundle);
    }
}
