/*
 * Asks the media bridge to open an image picker with the request JSON, then sends the picked items
 * back to the script. When returnType is 1, each item's file path is replaced by the file's
 * contents as Base64 before the reply. The reply goes under "result" as a JSON string that holds
 * the code and the items as JSON text.
 */
package app.media;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.normerio.raffaele.parser.JsonParser;
import com.normerio.raffaele.picker.interfaces.bean.MediaItemBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.picker2.MediaBridge;
import app.util.DebugLog;

import registry.AjxComponentRegistry;

import service.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

public class PickImageAction extends JsAction {
    /**
     * Set on each request and read when the picker answers, so the reply goes to the callback of
     * the most recent request.
     */
    private JsActionArgs mJsCallback;
    private boolean isBase64;

    @Override
    public void doAction(JSONObject jsonObject, JsActionArgs callback) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }

        JsActionContext jsContext = jsMethods.getJsActionContext();
        if (jsContext == null) {
            return;
        }

        if (!jsContext.isAlive()) {
            return;
        }
        mJsCallback = callback;
        int returnType = jsonObject.optInt("returnType");
        isBase64 = (returnType == 1);
        MediaBridge mediaPicker = ServiceLocator.getService(MediaBridge.class);
        mediaPicker.pickImage(jsonObject.toString(), (code, items)-> {
            handleResult(code, items);
        });
    }

    private void handleResult(int code, List<MediaItemBean> items) {
        // The conversion and the reply are posted through the component registry rather than run
        // directly inside the picker callback.
        AjxComponentRegistry.getInstance().post(()->{
            Map map = new HashMap(4);
            if (isBase64){
                for (MediaItemBean item : items){
                    String base64 = Base64FileReader.readFileAsBase64(new File(item.getFile()));
                    // A file that cannot be read becomes an empty string here.
                    item.setFile(base64);
                }
            }
            map.put("code", code);
            map.put("data", JsonParser.toJson(items));
            callbackJs("result", JsonParser.toJson(map));
        });
    }

    private void callbackJs(String key, String data){
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null || mJsCallback == null){
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("_action", mJsCallback.action);
            object.put(key, data);
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }
        jsMethods.callJs(mJsCallback.callbackName, object.toString());
    }
}
