/*
 * Adds or removes a JS event receiver. After checking that the JS context is alive and has both a
 * target and a key, it files receivers under the target's string form as the page name.
 */
package app.jsbridge2;

import android.text.TextUtils;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js绑定
 *
 */
public class JsReceiverAction extends JsAction {
  @Override
  public void doAction(JSONObject json, JsActionArgs args) throws JSONException {
    JavaScriptMethods jsMethods = getJsMethods();
    if (jsMethods == null)
      return;

    JsActionContext context = jsMethods.getJsActionContext();
    if (context == null || !context.isAlive()) {
      return;
    }

    Object target = jsMethods.getJsActionContext().getTarget();
    if (target == null)
      return;

    String key = json.optString("key");
    if (TextUtils.isEmpty(key))
      return;

    // A missing intent throws JSONException from doAction. A missing hash becomes "", which makes
    // removal drop the page's whole receiver list for the key. Other intents are ignored.
    String type = json.getString("intent");
    String receiverHash = json.optString("hash");

    String pageName = target.toString();
    if ("removeReceiver".equals(type)) {
      ReceiverRegistry.getInstance().removeReceiver(key, pageName, receiverHash);
    } else if ("addReceiver".equals(type)) {
      //js的绑定则用JsCallbackReceiver进行数据回填
      ReceiverRegistry.getInstance().addReceiver(key, pageName, new JsCallbackReceiver(receiverHash, jsMethods, args));
    }

  }
}
