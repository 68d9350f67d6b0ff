/*
 * Callbacks through which AjxEngineHost forwards engine, JavaScript, log, file and view events.
 * Each method is called once per registered listener from the host's dispatch loops or adapter
 * objects, with arguments passed through unchanged.
 */
package app.ajx.host;

import android.view.View;

import app.ajx.event.AjxEventData;
import ajxcontext.IAjxContext;

/**
 * AJX 事件监听接口。
 *
 */
public interface AjxEventListener {
    /** 引擎初始化完成。 */
    void onEngineInitialized(int estimatedDuration);

    /**
     * Called by dispatchJsEvent, with its args string arriving as message.
     */
    void onJsEvent(IAjxContext context, String message);

    /**
     * dispatchCallback supplies its callbackId as result, error as as, and message as messageId.
     */
    void onCallback(IAjxContext context, String eventType, int result, String as, String messageId,
                    Object... payload);

    void onBroadcastReceive(String eventType, Object[] arguments);

    /**
     * dispatchMessage passes its tag as contextId.
     */
    void onMessage(String contextId, String content);

    /** 上下文就绪。 */
    void onContextReady(IAjxContext context);

    /** 日志事件。 */
    void onLogEvent(String tag, String name, String message);

    /** 文件打开失败。 */
    void onFileOpenFailed(int code, String message);

    /**
     * Called from appendAjxEvent with the same event object for every listener.
     */
    void onResourceLoaded(AjxEventData event);

    /** 上下文事件。 */
    void onContextEvent(IAjxContext context, int stage, String errorCode, String mJsBundleString);

    /** 文件读取失败。 */
    void onReadFailed(String key, String message);

    /** 视图添加。 */
    void onViewAttached(View view);

    /** 视图移除。 */
    void onViewDetached(View view);

    /** 页面打开通知。 */
    void onPageOpened(int when, String url, String enviroment, Object initMessage, String pageId, String splashXml,
                      String splashCss, String splashData, long initStamp);
}
