/*
 * Translates page results between Page.ResultType and integer codes, and carries an exit flag that
 * can be set. The two mappings invert each other for OK (1) and CANCEL (-1). Every other value
 * collapses, so a ResultType other than OK or CANCEL becomes 0 and maps back to NONE.
 */
package com.normerio.raffaele.pages.mvp;

import com.normerio.raffaele.pages.fragmentcontainer.page.Page;

public class MvpFramework {
    public static final int FRAMEWORK_RESULT_DEFAULT = 0;
    public static final int FRAMEWORK_RESULT_OK = 1;
    public static final int FRAMEWORK_RESULT_CANCEL = -1;

    public static final String CUSCTOM_BUNDLE = "CUSCTOM_BUNDLE";
    public static final String PAGE_COUNT = "PAGE_COUNT";

    private boolean mExited;

    /**
     * The == comparisons mean a null resultType also yields FRAMEWORK_RESULT_DEFAULT.
     */
    public static int resultMvpPageToFramework(Page.ResultType resultType) {
        int frameworkResult = FRAMEWORK_RESULT_DEFAULT;
        if (resultType == Page.ResultType.CANCEL) {
            frameworkResult = FRAMEWORK_RESULT_CANCEL;
        } else if (resultType == Page.ResultType.OK) {
            frameworkResult = FRAMEWORK_RESULT_OK;
        }
        return frameworkResult;
    }

    public boolean getExited() {
        return mExited;
    }

    public void setExited(boolean mExited) {
        this.mExited = mExited;
    }

    /**
     * Any code other than 1 or -1, for example 0 or 2, maps to NONE. This is an instance method
     * even though it reads no fields.
     */
    public Page.ResultType resultFrameworkToMvpPage(int frameworkResult) {
        Page.ResultType resultType = Page.ResultType.NONE;
        if (frameworkResult == FRAMEWORK_RESULT_OK) {
            resultType = Page.ResultType.OK;
        } else if (frameworkResult == FRAMEWORK_RESULT_CANCEL) {
            resultType = Page.ResultType.CANCEL;
        }
        return resultType;
    }
}
