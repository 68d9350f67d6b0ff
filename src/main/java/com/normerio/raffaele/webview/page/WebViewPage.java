/*
 * Builds a page that hosts a WebPageView under a configurable title bar, with its settings read by
 * WebPagePresenter from the page arguments. onCreate locks portrait, inflates the layout, reads
 * the arguments, creates the web view before the title bar that uses it, and then loads the
 * presenter's URL. resume sizes the status and navigation bar spacers to the safe-area insets and
 * tints them with the nav bar color. destroy tears down the web view and the bridge entry half a
 * second later, on TaskExecutor.
 */
package com.normerio.raffaele.webview.page;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import com.normerio.raffaele.common.ui.titlebar.TitleBar;
import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePage;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.immersion.ImmersionMode;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.web.WebPageView;
import app.web.WebPagePresenter;

import webres.ResIds;
import webres.ResLayouts;

import app.bridge.MessageBridge;

import service.ServiceLocator;

import app.safearea.api.SafeAreaProvider;

import executor.TaskExecutor;

public class WebViewPage extends AbstractBasePage<WebPagePresenter> {
    private static final String DEFAULT_WHITE_COLOR = "#FFFFFF";
    private TitleBar mTitleBar;
    private WebPageView mWebView;
    private View mStatusBar;
    private View mNavigatorBar;
    /**
     * 32 hex characters, since the four hyphens of a random UUID are removed; it is fixed for the
     * page's lifetime.
     */
    private final String mWebUuid = UUID.randomUUID().toString().replaceAll("-", "");

    private void initPageBundle() {
        PageBundle pageBundle = getArguments();
        mPresenter.readParams(pageBundle);
        // The status and navigation modes come from two separate presenter checks, so they are set
        // independently rather than mirrored.
        mStatusBarMode = mPresenter.isNotNavStyleLight() ? ImmersionMode.DARK : ImmersionMode.LIGHT;
        mNavigatorBarMode = mPresenter.isNavStyleLight() ? ImmersionMode.LIGHT : ImmersionMode.DARK;
    }

    private void initTopBar() {
        mStatusBar = findViewById(ResIds.status_bar);
        mNavigatorBar = findViewById(ResIds.navigator_bar);
        mTitleBar = (TitleBar) findViewById(ResIds.title_bar);
        mTitleBar.setItemVisibility(33, View.GONE);
        // The ex-back item starts hidden, but its click still reaches onCloseClick if it is shown
        // later.
        mTitleBar.setItemVisibility(TitleBar.ITEM_EX_BACK, View.GONE);
        mTitleBar.setOnBackClickListener(view -> mPresenter.onBackButtonClick(view));
        mTitleBar.setOnExBackClickListener(view -> mPresenter.onCloseClick(view));
        boolean isShow = mPresenter.shouldShowTitle();
        if(isShow) {
            if(!TextUtils.isEmpty(mPresenter.getTitle())) {
                setTitle(mPresenter.getTitle());
            }
        } else {
            // A hidden title also hides the status spacer and the progress view, which needs
            // mWebView to exist already.
            mTitleBar.setVisibility(View.GONE);
            mStatusBar.setVisibility(View.GONE);
            mWebView.setProgressVisibility(View.GONE);
        }
        // An empty or unparseable nav color gives a white title bar.
        mTitleBar.setBackgroundColor(parseColor(mPresenter.getNavBarColor(), DEFAULT_WHITE_COLOR));
        mTitleBar.setTitleStyle(!mPresenter.isNavStyleDark());
        mWebView.setLoadingVisibility(mPresenter.shouldShowProgress() ? View.VISIBLE : View.GONE);
    }


    private void initUi() {
        // The order matters: initTopBar calls mWebView, so building the web view second would fail
        // with a NullPointerException.
        initWebView();
        initTopBar();
    }

    private void initWebView() {
        ViewGroup container = (ViewGroup) findViewById(ResIds.webview_container);
        mWebView = new WebPageView(this);
        View view = mWebView.getRootView();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Titles reported by the loaded page go to the presenter rather than straight to the title
        // bar.
        mWebView.setTitleListener(title -> mPresenter.updateTitle(title));
    }

    public static int parseColor(String color, String defaultColor) {
        // null or "" becomes the default; "#12" makes Color.parseColor throw
        // IllegalArgumentException, which is caught, so "#FFFFFF" is used. An invalid default is
        // not caught and throws at the last line.
        String colorDesc = TextUtils.isEmpty(color) ? defaultColor : color;
        try {
            return Color.parseColor(colorDesc);
        } catch (Exception ignored) {
        }
        return Color.parseColor(defaultColor);
    }


    @Override
    public Page.ON_BACK_TYPE onBackPressed() {
        // Disabled top-left back, or a web view with history, uses default handling. Enabled with
        // no history notifies the presenter and returns TYPE_NORMAL.
        if (!mPresenter.isLeftTopBackEnabled() || mWebView.canGoBack()) {
            return super.onBackPressed();
        }
        mPresenter.notifyAndroidBack();
        return Page.ON_BACK_TYPE.TYPE_NORMAL;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(ResLayouts.webview_page);
        initPageBundle();
        initUi();
        loadUrl();
    }

    public void resume() {
        Rect ret = ServiceLocator.get(SafeAreaProvider.class).getSafeArea();
        ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
        if (params != null) {
            // The top inset sets the status spacer height and the bottom inset sets the navigation
            // spacer height; a Rect with top 72 and bottom 48 gives heights of 72 and 48.
            params.height = ret.top;
        }
        mStatusBar.setLayoutParams(params);
        params = mNavigatorBar.getLayoutParams();
        if (params != null) {
            params.height = ret.bottom;
        }
        mNavigatorBar.setLayoutParams(params);
        // Both spacers take the title bar's color, with the same white fallback, so they match it.
        int colorValue = parseColor(mPresenter.getNavBarColor(), DEFAULT_WHITE_COLOR);
        mStatusBar.setBackgroundColor(colorValue);
        mNavigatorBar.setBackgroundColor(colorValue);
    }

    public void setTitle(String title) {
        if(TextUtils.isEmpty(title)) {
            mTitleBar.setTitle("");
            return;
        }
        SpannableString spannableString = new SpannableString(title);
        // true makes 17 a density-independent size, so the title is 17 dp on every screen; style 1
        // is Typeface.BOLD.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(17, true);
        spannableString.setSpan(sizeSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(1);
        spannableString.setSpan(styleSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleBar.setTitle(spannableString);
    }
    @Override
    public WebPagePresenter createPresenter() {
        return new WebPagePresenter(this);
    }

    private void loadUrl() {
        mWebView.loadPage(mPresenter.getUrl());
    }


    public void destroy() {
        // Runs 500 ms later on TaskExecutor; the bridge entry is identified by this page's
        // toString value.
        TaskExecutor.getInstance().schedule(() -> {
            mWebView.destroy();
            MessageBridge bridge = ServiceLocator.get(MessageBridge.class);
            bridge.onDestroy(WebViewPage.this.toString());
        }, 500, TimeUnit.MILLISECONDS);
    }


    public String getWebUuid() {
        return mWebUuid;
    }
    public WebPageView getWebView() {
        return mWebView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passing true lets onBackPressed notify the presenter once the web view has no history left.
     */
    public void setShouldInterceptBackPressed(boolean intercept) {
        mPresenter.setLeftTopBackEnabled(intercept);
    }
}
