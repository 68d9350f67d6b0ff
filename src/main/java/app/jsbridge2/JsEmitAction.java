/*
 * Handles a JS emit request. After checking that the JS context is still alive, it reads the event
 * key and value array and passes them to ReceiverRegistry.invokeJs, which sends them to the AJX
 * engine rather than to locally registered receivers.
 */
package app.jsbridge2;

import android.text.TextUtils;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsEmitAction extends JsAction {

  /**
   * Returns null when value is missing, is not an array, or is empty. Otherwise it copies the
   * elements in order, e.g. [1,"a"] gives {1, "a"}.
   */
  private static Object[] getData(JSONObject json) throws JSONException {
    JSONArray array = json.optJSONArray("value");
    Object[] result = null;
    if(array == null || array.length() <= 0) {
      return result;
    } else {
      result = new Object[array.length()];  //JSONArray暂不支持直接获取Object[]
      for (int i=0; i<array.length();i++) {
        result[i] = array.get(i);
      }
    }

    return result;
  }

  @Override
  public void doAction(JSONObject json, JsActionArgs args) throws JSONException {
    JavaScriptMethods jsMethods = getJsMethods();
    if (jsMethods == null)
      return;

    JsActionContext context = jsMethods.getJsActionContext();
    if (context == null || !context.isAlive()) {
      return;
    }

    //获取事件名称
    String key = json.optString("key");
    if (TextUtils.isEmpty(key))
      return;
    //获取数据
    Object[] data = getData(json);
    //通知js
    ReceiverRegistry.getInstance().invokeJs(key, data);
  }
}
