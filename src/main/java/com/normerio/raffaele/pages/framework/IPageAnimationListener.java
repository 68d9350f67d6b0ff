package com.normerio.raffaele.pages.framework;

/**
 * A listener that will be called when the page switching animation is started, and will be called when the
 * animation is ended.
 */
public interface IPageAnimationListener {
    /**
     * this method is called when the page switching animation starts.
     */
    void onStarted();

    /**
     * this method is called when the page switching animation is ended.
     */
    void onFinished();
}
