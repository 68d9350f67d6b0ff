/*
 * RouterBridge that registers message keys with the AjxEngine singleton and dispatches keyed
 * string messages through it.
 */
package app.jsbridge2;

import app.ajx2.AjxEngine;
import app.bridge.RouterBridge;

public class JsNativeBridge implements RouterBridge {
  @Override
  public void registerMessage(String key) {
    AjxEngine.getInstance().addMessageKey(key);
  }

  @Override
  public void postMessage(String key, String message) {
    AjxEngine.getInstance().dispatchMessage(key, message);
  }
}
