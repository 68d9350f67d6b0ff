/*
 * Default page transitions: every animation is a horizontal TranslateAnimation lasting 300 ms. Its
 * distance is the container's current width, so adding pages slides content leftward and removing
 * pages slides it back rightward.
 */
package com.normerio.raffaele.pages.framework;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class DefaultAnimations implements IPageAnimationProvider {

    /**
     * With a width of 1080 the new page moves from x=1080 to 0. A container that is not laid out
     * yet has width 0, so nothing visibly moves.
     */
    public Animation enterForAdd(ViewGroup container, View newPage) {
        int width = container.getWidth();
        TranslateAnimation animation = new TranslateAnimation(width, 0, 0, 0);
        animation.setDuration(300);
        return animation;
    }

    public Animation leaveForAdd(ViewGroup container, View oldPage) {
        int width = container.getWidth();
        TranslateAnimation animation = new TranslateAnimation(0, -width, 0, 0);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Reverse of the add pair: the page shown again enters from the left, and leaveForRemove
     * pushes the removed page off to the right.
     */
    public Animation enterForRemove(ViewGroup container, View newPage) {
        int width = container.getWidth();
        TranslateAnimation animation = new TranslateAnimation(-width, 0, 0, 0);
        animation.setDuration(300);
        return animation;
    }

    public Animation leaveForRemove(ViewGroup container, View oldPage) {
        int width = container.getWidth();
        TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);
        animation.setDuration(300);
        return animation;
    }

    public DefaultAnimations() {}

}
