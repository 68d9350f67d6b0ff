/*
 * Holds a web page's display options, parsed from the query string of its "url" bundle entry. It
 * turns back, close and keyboard actions into calls on the owning WebViewPage, or into broadcasts
 * on the MessageBridge service. readParams must run before the getters and should* checks mean
 * anything; until then the flags are false and the strings null, so title and progress show by
 * default. Both back paths follow one order: web history first, then the left-top broadcast if
 * enabled, then closing the page. The web UUID, read once in the constructor, tags each broadcast
 * so receivers can tell pages apart.
 */
package app.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePresenter;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.webview.page.WebViewPage;

import service.ServiceLocator;
import app.bridge.MessageBridge;


import org.json.JSONException;
import org.json.JSONObject;

public class WebPagePresenter extends AbstractBasePresenter {

    //页面id
    public final String webUUid;

    public String title;

    public String navBarColor;

    public String navStyleDark;

    public boolean leftTopBackEnabled;

    public boolean hideProgress;

    public boolean hideTitle;

    public String url;

    public WebPagePresenter(WebViewPage page) {
        super(page);
        this.webUUid = page.getWebUuid();
    }

    public void readParams(PageBundle bundle) {
        url = bundle.getString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        hideTitle = isTrueValue(getQueryParam(uri, "hide_title"));

        hideProgress = isTrueValue(getQueryParam(uri, "hide_progress"));

        navStyleDark = getQueryParam(uri, "isNavStyleDark");

        navBarColor = getQueryParam(uri, "navBarColor");

        title = getQueryParam(uri, "title");
    }

    /**
     * Only the exact strings "1" and "true" count as true, so "TRUE", "yes", an empty string or
     * null all give false.
     */
    public final boolean isTrueValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        return TextUtils.equals(value, "1") || TextUtils.equals(value, "true");
    }

    public String getTitle() {
        return title;
    }

    public String getNavBarColor() {
        return navBarColor;
    }

    public String getUrl() {
        return url;
    }

    /**
     * navStyleDark has three states: "1" means dark, "0" means light, and anything else or absent
     * means neither, so isNotNavStyleLight is true both for dark and for an unset style.
     */
    public boolean isNavStyleDark() {
        return !TextUtils.isEmpty(navStyleDark) && "1".equals(navStyleDark);
    }

    public boolean isNavStyleLight() {
        return !TextUtils.isEmpty(navStyleDark) && "0".equals(navStyleDark);
    }

    public boolean isNotNavStyleLight() {
        return !isNavStyleLight();
    }

    public boolean isLeftTopBackEnabled() {
        return leftTopBackEnabled;
    }

    public boolean shouldShowProgress() {
        return !hideProgress;
    }

    public boolean shouldShowTitle() {
        return !hideTitle;
    }

    /**
     * If put throws a JSONException it is swallowed and no broadcast is sent.
     */
    public void notifyAndroidBack() {
        try {
            JSONObject object = new JSONObject();
            object.put("webUUid", webUUid);

            ServiceLocator.getService(MessageBridge.class).sendBroadcast("onAndroidBackPressed", object);

        } catch (JSONException e) {
        }
    }

    public final void notifyLeftTopBack() {
        try {
            JSONObject object = new JSONObject();
            object.put("webUUid", webUUid);

            ServiceLocator.getService(MessageBridge.class).sendBroadcast("onLeftTopBackPressed", object);

        } catch (JSONException e) {
        }
    }

    public final void closePage() {
        ((WebViewPage) mPage).finish();
    }

    @Override
    public Page.ON_BACK_TYPE onBackPressed() {
        hideKeyboard(((WebViewPage) mPage).getContentView());
        if (((WebViewPage) mPage).getWebView() != null && ((WebViewPage) mPage).getWebView().canGoBack()) {
            ((WebViewPage) mPage).getWebView().goBack();
            return Page.ON_BACK_TYPE.TYPE_IGNORE;

        } else if (isLeftTopBackEnabled()) {
            notifyLeftTopBack();
            return Page.ON_BACK_TYPE.TYPE_IGNORE;

        } else {
            closePage();
            return Page.ON_BACK_TYPE.TYPE_NORMAL;
        }
    }

    /**
     * Goes back in the web view's history, else hands the back action on or closes the page.
     */
    public void onBackButtonClick(View v) {
        hideKeyboard(v);
        // Same order as onBackPressed, but driven by a view click, so no back type is returned to
        // the page framework.
        WebPageView webView = ((WebViewPage) mPage).getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (isLeftTopBackEnabled()) {
                notifyLeftTopBack();
            } else {
                closePage();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the page from activity and page state callbacks before its web content is
        // destroyed.
        AMapPageUtil.removeActivityStateListener((IPageContext) mPage);
        AMapPageUtil.removePageStateListener((IPageContext) mPage);
        ((WebViewPage) mPage).destroy();
    }

    /**
     * Set by the page's owner; when true, a back action that reaches the start of web history is
     * broadcast as onLeftTopBackPressed instead of closing the page.
     */
    public void setLeftTopBackEnabled(boolean leftTopBackEnabled) {
        this.leftTopBackEnabled = leftTopBackEnabled;
    }

    public final void hideKeyboard(View v) {
        InputMethodManager imm =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    /**
     * Opaque URIs such as "mailto:a@b" have no query part, and Uri.getQueryParameter throws on
     * them, so null is returned instead.
     */
    public final String getQueryParam(Uri uri, String name) {
        if (uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter(name);
    }


    @Override
    public void onResume() {
        super.onResume();
        ((WebViewPage) mPage).resume();
    }

    public void onCloseClick(View v) {
        hideKeyboard(v);
        closePage();
    }

    /**
     * An empty title from the page falls back to the title parsed from the url, and nothing is set
     * at all when hide_title was true.
     */
    public void updateTitle(String title) {
        if (shouldShowTitle()) {
            if (!TextUtils.isEmpty(title)) {
                ((WebViewPage) mPage).setTitle(title);
            } else {
                ((WebViewPage) mPage).setTitle(this.title);
            }
        }
    }

}
