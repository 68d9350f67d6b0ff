/*
 * Matches a native page by mapping the scheme's part before the first '?' to a page class through
 * PageBackUtil.findClassByScheme.
 */
package com.normerio.raffaele.pages.back;

import android.text.TextUtils;

import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;

public class PageBackNativeEqual implements IPageBackEqual {

    @Override
    public boolean isEqual(String scheme, IPageContext context) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }

        String[] pageStrs = scheme.split("\\?");
        if (pageStrs == null || pageStrs.length <= 0) {
            return false;
        }

        Class<?> pageCls = PageBackUtil.findClassByScheme(pageStrs[0]);
        if (pageCls == null) {
            return false;
        }

        // This is exact class equality, so an instance of a subclass of the mapped class does not
        // match.
        return pageCls.equals(context.getClass());
    }

}
