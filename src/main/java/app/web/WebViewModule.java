/*
 * Module lifecycle hook that registers the web view page action and starts the QbSdk web engine
 * once privacy agreement is known. The engine starts at app creation if agreement is already
 * stored, or later when onAgreePrivacy arrives. The module also creates WebViewDialog instances
 * and holds a FileChooser for other code.
 */
package app.web;

import android.app.Activity;

import app.inject.AppComponent;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.webview.page.WebViewPage;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

import app.webapi.FileChooser;
import app.webapi.WebViewDialogContract;
import app.webapi.WebViewHost;

/**
 * 初始化绑定WebViewDialog和X5内核
 */
public class WebViewModule extends BundleLifecycleAdapter implements WebViewHost {
    private FileChooser mFileChooser;

    private void initTxWebView() {
        // The settings map is passed before initX5Environment is called. Both init callbacks are
        // empty, so the outcome of initialization is not observed here.
        HashMap<String, Object> map = new HashMap(2);
        Object boolTrue = Boolean.TRUE;
        map.put("use_speedy_classloader", boolTrue);
        map.put("use_dexloader_service", boolTrue);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(mAppContext.getApplication(), new QbSdk.PreInitCallback() {
            public void onCoreInitFinished() {
            }

            public void onViewInitFinished(boolean b) {
            }
        });
    }

    public WebViewDialogContract createWebViewDialog(Activity activity, String url) {
        return new WebViewDialog(activity, url);
    }

    public FileChooser getFileChooser() {
        return this.mFileChooser;
    }

    public void setFileChooser(FileChooser fileChooser) {
        this.mFileChooser = fileChooser;
    }

    public void onAgreePrivacy() {
        super.onAgreePrivacy();
        initTxWebView();
    }

    /**
     * 隐私协议之后在初始化内核
     */
    public void onAppCreate(AppComponent appComponent) {
        super.onAppCreate(appComponent);
        //注册actionName和webViewPage对应
        appComponent.getActionProvider().register("com.normerio.reffaele.webview", WebViewPage.class);
        // 隐私协议同意过，则初始化
        if (((Boolean) appComponent.getConfig().getValue("isAgreePrivacy", Boolean.FALSE)).booleanValue()) {
            initTxWebView();
        }
    }
}
