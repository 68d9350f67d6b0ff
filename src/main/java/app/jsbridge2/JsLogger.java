/*
 * ReceiverBridge that passes event registration, broadcasts and unregistration straight to the
 * AjxEngine singleton. ReceiverRegistry calls it as events gain or lose receivers.
 */
package app.jsbridge2;

import app.ajx2.AjxEngine;
import app.bridge.ReceiverBridge;

/**
 * 将接收者的注册、注销及广播转发给AJX引擎
 */
public class JsLogger implements ReceiverBridge {
  @Override
  public void registerEvent(String key) {
    AjxEngine.getInstance().addBroadcastKey(key);
  }

  @Override
  public void broadcastEvent(String key, Object... args) {
    AjxEngine.getInstance().broadcast(key, args);
  }

  @Override
  public void unregisterEvent(String key) {
    AjxEngine.getInstance().removeBroadcastKey(key);
  }
}
