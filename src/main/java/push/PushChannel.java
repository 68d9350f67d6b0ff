package push;

import app.inject.AppComponent;

/**
 * 推送 注册 抽象接口 具体由厂商类实现
 */

public interface PushChannel {

    /**
     * Results arrive through callback, possibly later and on another thread; some channels never
     * call it.
     */
    void register(AppComponent component, PushCallback callback);
}
