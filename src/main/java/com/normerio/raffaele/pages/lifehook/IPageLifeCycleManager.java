package com.normerio.raffaele.pages.lifehook;

/**
 * 页面生命周期接口，提供外部主动触发指定的页面生命周期方法,当然你也可以注册监听外部的页面对应生命周期是否被触发
 */
public interface IPageLifeCycleManager {
    public static final String TAG = "PageLifeHook";

    /**
     * Distinct from IActivityLifeCycleManager.ICreateAndDestroyListener despite the same simple
     * name. The same holds for the resume/pause and start/stop interfaces below, so refer to them
     * through their outer interface.
     */
    public interface ICreateAndDestroyListener extends IPageLifeListener {
        void onPageLifeCreated(Class<?> clazz, String name);

        void onPageLifeDestroyed(Class<?> clazz, String stringType);

    }

    /**
     * Marker type with no methods; listeners implement one of the sub-interfaces.
     */
    public interface IPageLifeListener {

    }

    public interface IResumeAndPauseListener extends IPageLifeListener {
        void onPageLifePaused(Class<?> clazz, String stringType);

        void onPageLifeResumed(Class<?> clazz, String stringType);
    }

    public interface IStartAndStopListener extends IPageLifeListener {
        void onPageLifeStarted(Class<?> clazz, String stringType);

        void onPageLifeStopped(Class<?> clazz, String stringType);
    }

    /**
     * 添加页面生命周期监听
     * @param l 监听不同的页面生命周期接口实现{@link  IPageLifeListener},可以同时添加监听不同的页面生命周期，其中某个改变将被回调
     */
    void addListener(IPageLifeListener l);

    /**
     * 通知页面创建监听
     * @param clazz 当前页面对应的类
     */
    void onCreated(Class<?> clazz, String name);

    /**
     * 通知页面销毁监听
     * @param clazz 当前页面对应的类
     */
    void onDestroyed(Class<?> clazz, String name);

    /**
     * 通知页面暂停监听
     * @param clazz 当前页面对应的类
     */
    void onPaused(Class<?> clazz, String name);

    /**
     * 通知页面恢复监听
     * @param clazz 当前页面对应的类
     */
    void onResumed(Class<?> clazz, String name);


    /**
     * 通知页面启动监听
     * @param clazz 当前页面对应的类
     */
    void onStarted(Class<?> clazz, String name);

    /**
     * 通知页面停止监听
     * @param clazz 当前页面对应的类
     */
    void onStopped(Class<?> clazz, String name);


    /**
     * 移除指定的页面生命周期监听
     * @param l 需要移除的页面生命周期监听，若未添加该监听调用本方法将忽略
     */
    void removeListener(IPageLifeListener l);

}
