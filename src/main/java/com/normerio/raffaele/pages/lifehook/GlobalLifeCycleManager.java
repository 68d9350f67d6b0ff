/*
 * Static entry point that hands out the shared activity and page lifecycle managers and forwards
 * listener registration and removal to their getInstance results.
 */
package com.normerio.raffaele.pages.lifehook;

/**
 * 获取Activity和页面生命周期管理实例以及注册/解除对应生命周期监听
 */
public class GlobalLifeCycleManager {

    public static void addActivityLifeCycleListener(IActivityLifeCycleManager.IActivityLifeListener l) {
        // A null listener returns at once, so the managers never receive null from these helpers;
        // the other three add and remove methods do the same.
        if (l == null) {
            return;
        }
        ActivityLifeCycleManager.getInstance().addListener(l);
    }

    public static void addPageLifeCycleListener(IPageLifeCycleManager.IPageLifeListener l) {
        if (l == null) {
            return;
        }
        PageLifeCycleManager.getInstance().addListener(l);
    }

    public static IActivityLifeCycleManager getActivityLifeCycleImpl() {
        return ActivityLifeCycleManager.getInstance();
    }

    public static IPageLifeCycleManager getPageLifeCycleImpl() {
        return PageLifeCycleManager.getInstance();
    }

    public static void removeActivityLifeCycleListener(IActivityLifeCycleManager.IActivityLifeListener l) {
        if (l == null) {
            return;
        }
        ActivityLifeCycleManager.getInstance().removeListener(l);
    }

    public static void removePageLifeCycleListener(IPageLifeCycleManager.IPageLifeListener l) {
        if (l == null) {
            return;
        }
        PageLifeCycleManager.getInstance().removeListener(l);
    }

}
