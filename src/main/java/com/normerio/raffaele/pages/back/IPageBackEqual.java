/*
 * Predicate that decides whether a page context is the page a back-navigation scheme string names.
 */
package com.normerio.raffaele.pages.back;

import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;

public interface IPageBackEqual {
    public boolean isEqual(String scheme, IPageContext context);
}
