/*
 * Listens to AJX engine events and forwards only two of them. Messages go to JsRouter, keyed by
 * nativeRef, and broadcasts go to ReceiverRegistry for local receivers; every other callback is
 * empty.
 */
package app.jsbridge2;

import android.view.View;

import ajxcontext.IAjxContext;
import app.ajx.event.AjxEventData;
import app.ajx.host.AjxEventListener;

public class JsEventListener implements AjxEventListener {
  @Override
  public void onEngineInitialized(int engineId) {
  }

  @Override
  public void onFileOpenFailed(int engineId, String fileName) {
  }

  @Override
  public void onContextReady(IAjxContext ctx) {
  }

  @Override
  public void onViewAttached(View view) {
  }

  @Override
  public void onViewDetached(View view) {
  }

  @Override
  public void onReadFailed(String src, String message) {
  }

  @Override
  public void onCallback(IAjxContext ctx, String nativeRef, int error, String message, String data, Object... results) {
  }

  /**
   * nativeRef serves as the handler key, so the ready message reaches SchemeHandler when nativeRef
   * equals "_js_ready_to_route_scheme". Unknown keys are dropped.
   */
  @Override
  public void onMessage(String nativeRef, String message) {
    JsRouter.getInstance().deliverMessage(nativeRef, message);
  }

  @Override
  public void onPageOpened(int engineId, String src, String fileName, Object ctx, String path, String key, String args, String name, long timestamp) {
  }

  /**
   * Fans the event out to the receivers registered under eventName, such as JsCallbackReceiver
   * instances added by JS.
   */
  @Override
  public void onBroadcastReceive(String eventName, Object[] data) {
    ReceiverRegistry.getInstance().dispatchEvent(eventName, data);
  }

  @Override
  public void onLogEvent(String uri, String errMsg, String param) {
  }

  @Override
  public void onResourceLoaded(AjxEventData eventData) {
  }

  @Override
  public void onJsEvent(IAjxContext ctx, String name) {
  }

  @Override
  public void onContextEvent(IAjxContext ctx, int event, String param, String extraData) {
  }
}
