/*
 * Listener with one callback each for activity start, resume, pause and stop.
 */
package com.normerio.raffaele.pages.fragmentcontainer.page.utils;

public interface IActvitiyStateListener {

    public abstract void onActivityResume();

    public abstract void onActivityPause();

    public abstract void onActivityStop();

    public abstract void onActivityStart();

}
