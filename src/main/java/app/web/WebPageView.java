/*
 * Builds a web page's view tree by inflating the page layout and placing a WebView in its web
 * container. It then configures that view's settings and clients and exposes a JavaScriptMethods
 * bridge to scripts under the name "jsInterface". The constructors run initViews, setupWebView, a
 * bridge attach and bindRefreshClick in that order, because setupWebView and the client callbacks
 * use views found by initViews. Load state flows through shared fields: onPageStarted clears
 * hasHttpError, error callbacks set it, and onPageFinished reads it to show the error container
 * and notify the LoadListener. Titles reach the TitleListener from onReceivedTitle and from the
 * current history item in onPageFinished.
 */
package app.web;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.jsbridge.actions.AppJsActionContext;
import app.jsbridge.actions.PageJsActionContext;
import app.jsbridge.actions.ActionClassRegistry;

import service.ServiceLocator;

import res.ResIds;
import res.ResLayouts;
import res.ResStyles;

import app.webapi.FileChooser;
import app.webapi.WebViewHost;

import app.jsbridge.ReflectiveJsInvoker;

/**
 * 容器
 *
 * 生成WebChromeClient, WebViewClient等
 *
 * 文件选择器回调
 * SSL证书错误对话框
 */
public class WebPageView {

    public final Context context;
    public final View rootView;
    public final WebView webView;

    public ProgressBar progressBar;
    /**
     * URL whose progress already reached 100; onProgressChanged ignores further updates for it,
     * and shouldOverrideUrlLoading clears it so a new navigation draws progress again.
     */
    public String lastUrl;
    public ViewGroup errorContainer;
    public View loadingView;
    public View bottomBar;
    /**
     * Error flag for the current load, reset in onPageStarted and read in onPageFinished.
     */
    public boolean hasHttpError;
    /**
     * Last usable title seen by onReceivedTitle; onPageFinished reports a history title only when
     * this is non-empty and differs from it.
     */
    public String lastTitle;
    /**
     * Set only by loadPage; onReceivedHttpError compares request paths against it.
     */
    public String currentUrl;
    public ViewGroup webContainer;
    /**
     * Bridge behind the jsInterface object, released and cleared in destroy.
     */
    public JavaScriptMethods jsMethods;

