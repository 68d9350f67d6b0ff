/*
 * Holds process-wide static hooks for the node fragment pages. Each public static field is filled
 * by its matching setter and read directly by other code, so a hook that was never set stays null.
 * The nested interfaces define the callback shapes: alarm logging with a JSON payload, printing
 * caught throwables, immersion bar modes, a resume callback given the current Page, page class
 * lookup by name, and two screen flags. Nothing synchronizes the fields, so a value set on one
 * thread is not guaranteed to be seen by another without outside ordering.
 */
package com.normerio.raffaele.pages.nodefragment;

import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.immersion.ImmersionMode;

import org.json.JSONObject;

public class Settings {

    /**
     * The fields are public as well as settable, so code can assign them directly and skip the
     * setters. No setter checks for null, so passing null clears a hook.
     */
    public static IAlcLogProxy alcLogProxy;
    public static IActionOnLineLogProxy actionOnLineLogProxy;
    public static ICatchExceptionUtilProxy catchExceptionUtilProxy;
    public static INodeFragmentLifeCycleCallback nodeFragmentLifeCycle;
    public static ImmersionBarProvider immersionBarProvider;
    public static IPageClsProvider pageClsProvider;
    public static IScreenSettingProxy screenSettingProxy;

    public static void setActionOnLineLogProxy(IActionOnLineLogProxy actionOnLineLogProxy) {
        Settings.actionOnLineLogProxy = actionOnLineLogProxy;
    }

    public static void setAlcLogProxy(IAlcLogProxy alcLogProxy) {
        Settings.alcLogProxy = alcLogProxy;
    }

    public static void setCatchExceptionUtilProxy(ICatchExceptionUtilProxy catchExceptionUtilProxy) {
        Settings.catchExceptionUtilProxy = catchExceptionUtilProxy;
    }

    public static void setImmersionBarProvider(
            ImmersionBarProvider immersionBarProvider) {
        Settings.immersionBarProvider = immersionBarProvider;
    }

    public static void setNodeFragmentLifeCycleCallback(
            INodeFragmentLifeCycleCallback nodeFragmentLifeCycle) {
        Settings.nodeFragmentLifeCycle = nodeFragmentLifeCycle;
    }

    public static void setPageClsProvider(IPageClsProvider pageClsProvider) {
        Settings.pageClsProvider = pageClsProvider;
    }


    public static void setScreenSettingProxy(IScreenSettingProxy screenSettingProxy) {
        Settings.screenSettingProxy = screenSettingProxy;
    }

    public interface IActionOnLineLogProxy {
        void onlineAlarm(String alarm, JSONObject data);
    }

    public interface IAlcLogProxy {
        void addAlcLog(String pageName, String logType, String content);
    }

    public interface ICatchExceptionUtilProxy {
        void normalPrintStackTrace(Throwable throwable);
    }

    /**
     * refreshImmersionBarMode receives both the previous and the new mode, so an implementation
     * can compare them. The two getters supply the default status bar and navigation bar modes.
     */
    public interface ImmersionBarProvider {
        void refreshImmersionBarMode(ImmersionMode oldMode, ImmersionMode newMode);

        ImmersionMode getDefaultStatusBarMode();

        ImmersionMode getDefaultNavigatorBarMode();
    }

    public interface INodeFragmentLifeCycleCallback {
        void onResume(Page currentPage);
    }

    /**
     * Returns a raw Class for a page name, and nothing here bounds which class it may be.
     */
    public interface IPageClsProvider {
        Class getPageCls(String pageName);
    }

    /**
     * Both flags are read through method calls rather than stored values, so an implementation can
     * give a different answer on each call.
     */
    public interface IScreenSettingProxy {
        boolean isForcePortrait();
        boolean isKeepScreenOn();
    }
}
