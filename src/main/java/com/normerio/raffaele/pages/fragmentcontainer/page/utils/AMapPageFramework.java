package com.normerio.raffaele.pages.fragmentcontainer.page.utils;

import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

/**
 * Where code outside the page stack finds the pages of the main activity: the MvpActivityContext
 * registers itself on creation and clears itself on destroy. The listener calls are AMapPageUtil's.
 */
public class AMapPageFramework {
    private static MvpActivityContext sMvpActivityContext;

    public static MvpActivityContext getMvpActivityContext() {
        return sMvpActivityContext;
    }

    public static void setMvpActivityContext(MvpActivityContext mvpActivityContext) {
        sMvpActivityContext = mvpActivityContext;
    }

    public static void setActivityStateListener(IPageContext pageContext, IActvitiyStateListener listener) {
        AMapPageUtil.setActivityStateListener(pageContext, listener);
    }

    public static void removeActivityStateListener(IPageContext pageContext) {
        AMapPageUtil.removeActivityStateListener(pageContext);
    }
}
