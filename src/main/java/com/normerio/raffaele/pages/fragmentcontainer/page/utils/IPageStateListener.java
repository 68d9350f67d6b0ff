/*
 * Listener notified when a page appears and when it is covered.
 */
package com.normerio.raffaele.pages.fragmentcontainer.page.utils;

public interface IPageStateListener {
    public abstract void onAppear();
    public abstract void onCover();
}
