package app.ajx2;

import ajxcontext.IAjxContext;

/**
 * Receives events raised in an AJX context; event data arrives as a string.
 */
public interface AjxEventCallback {

    /**
     * AJX 事件回调
     * @param ajx 框架上下文
     * @param eventId  事件 id
     * @param eventName 事件名称
     * @param eventData 传递的数据，字符串类型
     */
    void onAjxEvent(IAjxContext ajx, int eventId, String eventName, String eventData);
}
