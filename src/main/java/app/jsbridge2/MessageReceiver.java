/*
 * Callback for string messages delivered by key, as JsRouter does.
 */
package app.jsbridge2;

/**
 * 消息接收器接口
 */
public interface MessageReceiver {
  void onMessageReceive(String key, String message);
}
