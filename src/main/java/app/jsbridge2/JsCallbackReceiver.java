/*
 * A receiver registered for a JS listener. It packs each dispatched event into a JSON object and
 * hands it to the listener's callback through JavaScriptMethods.
 */
package app.jsbridge2;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.jsbridge.JsActionArgs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将广播数据回调给JS
 */
public class JsCallbackReceiver extends JsReceiver {
  public final JsActionArgs context;
  public final JavaScriptMethods jsMethods;

  public JsCallbackReceiver(String hash, JavaScriptMethods jsMethods, JsActionArgs context) {
    super(hash);
    this.jsMethods = jsMethods;
    this.context = context;
  }

  /**
   * The value field holds the array as JSON text, not as a nested array. A failed put is
   * swallowed, and the partly filled object still goes to JS.
   */
  @Override
  public void onReceive(String eventName, Object[] params) {
    JSONObject object = new JSONObject();
    try {
      String data = toJsonArray(params);
      object.put("_action", context.action);
      object.put("key", eventName);
      object.put("value", data);
    } catch (Exception e) {
    }
    //把数据回调给js
    jsMethods.callJs(context.callbackName, object.toString());
  }

  /**
   * Null params, or params that JSONArray cannot convert, yield "[]".
   */
  public final String toJsonArray(Object[] params) {
    JSONArray array;
    if(params == null) {
      array = new JSONArray();
    } else {
      try {
        array = new JSONArray(params);
      } catch (Exception e) {
        array = new JSONArray();
      }
    }
    return array.toString();
  }
}
