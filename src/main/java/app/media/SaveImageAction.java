/*
 * Handles a script request for an image given by "url", either a data URL with a Base64 payload or
 * an address starting with "http". The image is decoded to a bitmap, scanned for a code, and shown
 * in a list dialog. The dialog offers to save the image to the album and, only if a code was
 * found, to send the code's text to the script. Each reply carries a type, a status and the
 * content.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.common.ui.dialog.ListDialog;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.inject.ActivityComponent;
import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.picker2.MediaBridge;
import app.util.DebugLog;

import image.loader.ImageLoadCallback;
import image.loader.ImageLoader;

import service.ServiceLocator;

import scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveImageAction extends JsAction {
    /**
     * Searched for as "base64," to find where the payload of a data URL starts.
     */
    private static final String BASE_64 = "base64";
    private static final String HTTP_URL = "http";

    /**
     * Values of "type" in replies: saving sends 1 and code recognition sends 2.
     */
    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_QR = 2;

    @Override
    public void doAction(JSONObject jsonObject, final JsActionArgs callback) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JsActionContext jsContext = jsMethods.getJsActionContext();
        if (jsContext == null || !jsContext.isAlive()) {
            return;
        }

        // An empty or missing url ends the request with no reply.
        String path = jsonObject.optString("url");
        if (TextUtils.isEmpty(path)){
            return;
        }

        if (path.contains(BASE_64 + ",")) {
            // Worked example: for "data:image/png;base64,iVBOR..." indexOf finds "base64,", and
            // adding its 7 characters leaves "iVBOR...", the raw Base64.
            int index = path.indexOf("base64,");
            String base64 = path.substring(index + 7);//去掉多余的字符串
            Bitmap bit = base64ToBitmap(base64);
            saveBitmap(bit, callback);
        } else if (path.startsWith(HTTP_URL)){
            ImageLoader imageLoader = ServiceLocator.getService(ImageLoader.class);
            // Loading is asynchronous; the dialog can only appear from onSuccess.
            imageLoader.loadBitmap(path, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    onLoaded(bitmap);
                }

                public void onLoaded(Bitmap bitmap){
                    saveBitmap(bitmap, callback);
                }
            });
        }
    }

    //将Base64转为图片
    private Bitmap base64ToBitmap(String str) {
        Bitmap bmp = null;
        try {
            byte[] bitmapArray;
            // Uses the standard Base64 alphabet, which data URLs use, unlike the URL-safe one in
            // Base64Utils. The result is null if decoding throws or the bytes are not a supported
            // image.
            bitmapArray = Base64.decode(str, Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return bmp;
    }

    /**
     * Copies all pixels into an int array (a 200 by 100 bitmap needs 20,000 ints) and runs the
     * multi-format reader over a hybrid-binarized luminance view. Returns the decoded text, or
     * null when no code is found.
     */
    public String decodeWithZxing(Bitmap bitmap){
        Result result = null;
        Map<DecodeHintType,String> map = new Hashtable<>();
        map.put(DecodeHintType.CHARACTER_SET,"utf-8");
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(map);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels,0,width,0,0,width,height);

        RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(width,height,pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));
        try {
            result = multiFormatReader.decodeWithState(binaryBitmap);
        } catch (ReaderException readerException) {
            DebugLog.logThrowable(readerException);
        } finally {
            // Clears the reader's state after every attempt, whether or not it succeeded.
            multiFormatReader.reset();
        }
        return result != null ?result.getText():null;
    }

    private void saveBitmap(Bitmap bitmap, final JsActionArgs callback){
        if (bitmap == null){
            return;
        }
        // Decoding runs before the dialog is built, on the thread that called saveBitmap; an empty
        // result leaves out the second option.
        final String content = decodeWithZxing(bitmap);
        boolean hasContent = !TextUtils.isEmpty(content);

        BundleContextProvider bundleProvider = ServiceLocator.getService(BundleContextProvider.class);
        ActivityComponent activityContext = bundleProvider.getActivityContext();
        // Without an activity there is nothing to host the dialog, so the request ends with no
        // reply.
        if (activityContext == null){
            return;
        }

        List<String> items = new ArrayList<>();
        items.add("保存图片到相册");
        if (hasContent){
            items.add("识别图中二维码");
        }
        final ListDialog dlg = new ListDialog(activityContext.getActivity(), items);
        dlg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dlg.dismiss();
                // Positions follow the items list: 0 is always the save entry, and 1 exists only
                // when code text was found.
                if (position == 0){
                    saveBitmapToAlbum(bitmap, callback);
                } else if (position == 1){
                    callbackJs(callback, TYPE_QR, 1, content);
                }
            }
        });
        dlg.show();
    }

    private void saveBitmapToAlbum(Bitmap bitmap, final JsActionArgs callback){
        // Saving runs as a scheduler task; the reply status is 1 on success and 0 otherwise, with
        // null content.
        TaskScheduler.getInstance().execute(()->{
            MediaBridge mediaBridge = ServiceLocator.getService(MediaBridge.class);
            boolean ok = mediaBridge.saveImageToAlbum(bitmap);
            callbackJs(callback, TYPE_PICTURE, ok ? 1 : 0, null);
        });
    }

    /**
     * Sends _action, type, status and content to the script; with org.json, putting a null content
     * removes that key, so save replies carry no "content".
     */
    public void callbackJs(JsActionArgs callback, int type, int status,String content){
        if (callback == null){
            return;
        }
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("_action", callback.action);
            obj.put("type", type);
            obj.put("status", status);
            obj.put("content", content);
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }
        jsMethods.callJs(callback.callbackName, obj.toString());
    }
}
