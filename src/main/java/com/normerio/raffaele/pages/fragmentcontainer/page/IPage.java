package com.normerio.raffaele.pages.fragmentcontainer.page;

import android.content.res.Configuration;

import com.normerio.raffaele.pages.immersion.ImmersionMode;

/**
 * What the host tells a page: the bar modes the app switched to while the page was on top, and
 * configuration changes.
 */
public interface IPage {

    void setStatusBarMode(ImmersionMode mode);

    void setNavigatorBarMode(ImmersionMode mode);

    void onConfigurationChanged(Configuration newConfig);
}
