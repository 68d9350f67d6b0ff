/*
 * Gives MVP components access to the IPageContext of whatever hosts them.
 */
package com.normerio.raffaele.pages.mvp;

import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;

public interface IMvpHost {
    IPageContext getPageContext();
}