    /**
     * Returns true even when the host has no FileChooser, in which case filePathCallback is not
     * called here.
     */
    public final boolean openFileChooser(final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {

        FileChooser fileChooser = ServiceLocator.getService(WebViewHost.class).getFileChooser();
        if (fileChooser != null) {
          fileChooser.showChooser(
            fileChooserParams.getMode(),
            fileChooserParams.getTitle(),
            fileChooserParams.getAcceptTypes(),
            fileChooserParams.isCaptureEnabled(),
            (requestCode, paths) -> deliverFileChooserResult(filePathCallback, requestCode, paths)
          );
        }
        return true;
    }

    public static void deliverFileChooserResult(final ValueCallback<Uri[]> filePathCallback, final int requestCode, final List<String> paths) {
        // only code 0 delivers the picked files
        if (requestCode == 0) {
            final ArrayList<Uri> uriList = new ArrayList<>();
            if (paths != null) {
                for (String path : paths) {
                    uriList.add(Uri.fromFile(new File(path)));
                }
            }

            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uriList.toArray(new Uri[0]));
            }

        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[0]);
            }
        }
    }

    public LoadListener loadListener;
    public TitleListener titleListener;

    public WebPageView(Context context) {
        this.context = context;
        // Inflated with no parent, so whoever shows this view must attach rootView to a container.
        rootView = LayoutInflater.from(context).inflate(ResLayouts.webPage,null);
        webView = new WebView(context);
        initViews();

        setupWebView();

        // This constructor gives the bridge the app-wide action context, while the IPageContext
        // constructor binds actions to that page.
        attachJsBridgeDefault();
        bindRefreshClick();
    }

    public WebPageView(IPageContext context) {
        this.context = context.getContext();
        rootView = LayoutInflater.from(context.getContext()).inflate(ResLayouts.webPage,null);
        webView = new WebView(context.getContext());
        initViews();

        setupWebView();

        attachJsBridge(context);
        bindRefreshClick();
    }

    public final void bindRefreshClick() {
        rootView.findViewById(ResIds.refreshButton)
                .setOnClickListener(this::reloadOnClick);
    }

    private void reloadOnClick(View view) {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void refresh() {
        webView.reload();
    }

    public View getRootView() {
        return rootView;
    }

    public void loadPage(String url) {
        try {

            // The URL object is built only to validate the string; a malformed one hides loading,
            // shows the error view and skips loading, leaving currentUrl unchanged.
            new URL(url);

        } catch (MalformedURLException e) {
            loadingView.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
            return;
        }

        currentUrl = url;
        webView.loadUrl(url);
    }

    public void setHorizontalScrollEnabled (boolean enabled) {
        webView.setHorizontalScrollBarEnabled(enabled);
    }

    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setLoadingVisibility(int visible) {
        loadingView.setVisibility(visible);
    }

    public void setBottomBarVisibility(int visibility) {
        bottomBar.setVisibility(visibility);
    }

    public void goBack() {
        webView.goBack();
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setVerticalScrollEnabled (boolean enabled) {
        webView.setVerticalScrollBarEnabled(enabled);
    }

    /**
     * jsMethods is released before the WebView and then nulled, so a second call skips it.
     */
    public void destroy() {

        if (jsMethods != null) {
            jsMethods.onDestroy();
            jsMethods = null;
        }

        webView.destroy();
    }

    public final void attachJsBridgeDefault() {

        JavaScriptMethods javaScriptMethods = new JavaScriptMethods(
            new AppJsActionContext(),
            new X5WebNavigator(webView),
            new ActionClassRegistry()
        );

        this.jsMethods = javaScriptMethods;

        ReflectiveJsInvoker reflectiveJsInvoker = new ReflectiveJsInvoker(javaScriptMethods);

        // Scripts reach the bridge through a global named jsInterface, which ReflectiveJsInvoker
        // forwards to the JavaScriptMethods instance.
        webView.addJavascriptInterface(reflectiveJsInvoker, "jsInterface");
    }

    public final void attachJsBridge(IPageContext context) {

        JavaScriptMethods javaScriptMethods = new JavaScriptMethods(
            new PageJsActionContext(context),
            new X5WebNavigator(webView),
            new ActionClassRegistry()
        );

        this.jsMethods = javaScriptMethods;

        ReflectiveJsInvoker reflectiveJsInvoker = new ReflectiveJsInvoker(javaScriptMethods);

        webView.addJavascriptInterface(reflectiveJsInvoker, "jsInterface");
    }

    public final void initViews() {
        progressBar = rootView.findViewById(ResIds.progressBar);
        errorContainer = rootView.findViewById(ResIds.errorContainer);
        loadingView = rootView.findViewById(ResIds.loadingView);
        bottomBar = rootView.findViewById(ResIds.bottomBar);

        progressBar.setProgress(0);

        // Progress is drawn as a white bar clipped from the left over a transparent background, so
        // the ClipDrawable level tracks the progress value.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        ClipDrawable progress = new ClipDrawable(gradientDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#00000000"));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {background, progress});
        progressBar.setProgressDrawable(layerDrawable);
    }

    public final void setupWebView() {
        webContainer = rootView.findViewById(ResIds.webContainer);
        // The WebView fills the web container in both directions.
        webContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Disable file access to prevent acquiring local files through WebView
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSavePassword(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true); // 任意比例缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                String url = webView.getUrl();
                // Updates are skipped for an empty URL and for a URL that already finished, so
                // late progress callbacks do not redraw a finished bar.
                if (TextUtils.isEmpty(url) || TextUtils.equals(lastUrl, url)) {
                    return;
                }

                progressBar.setProgress(progress);
                // At 100 the URL is remembered and the bar is hidden 500 ms later.
                if (progress == 100) {
                    lastUrl = url;
                    progressBar.postDelayed(this::hideProgressBar, 500);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (TextUtils.isEmpty(title) || title.startsWith("http")) {
                    return;
                }
                lastTitle = title;
                // A title equal to this fixed string shows the error container, and it is still
                // stored and reported to the listener.
                if ("\u7f51\u9875\u65e0\u6cd5\u6253\u5f00".equals(title)) {
                    errorContainer.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(title)) {
                    if (titleListener != null) {
                        titleListener.onTitleChanged(title);
                    }
                }
            }

            private void hideProgressBar() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The WebView is hidden while a custom view is shown over it and made visible
                // again in onHideCustomView.
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return WebPageView.this.openFileChooser(filePathCallback, fileChooserParams);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // Both helpers dismiss the dialog before answering the handler, one cancelling the
            // load and the other proceeding with it.
            public static void cancelSslError(Dialog dialog, SslErrorHandler sslErrorHandler, View view) {
                dialog.dismiss();
                sslErrorHandler.cancel();
            }

            public static void proceedSslError(Dialog dialog, SslErrorHandler sslErrorHandler, View view) {
                dialog.dismiss();
                sslErrorHandler.proceed();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // Progress resets to 0 and the loading view hides on every finish, including
                // failed loads.
                progressBar.setProgress(0);

                loadingView.setVisibility(View.GONE);

                // 取当前历史记录项的标题
                WebBackForwardList history = null;
                // A failure in copyBackForwardList is ignored and only skips the history title
                // check.
                try {
                    history = webView.copyBackForwardList();

                } catch (Throwable e) {
                }
                if (history != null) {
                    WebHistoryItem currentItem = history.getCurrentItem();
                    // The history title is reported only when it belongs to the finished URL, does
                    // not begin with "http", and differs from a non-empty lastTitle. Example:
                    // lastTitle "A" and history title "B" sends "B", while an empty lastTitle
                    // sends nothing.
                    if (currentItem != null && url.equals(currentItem.getUrl())) {
                        final String title = currentItem.getTitle();
                        if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                            if (!TextUtils.isEmpty(lastTitle) && !title.equals(lastTitle) && titleListener != null) {
                                titleListener.onTitleChanged(title);
                            }
                        }
                    }
                }

                // Any error recorded since onPageStarted decides both the error view and the
                // boolean passed to the LoadListener.
                if (hasHttpError) {
                    errorContainer.setVisibility(View.VISIBLE);

                    if (loadListener != null) {
                        loadListener.onLoadStateChanged(false);
                    }
                } else {
                    errorContainer.setVisibility(View.GONE);
                    if (loadListener != null) {
                        loadListener.onLoadStateChanged(true);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                hasHttpError = false;
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                // Only an error whose request path equals the path of currentUrl counts, so a
                // failing image or script on the page leaves the flag alone.
                String path = Uri.parse(currentUrl).getPath();
                if (path != null && path.equals(webResourceRequest.getUrl().getPath())) {
                    hasHttpError = true;
                    errorContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
                Context context = webView.getContext();
                // The dialog cannot be dismissed by back or by an outside touch, so the handler is
                // answered only through its two buttons; a button missing from the layout leaves
                // that choice unavailable.
                final Dialog dialog = new Dialog(context, ResStyles.sslDialogTheme);
                dialog.setContentView(ResLayouts.sslErrorDialog);
                View cancel = dialog.findViewById(ResIds.sslCancelButton);
                if (cancel != null) {
                    cancel.setOnClickListener(view -> cancelSslError(dialog, sslErrorHandler, view));
                }
                View confirm = dialog.findViewById(ResIds.sslConfirmButton);
                if (confirm != null) {
                    confirm.setOnClickListener(view -> proceedSslError(dialog, sslErrorHandler, view));
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String message, String failingUrl) {
                // Any load error marks the page as failed, whatever resource it concerned.
                hasHttpError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load the URL itself; the bar is shown and
                // lastUrl cleared so the new page's progress is drawn.
                progressBar.setVisibility(View.VISIBLE);
                lastUrl = null;
                return false;
            }
        });
    }
}
