package com.normerio.raffaele.pages.framework;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Every method must return a non-null animation, because PageContainer starts each one and sets
 * listeners on it. The first animation of an add or remove batch carries the completion callback,
 * so it must end, or the callback never runs.
 */
public interface IPageAnimationProvider {
    /**
     * for each added page, the `in` animation.
     * 
     * @param container the container of pages
     * @param newPage the new added page.
     * @return an animation, should not be null.
     */
    Animation enterForAdd(ViewGroup container, View newPage);
    
    /**
     * for each previous page when pages are added, the `out` animation.
     * 
     * @param container the container of pages
     * @param oldPage a previous page.
     * @return an animation, should not be null.
     */
    Animation leaveForAdd(ViewGroup container, View oldPage);
    
    /**
     * for each page shown again after pages are removed, the `in` animation.
     * 
     * @param container the container of pages
     * @param newPage a page shown again.
     * @return an animation, should not be null.
     */
    Animation enterForRemove(ViewGroup container, View newPage);
    
    /**
     * for each removed page, the `out` animation.
     * 
     * @param container the container of pages
     * @param oldPage a removed page.
     * @return an animation, should not be null.
     */
    Animation leaveForRemove(ViewGroup container, View oldPage);
}
