/*
 * Routes app scheme URIs to JS and delivers engine messages to handlers by key. A URI that arrives
 * before JS reports ready waits in SchemeHandler until the ready message comes through
 * deliverMessage. setBridge must run before the first getInstance(), since the singleton captures
 * the bridge when it is built.
 */
package app.jsbridge2;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import app.bridge.RouterBridge;

/**
 * JS路由
 * 主要用于：
 * 1、注册"_js_ready_to_route_scheme"与SchemeHandler的映射，收到js就绪消息后分发scheme
 * 2、外部可分发路由以供js跳转
 */
public class JsRouter {
  public final SchemeHandler schemeHandler;
  /**
   * Maps a message key to its MessageReceiver; deliverMessage reads it.
   */
  public final Map handlers;
  public static RouterBridge bridge;

  public static JsRouter getInstance() {
    return JsRouter.InstanceHolder.getInstance();
  }

  /**
   * Reads the static bridge now, so a later setBridge does not reach the SchemeHandler.
   */
  public JsRouter() {
    this.handlers = new HashMap();
    //回调一个handler用于处理"_js_ready_to_route_scheme"
    this.schemeHandler = new SchemeHandler(bridge);
  }

  public static void setBridge(RouterBridge routerBridge) {
    bridge = routerBridge;
  }

  /**
   * 传递消息给对应key的处理器
   *
   */
  public void deliverMessage(String key, String message) {
    MessageReceiver receiver = (MessageReceiver) this.handlers.get(key);
    if (receiver != null) {
      receiver.onMessageReceive(key, message);
    }
  }

  /**
   * 路由到js
   */
  public void routeUri(Uri uri) {
    //判断js是否已经准备完毕
    if (this.schemeHandler.isReady()) {
      //js准备完毕，可直接回调分发
      this.schemeHandler.dispatchUri(uri);
    } else {
      //js页面还没加载完毕，要存起来
      this.schemeHandler.storePendingUri(uri);
    }

  }

  /**
   * 注册js就绪消息的处理器
   */
  public void registerReadyHandler() {
    // Maps the ready key to SchemeHandler and registers it through the bridge; a null bridge
    // throws here.
    this.handlers.put("_js_ready_to_route_scheme", this.schemeHandler);
    bridge.registerMessage("_js_ready_to_route_scheme");
  }

  public abstract static class InstanceHolder {
    public static final JsRouter instance = new JsRouter();

    public static JsRouter getInstance() {
      return JsRouter.InstanceHolder.instance;
    }
  }
}
