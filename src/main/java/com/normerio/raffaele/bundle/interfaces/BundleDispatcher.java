package com.normerio.raffaele.bundle.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.host.ViewHost;

/**
 * 说明：
 * App 组件的生命周期委派接口
 */
public interface BundleDispatcher {

    //======================应用==============================
    /**
     * App 创建前回调
     */
    void dispatchBeforeAppCreate();

    /**
     * App 创建完成回调
     */
    void dispatchAppCreate();

    //======================启动页==============================
    /**
     * 启动页创建前回调
     */
    void dispatchBeforeSplashCreate(Activity splashActivity);

    /**
     * 启动页创建回调
     * @param activity 当前应用的 Activity
     * @param viewHost 启动页的 ViewHost
     * @param savedInstanceState 保留的 Activity 数据
     */
    void dispatchSplashCreate(Activity activity, ViewHost viewHost, Bundle savedInstanceState);

    /**
     * 拦截启动页返回键，如果子类返回 true 则阻止返回键事件
     */
    boolean dispatchSplashBackPressed();

    /**
     * 启动页销毁回调
     */
    void dispatchSplashDestroy();

    //=====================主页==============================
    /**
     * 主页面创建前回调
     */
    void dispatchBeforeMainViewCreate(Activity mainActivity);

    /**
     * 主页面创建回调
     * @param activity 当前应用的 Activity
     * @param viewHost 主页面的 ViewHost
     * @param savedInstanceState 保留的 Activity 数据
     */
    void dispatchMainViewCreate(Activity activity, ViewHost viewHost, Bundle savedInstanceState);

    /**
     * 主页面开始回调
     */
    void dispatchMainViewStart();

    /**
     * 主页面显示界面回调
     */
    void dispatchMainViewResume();

    /**
     * 主页面显示从前台切换到后台前回调
     */
    void dispatchMainViewPause();

    /**
     * 主页面不可见回调
     */
    void dispatchMainViewStop();

    /**
     * 拦截主页面返回键，如果子类返回 true 则阻止返回键事件
     */
    boolean dispatchMainViewBackPressed();

    /**
     * 主页面销毁回调
     */
    void dispatchMainViewDestroy();


    //================系统回调事件==============================
    /**
     * 程序收到隐私协议回调，这里可以加载其他组件了
     */
    void dispatchAgreePrivacy();

    /**
     * 程序收到隐私协议拒绝回调
     */
    void dispatchRejectPrivacy();

    /**
     * 应用程序占用内存过高
     */
    void dispatchLowMemory();

    /**
     * 生命周期期望释放内存时回调
     * @param level 内存警告级别
     */
    void dispatchTrimMemory(int level);

    /**
     * 主界面接收新的 Intent
     * @param intent 新的意图
     */
    void dispatchMainViewNewIntent(Intent intent);

    /**
     * 主界面返回结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 携带数据
     */
    void dispatchMainViewResult(int requestCode, int resultCode, Intent data);

    /**
     * 请求权限回调
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @param grantResults 请求结果
     */
    void dispatchMainViewRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 配置信息修改
     */
    void dispatchConfigurationChanged(Configuration newConfig);

    /**
     * 将 Application 的附加基础上下文回调给所有组件
     */
    void dispatchAttachBaseContext(@NonNull Application application);

    /**
     * 应用进入前台
     */
    void  dispatchAppForeground();

    /**
     * 应用进入后台
     */
    void dispatchAppBackground();

    /**
     * 应用程序终结
     */
    void dispatchTerminate();

    /**
     * 子组件事件派发
     */
    void dispatchComponentAction(BundleLifecycle component, String event, Bundle param);

    //=======================LayerManager=================================
    /**
     * 创建层级管理器
     * @param mainActivity Activity
     * @param layer 层级
     * @return 层级管理器
     */
    ViewHost createLayerManager(Activity mainActivity, int layer);
}
