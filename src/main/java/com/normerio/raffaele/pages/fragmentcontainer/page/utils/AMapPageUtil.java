/*
 * Keeps process-wide static registries that map each IPageContext to one page-state listener and
 * one activity-state listener, along with the Application given at startup. Each set and remove
 * changes its map on the main thread. A caller already on the main looper edits the map at once,
 * while any other thread posts the edit to a main-looper Handler, so it lands later and in posting
 * order. Reads are not routed this way. The deprecated stack queries and configuration dispatch
 * are forwarded to AmapPageUtilHost.
 */
package com.normerio.raffaele.pages.fragmentcontainer.page.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.pages.framework.IPageController;

import java.util.ArrayList;
import java.util.HashMap;

public class AMapPageUtil {

    /**
     * Null until setApplication is called; getAppContext returns it as a plain Context.
     */
    private static Application APP_INSTANCE;

    /**
     * Keyed through the page context's equals and hashCode, so a second registration for the same
     * context replaces the first listener.
     */
    private static HashMap<IPageContext, IPageStateListener> mIPageCallbackList = new HashMap<>();
    private static HashMap<IPageContext, IActvitiyStateListener> mIActvitiyCallbackList = new HashMap<>();

    private static ArrayList<IPageJump> mPageJumpList = new ArrayList<>();

    /**
     * Bound to the main looper when the class loads, so runnables posted from worker threads run
     * on the main thread, where the maps are changed.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void removeActivityStateListener(final IPageContext tIPageContext) {
        if (tIPageContext == null) {
            return;
        }

        // Comparing loopers detects the main thread; off it the removal is deferred, so a lookup
        // made right after this call on a worker thread may still find the listener.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mIActvitiyCallbackList.remove(tIPageContext);

        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getActivityCallbackList().remove(tIPageContext);

                }
            });
        }
    }

    public static void removePageStateListener(final IPageContext tIPageContext) {
        if (tIPageContext == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            mIPageCallbackList.remove(tIPageContext);

        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getPageCallbackList().remove(tIPageContext);

                }
            });
        }
    }

    /**
     * A null context or listener is ignored without error; off the main thread the put is posted
     * and takes effect only when the main queue reaches it.
     */
    public static void setActivityStateListener(final IPageContext tIPageContext,
                                                final IActvitiyStateListener tIActvitiyStateListener) {
        if (tIPageContext == null || tIActvitiyStateListener == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            mIActvitiyCallbackList.put(tIPageContext, tIActvitiyStateListener);

        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getActivityCallbackList().put(tIPageContext, tIActvitiyStateListener);

                }
            });
        }
    }

    public static void setPageStateListener(final IPageContext tPageContext,
                                            final IPageStateListener tPageStateListener) {
        // Both null checks return without registering anything, and neither case throws.
        if (tPageStateListener == null) {
            return;
        }

        if (tPageContext == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            mIPageCallbackList.put(tPageContext, tPageStateListener);

        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getPageCallbackList().put(tPageContext, tPageStateListener);

                }
            });

        }
    }

    /**
     * Returns the live map itself, untyped and not a copy; the posted runnables reach the maps
     * through these getters.
     */
    public static HashMap getActivityCallbackList() {
        return mIActvitiyCallbackList;
    }

    public static HashMap getPageCallbackList() {
        return mIPageCallbackList;
    }

    /**
     * The same map as getActivityCallbackList, with its generic types kept.
     */
    public static HashMap<IPageContext, IActvitiyStateListener> getActvitiyListenerList() {
        return mIActvitiyCallbackList;
    }

    public static Context getAppContext() {
        return APP_INSTANCE;
    }

    /**
     * 获取当前栈顶页面的PageContext。
     */
    @Deprecated
    public static IPageContext getPageContext() {
        return AmapPageUtilHost.getPageContext();

    }

    public static ArrayList<IPageJump> getPageJumpListenerList() {
        // A new ArrayList on each call, so a caller may sort or edit it without touching the
        // internal list.
        return new ArrayList<IPageJump>(mPageJumpList);
    }

    /**
     * Returns null both for a null context and for a context with no registered listener.
     */
    public static IPageStateListener getPageStateListener(IPageContext tIPageContext) {

        if (tIPageContext == null) {
            return null;
        }

        return mIPageCallbackList.get(tIPageContext);
    }

    /**
     * 获取当前堆栈
     */
    @Deprecated
    public static ArrayList<IPageController> getPagesStacks() {
        return AmapPageUtilHost.getPagesStacks();

    }

    /**
     * 获取栈中fragment
     */
    @Deprecated
    public static IPageContext getStackFragment(int position) {
        return AmapPageUtilHost.getStackFragment(position);

    }

    /**
     * 获取当前堆栈顶端的页面
     */
    @Deprecated
    public static Class<?> getTopPageClass() {
        return AmapPageUtilHost.getTopPageClass();

    }

    /**
     * 是否是首页，始终返回false
     */
    @Deprecated
    public static boolean isHomePage() {
        return false;
    }

    /**
     * 配置发生变化时，通知栈中的页面
     *
     * @param tNewConfig
     */
    public static void onConfigurationChanged(Configuration tNewConfig) {
        // Forwards to AmapPageUtilHost, which walks the current page stack and calls each page
        // that implements IPage.
        AmapPageUtilHost.onConfigurationChanged(tNewConfig);

    }

    /**
     * 设置APP的Context
     *
     * @param tApp Application实例
     */
    public static void setApplication(Application tApp) {
        // Each call overwrites the stored instance; passing null makes getAppContext return null
        // again.
        APP_INSTANCE = tApp;

    }
}
