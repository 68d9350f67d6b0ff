/*
 * Hooks the JS bridge into the bundle lifecycle and forwards scheme URIs and broadcasts to the AJX
 * side. In onAppCreate the setBridge calls must come before JsRouter.getInstance(), because the
 * router's SchemeHandler keeps whatever bridge is set when the singleton is first built.
 */
package app.jsbridge2;

import android.net.Uri;

import app.ajx.host.AjxEngineHost;
import app.bridge.MessageBridge;
import app.inject.AppComponent;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import org.json.JSONObject;

public class AppLifecycleBridge extends BundleLifecycleAdapter implements MessageBridge {
  @Override
  public void onAppCreate(AppComponent component) {
    super.onAppCreate(component);
    //AJX事件监听
    AjxEngineHost.getInstance().addListener(new JsEventListener());
    //接收者注册、注销及广播转发给AJX引擎
    ReceiverRegistry.setBridge(new JsLogger());
    //native向js发送消息
    JsRouter.setBridge(new JsNativeBridge());
    //注册js就绪消息的处理器
    JsRouter.getInstance().registerReadyHandler();
  }

  /**
   * Treats the bundle key as a receiver target name and drops it from every event.
   */
  @Override
  public void onDestroy(String bundleKey) {
    //移除该页面注册的所有接收者
    ReceiverRegistry.getInstance().clearKey(bundleKey);
  }

  @Override
  public void postMessageToAjx(Uri uri) {
    JsRouter.getInstance().routeUri(uri);
  }

  @Override
  public void sendBroadcast(String key, JSONObject data) {
    //向js发送通知   广播到js的回调
    ReceiverRegistry.getInstance().invokeJs(key, data);
  }
}
