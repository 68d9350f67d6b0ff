/*
 * Extends AjxView with two host hooks: a PageNavigator that receives page open, back and replace
 * requests, and an ActionSheetCallback that is handed this view from the x override. openPage and
 * openPageWithParams build a PageRequest, filling a zero width or height from the screen metrics,
 * and pass it to n. Each override does nothing while its field is null, so setAjxNavigator and
 * setLoadingCallback must be called first.
 */
package com.normerio.raffaele.ajx3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.autonavi.minimap.ajx3.widget.AjxView;

import app.ajx.view.PageLaunchParams;

import app.ajx2.PageRequest;

import app.navigation.PageNavigator;

import callback.ActionSheetCallback;

import java.util.HashMap;

public class Ajx3View extends AjxView {

    public Ajx3View(Context context) {
        super(context);
    }

    public Ajx3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ajx3View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PageNavigator ajxNavigator;
    public ActionSheetCallback loadingCallback;

    public void setLoadingCallback(ActionSheetCallback callback) {
        loadingCallback = callback;
    }

    @Override
    public void x() {
        super.x();
        if(loadingCallback != null) {
            loadingCallback.onLoaded(this);
        }
    }

    /**
     * Any Throwable raised while the superclass dispatches is swallowed, and the event is then
     * reported as unhandled by returning false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatch = false;
        try {
            dispatch = super.dispatchTouchEvent(ev);
        } catch (Throwable t) {
        }
        return dispatch;
    }

    public void setAjxNavigator(PageNavigator ajxNavigator) {
        this.ajxNavigator = ajxNavigator;
    }

    /**
     * Shorthand that passes a start time of -1, null params and empty subtitle, summary and icon
     * URL.
     */
    public void openPage(String url, Object data, String pageName, String title, int WPixel, int HPixel,
            String from) {
        openPageWithParams(url, data, pageName, title, WPixel, HPixel, from, -1L, null, "", "", "");
    }

    public void openPageWithParams(String url, Object data, String pageName,
            String title, int WPixel, int HPixel, String from, long startTime, HashMap params,
            String subTitle, String summary, String iconUrl) {
         // If either dimension is 0, both are replaced: a request of 0 by 800 becomes screen width
         // by screen height, so the 800 is dropped.
         if(WPixel == 0 || HPixel == 0) {
           // 未指定尺寸时取屏幕宽高
           DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
           WPixel = dm.widthPixels;
           HPixel = dm.heightPixels;
         }
        PageRequest pageRequest = new PageRequest(url, data, WPixel, HPixel);
        pageRequest.setName(pageName);
        pageRequest.setTitle(title);
        pageRequest.setAction(from);
        pageRequest.setStartTime(startTime);
        pageRequest.setSubtitle(subTitle);
        pageRequest.setSummary(summary);
        pageRequest.setIconUrl(iconUrl);
        pageRequest.setParams(params);
        // Only true here when the display metrics themselves report a zero dimension; the view's
        // current laid-out size is then used.
        if(WPixel == 0 || HPixel == 0) {
          pageRequest.setSize(getWidth(), getHeight());
        }
        n(pageRequest);
    }

    @Override
    public void B(int resultCode,
        PageLaunchParams launchParams) {
        if (ajxNavigator != null) {
            ajxNavigator.onOpenPage(launchParams.toMap());
        }
    }

    @Override
    public void q(Object data, String page) {
        if (ajxNavigator != null) {
            ajxNavigator.onBack(data, page);
        }
    }

    @Override
    public void E(int requestCode,
        PageLaunchParams launchParams) {
        if (ajxNavigator != null) {
            ajxNavigator.onReplacePage(launchParams.toMap());
        }
    }

    /**
     * Clearing the callback after g means a later x call no longer reaches onLoaded.
     */
    public void releaseView() {
        g();
        loadingCallback = null;
    }
}
