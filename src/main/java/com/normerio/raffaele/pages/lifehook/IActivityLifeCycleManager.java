package com.normerio.raffaele.pages.lifehook;

import android.content.Intent;

/**
 * Activity生命周期接口，提供外部主动触发指定的Activity生命周期方法,当然你也可以注册监听外部的Activity对应生命周期是否被触发
 */
public interface IActivityLifeCycleManager {
    public static final String TAG = "ActivityLifeHook";

    /**
     * Marker type with no methods; implementing only this registers nothing. An object
     * implementing several sub-interfaces is registered only under the first one matched, in this
     * order: create/destroy, resume/pause, start/stop, front/back, result.
     */
    public interface IActivityLifeListener {

    }

    /**
     * clazz is never null in callbacks from ActivityLifeCycleManager, which skips dispatch for a
     * null class.
     */
    public interface ICreateAndDestroyListener extends IActivityLifeListener {
        void onActivityCreated(Class<?> clazz);

        void onActivityDestroyed(Class<?> clazz);
    }

    /**
     * onExit reaches this listener without changing the foreground flag.
     */
    public interface IFrontAndBackSwitchListener extends IActivityLifeListener {
        void onBackground(Class<?> clazz);

        void onExit(Class<?> clazz);

        void onForeground(Class<?> clazz);
    }

    /**
     * Held strongly by the manager, so it must be removed explicitly to be released.
     */
    public interface IResultListener extends IActivityLifeListener {
        void onActivityResult(Class<?> clazz, int requestCode, int resultCode, Intent data);
    }

    public interface IResumeAndPauseListener extends IActivityLifeListener {

        void onActivityPaused(Class<?> clazz);

        void onActivityResumed(Class<?> clazz);
    }

    public interface IStartAndStopListener extends IActivityLifeListener {
        void onActivityStarted(Class<?> clazz);

        void onActivityStopped(Class<?> clazz);
    }

    /**
     * 添加Activity生命周期监听
     * @param l 监听不同的Activity生命周期接口实现{@link  IActivityLifeListener},可以同时添加监听不同的Activity生命周期，其中某个改变将被回调
     */
    void addListener(IActivityLifeListener l);

    /**
     * 获取程序是否在前台
     * @return true 前台,false 后台
     */
    boolean isForeground();

    /**
     * 与{@link  #isForeground}相反
     * @return true 后台,false 前台
     */
    boolean isBackground();

    /**
     * 通知结果监听onActivityResult
     * @param clazz 当前Activity对应的类
     * @param requestCode 请求code
     * @param resultCode 返回code
     * @param data    返回数据
     */
    void onActivityResult(Class<?> clazz, int requestCode, int resultCode, Intent data);

    /**
     * 标记程序进入后台并通知前后台切换监听
     * @param clazz 当前Activity对应的类
     */
    void onBackground(Class<?> clazz);

    /**
     * 通知创建监听onCreate
     * @param clazz 当前Activity对应的类
     */
    void onCreated(Class<?> clazz);

    /**
     * 通知销毁监听onDestroy
     * @param clazz 当前Activity对应的类
     */
    void onDestroyed(Class<?> clazz);

    /**
     * 通知前后台切换监听退出
     * @param clazz 当前Activity对应的类
     */
    void onExit(Class<?> clazz);

    /**
     * 标记程序进入前台并通知前后台切换监听
     * @param clazz 当前Activity对应的类
     */
    void onForeground(Class<?> clazz);

    /**
     * 通知暂停监听onPause
     * @param clazz 当前Activity对应的类
     */
    void onPaused(Class<?> clazz);

    /**
     * 通知恢复监听onResume
     * @param clazz 当前Activity对应的类
     */
    void onResumed(Class<?> clazz);

    /**
     * 通知启动监听onStart
     * @param clazz 当前Activity对应的类
     */
    void onStarted(Class<?> clazz);

    /**
     * 通知停止监听onStop
     * @param clazz 当前Activity对应的类
     */
    void onStopped(Class<?> clazz);

    /**
     * 移除指定的Activity生命周期监听
     * @param l 需要移除的Activity生命周期监听，若未添加该监听调用本方法将忽略
     */
    void removeListener(IActivityLifeListener l);
}
