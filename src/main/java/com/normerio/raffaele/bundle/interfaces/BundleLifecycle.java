package com.normerio.raffaele.bundle.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.inject.ActivityComponent;
import app.inject.AppComponent;

/**
 * 说明：
 * App 组件的生命周期接口
 */
public interface BundleLifecycle {

    //======================应用==============================
    /**
     * 在应用创建之前回调
     * @param appContext 应用容器
     */
    void onBeforeAppCreate(AppComponent appContext);

    /**
     * 应用初始化
     * @param appContext 应用容器
     */
    void onAppCreate(AppComponent appContext);

    //======================启动页==============================
    /**
     * 在启动页创建之前回调
     */
    void onBeforeSplashCreate(Activity splashActivity);

    /**
     * 启动页创建回调
     * @param activityContext 启动页容器
     */
    void onSplashCreate(ActivityComponent activityContext);

    /**
     * 启动页返回键拦截
     * @return true 子类业务处理完毕，false 宿主页面继续处理事件
     */
    boolean onSplashBackPressed();

    /**
     * 启动页销毁回调
     */
    void onSplashDestroy();

    //=====================主页==============================
    /**
     * 在主界面创建之前回调
     */
    void onBeforeMainViewCreate(Activity mainActivity);

    /**
     * 创建主界面回调
     */
    void onMainViewCreate(ActivityComponent activityContext);

    /**
     * 主页面运行
     */
    void onMainViewStart();

    /**
     * 主页面显示界面回调
     */
    void onMainViewResume();

    /**
     * 主页面显示从前台切换到后台前回调
     */
    void onMainViewPause();

    /**
     * 主页面不可见回调
     */
    void onMainViewStop();

    /**
     * 主页面返回键拦截
     * @return true 子类业务处理完毕，false 宿主页面继续处理事件
     */
    boolean onMainViewBackPressed();

    /**
     * 主界面销毁回调
     */
    void onMainViewDestroy();

    //================系统回调事件==============================
    /**
     * 程序收到隐私协议回调，这里可以加载其他组件了
     */
    void onAgreePrivacy();

    /**
     * 程序收到隐私协议拒绝回调
     */
    void onRejectPrivacy();

    /**
     * 应用程序占用内存过高
     */
    void onLowMemory();

    /**
     * Called when the app is asked to release memory. level is passed through unchanged from
     * dispatchTrimMemory. The adapter leaves this empty.
     */
    void onTrimMemory(int level);

    /**
     * 收到新页面
     */
    void onMainViewNewIntent(Intent intent);

    /**
     * 收到新页面返回值
     */
    void onMainViewResult(int requestCode, int resultCode, Intent data);

    /**
     * 请求权限回调
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 配置信息修改
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 应用进入前台
     */
    void onAppForeground();

    /**
     * 应用进入后台
     */
    void onAppBackground();

    /**
     * 应用程序终结
     */
    void onTerminate();

    /**
     * 子组件事件派发
     */
    void onComponentAction(BundleLifecycle component, String event, Bundle param);
}
