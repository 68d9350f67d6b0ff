/*
 * Lets MVP code open another page with a PageBundle, naming the page either by a class-name string
 * or by a Class object.
 */
package com.normerio.raffaele.pages.mvp;

import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;

public interface IMvpContext {

    void startPage(String className, PageBundle data);

    void startPage(Class<?> pageClass, PageBundle data);

}
