/*
 * Answers questions about the page stack of the current MvpActivityContext, which is fetched fresh
 * from AMapPageFramework on every call. Each query walks from context to page framework to
 * controller and returns null as soon as any link is missing. A controller becomes an IPageContext
 * only when it implements IMvpHost. getPageContext and getTopPageClass also catch any exception
 * from the framework and return null, while the other methods let exceptions propagate.
 * onConfigurationChanged uses the same walk to push a new Configuration to the stacked pages.
 */
package com.normerio.raffaele.pages.fragmentcontainer.page.utils;

import android.content.res.Configuration;

import com.normerio.raffaele.pages.fragmentcontainer.page.IPage;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.pages.framework.IPageController;
import com.normerio.raffaele.pages.framework.IPageFramework;
import com.normerio.raffaele.pages.mvp.IMvpHost;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

import java.util.ArrayList;

final class AmapPageUtilHost {

    /**
     * 获取当前栈顶页面的PageContext。
     */
    public static IPageContext getPageContext() {
        MvpActivityContext mvpActivityContext = AMapPageFramework.getMvpActivityContext();

        if (mvpActivityContext == null) {
            return null;
        }

        IPageController tIPageController = null;
        // Any exception from the framework lookup leaves the controller null, so the method
        // reports no top page instead of failing.
        try {
            IPageFramework iPageFramework = mvpActivityContext.getPageFramework();

            if (iPageFramework != null) {
                tIPageController = iPageFramework.getInternalTopPage();

            }

        } catch (Exception e) {
        }

        // A top controller that is not an IMvpHost yields null.
        if (tIPageController != null && tIPageController instanceof IMvpHost) {
            return ((IMvpHost) tIPageController).getPageContext();
        }

        return null;

    }

    /**
     * 获取当前堆栈
     */
    public static ArrayList<IPageController> getPagesStacks() {
        MvpActivityContext mvpActivityContext = AMapPageFramework.getMvpActivityContext();

        if (mvpActivityContext == null) {
            return null;
        }

        IPageFramework iPageFramework = mvpActivityContext.getPageFramework();

        if (iPageFramework != null) {
            // Returned as obtained, with no copy made here.
            return iPageFramework.getInternalPageStacks();

        } else {
            return null;

        }

    }

    /**
     * 获取栈中fragment
     */
    public static IPageContext getStackFragment(int position) {
        MvpActivityContext mvpActivityContext = AMapPageFramework.getMvpActivityContext();

        if (mvpActivityContext == null) {
            return null;
        }

        IPageFramework iPageFramework = mvpActivityContext.getPageFramework();

        ArrayList<IPageController> iPageControllerArrayList = null;
        if (iPageFramework != null) {
            iPageControllerArrayList = iPageFramework.getInternalPageStacks();

        }

        IPageController item = null;
        // Only the upper bound is checked. With three controllers, position 3 gives null and
        // position 1 gives the second one, while a negative position reaches ArrayList.get, which
        // throws IndexOutOfBoundsException.
        if (iPageControllerArrayList != null && position < iPageControllerArrayList.size()) {
            item = iPageControllerArrayList.get(position);

        }

        if (item != null && item instanceof IMvpHost) {
            return ((IMvpHost) item).getPageContext();

        }

        return null;

    }

    /**
     * 获取当前堆栈顶端的页面
     */
    public static Class<?> getTopPageClass() {

        MvpActivityContext mvpActivityContext = AMapPageFramework.getMvpActivityContext();

        if (mvpActivityContext == null) {
            return null;
        }

        // Unlike getPagesStacks, failures from the framework are caught here and turn into a null
        // class.
        try {
            IPageFramework iPageFramework = mvpActivityContext.getPageFramework();

            if (iPageFramework != null) {
                return iPageFramework.getInternalTopIdent();

            }

        } catch (Exception e) {}

        return null;

    }

    /**
     * 配置发生变化时，通知栈中的页面
     */
    public static void onConfigurationChanged(Configuration newConfig) {

        MvpActivityContext mvpActivityContext = AMapPageFramework.getMvpActivityContext();

        if (mvpActivityContext == null) {
            return;
        }

        IPageFramework iPageFramework = mvpActivityContext.getPageFramework();

        ArrayList<IPageController> iPageControllerArrayList = null;

        if (iPageFramework != null) {
            iPageControllerArrayList = iPageFramework.getInternalPageStacks();

        }

        if (iPageControllerArrayList == null) {
            return;
        }

        IPageContext tIPageContext = null;
        // Visits the controllers in list order. Controllers that are not IMvpHost, or whose
        // context is null or not an IPage, are skipped without stopping the loop.
        for (IPageController tIPageController : iPageControllerArrayList) {

            if (!(tIPageController instanceof IMvpHost)) {
                continue;

            }

            tIPageContext = ((IMvpHost) tIPageController).getPageContext();

            if (tIPageContext == null || !(tIPageContext instanceof IPage)) {
                continue;

            }

            ((IPage) tIPageContext).onConfigurationChanged(newConfig);

        }
    }

    public AmapPageUtilHost() {}

}
