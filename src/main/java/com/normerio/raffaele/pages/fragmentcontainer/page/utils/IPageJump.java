/*
 * Callback that receives the target URL string of a page jump.
 */
package com.normerio.raffaele.pages.fragmentcontainer.page.utils;

public interface IPageJump {

    /**
     * 页面跳转回调
     */
    public abstract void onJumpCallback(String targetUrl);

}
