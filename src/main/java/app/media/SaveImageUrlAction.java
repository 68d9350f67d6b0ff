package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.picker2.MediaBridge;
import app.util.DebugLog;

import image.loader.ImageLoadCallback;
import image.loader.ImageLoader;

import service.ServiceLocator;

import scheduler.TaskScheduler;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveImageUrlAction extends JsAction {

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

        String imageUrl = jsonObject.optString("imageUrl");
        if (TextUtils.isEmpty(imageUrl)){
            return;
        }
        if (imageUrl.startsWith("http")){
            ImageLoader loader = ServiceLocator.getService(ImageLoader.class);
            loader.loadBitmap(imageUrl, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onFailure() {
                    // A failed load replies false without trying to save.
                    callbackJs(callback, false);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    onLoaded(bitmap);
                }

                public void onLoaded(Bitmap bitmap){
                    saveBitmapToAlbum(bitmap, callback);
                }
            });
        }else if (imageUrl.startsWith("file://")){
            Bitmap bitmap = BitmapFactory.decodeFile(imageUrl.substring("file://".length()));
            saveBitmapToAlbum(bitmap, callback);

        }
    }

    private void saveBitmapToAlbum(Bitmap bitmap, final JsActionArgs callback){
        // The save runs on the task scheduler, and the reply is sent from inside that task.
        TaskScheduler.getInstance().execute(()->{
            MediaBridge mediaBridge = ServiceLocator.getService(MediaBridge.class);
            boolean ok = mediaBridge.saveImageToAlbum(bitmap);
            callbackJs(callback, ok);
        });
    }

    private void callbackJs(JsActionArgs callback, boolean ok){
        if (callback == null){
            return;
        }
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JSONObject respObject = new JSONObject();
        try {
            respObject.put("_action", callback.action);
            // True only when the media bridge reports that the save succeeded.
            respObject.put("result", ok);
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }
        jsMethods.callJs(callback.callbackName, respObject.toString());
    }
}
