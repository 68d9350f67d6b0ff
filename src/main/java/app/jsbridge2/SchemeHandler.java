/*
 * Holds one pending scheme URI until JS reports ready, then posts URIs to the engine under
 * _on_app_scheme.
 */
package app.jsbridge2;

import android.net.Uri;

import app.bridge.RouterBridge;

public class SchemeHandler implements MessageReceiver {
  public boolean ready = false;
  /**
   * Only the latest URI is kept, so if two are routed before ready, only the second is dispatched.
   */
  public Uri pendingUri;
  public final RouterBridge bridge;

  public SchemeHandler(RouterBridge bridge) {
    this.bridge = bridge;
  }

  /**
   * 收到来自JS通知，js已准备就绪
   */
  @Override
  public void onMessageReceive(String key, String message) {
    // Once set, ready is never cleared in this class.
    if ("_js_ready_to_route_scheme".equals(key)) {
      this.ready = true;
      if (this.pendingUri != null) {
        dispatchUri(this.pendingUri);
        this.pendingUri = null;
      }
    }
  }

  /**
   * 判断JS是否已经就绪
   */
  public boolean isReady() {
    return this.ready;
  }

  /**
   * 分发
   */
  public void dispatchUri(Uri uri) {
    bridge.postMessage("_on_app_scheme", uri.toString());
  }

  /**
   * 当js未准备好的时候，保存uri
   */
  public void storePendingUri(Uri uri) {
    pendingUri = uri;
  }

}
