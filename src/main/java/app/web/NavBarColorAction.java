/*
 * Recolors a web page's title bar and swaps its back icon on request from JavaScript. The bar gets
 * the parsed navBarColor, and isNavStyleDark chooses both the title text color and the config key
 * that names the back icon file. With no icon path configured, the reply goes out at once.
 * Otherwise the file is read and decoded in a task given to AjxComponentRegistry, and the icon is
 * set and the reply sent in a task posted through TaskExecutor, so the script hears back only
 * after the icon is in place.
 */
package app.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.normerio.raffaele.common.ui.titlebar.TitleBar;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.webview.page.WebViewPage;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.util.ColorParser;
import app.util.DebugLog;

import registry.AjxComponentRegistry;
import executor.TaskExecutor;
import service.ServiceLocator;
import app.res.ResIds;
import storage.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置标题栏颜色和返回图标的js调用
 */
public class NavBarColorAction extends JsAction {
    /**
     * Name of the config store that holds the back icon paths; doAction reads the same store by
     * its literal name.
     */
    private static final String NAME_SP_SAAS = "ajxSaas";
    private static final int NAVI_STYLE_IS_DARK = 1;

    /**
     * Sends a reply that carries only the action name. It skips the reply when either argument is
     * null, and logs a JSON failure instead of throwing.
     */
    private static void callJs(JavaScriptMethods javaScriptMethods, JsActionArgs jsActionArgs) {
        if (javaScriptMethods != null && jsActionArgs != null) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("_action", jsActionArgs.action);
                javaScriptMethods.callJs(jsActionArgs.callbackName, jSONObject.toString());
            } catch (JSONException e) {
                DebugLog.logThrowable(e);
            }
        }
    }

    public void doAction(JSONObject jsonObject, JsActionArgs jsActionArgs) {
        final JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods != null) {
            JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
            if (jsActionContext != null && jsActionContext.isAlive()) {
                Object object = jsActionContext.getTarget();
                if (object instanceof IPageContext) {
                    IPageContext iPageContext = (IPageContext) object;
                    String navBarColor = jsonObject.optString("navBarColor");
                    // An empty or missing navBarColor, or a target other than WebViewPage, ends
                    // the action with no reply.
                    if (!TextUtils.isEmpty(navBarColor)) {
                        if (iPageContext instanceof WebViewPage) {
                            boolean isNavStyleDark = false;
                            final TitleBar titleBar = (TitleBar) ((WebViewPage) iPageContext).getContentView().findViewById(ResIds.titleBar);
                            titleBar.setBackgroundColor(ColorParser.parseColor(navBarColor));
                            // Only the value 1 means dark. A missing key defaults to 0, which
                            // gives white title text and the navBackIcon key.
                            if (jsonObject.optInt("isNavStyleDark", 0) == NAVI_STYLE_IS_DARK) {
                                isNavStyleDark = true;
                            }
                            titleBar.setTitleTextColor(Color.parseColor(isNavStyleDark ? "#222222" : "#FFFFFF"));
                            String backIconKey = isNavStyleDark ? "navH5BackIcon" : "navBackIcon";
                            final String backIconPath = ServiceLocator.get(ConfigStore.class).get("ajxSaas").getString(backIconKey, "");
                            if (TextUtils.isEmpty(backIconPath)) {
                                callJs(javaScriptMethods, jsActionArgs);
                                return;
                            } else {
                                AjxComponentRegistry.getInstance().execute(() -> {
                                    byte[] bArr = AjxFileInfo.getFileDataByPath(backIconPath);
                                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
                                    // Setting the bitmap and sending the reply are handed to
                                    // TaskExecutor, so both happen after decoding has finished.
                                    TaskExecutor.getInstance().post(() -> {
                                        titleBar.setBackImg(bitmap);
                                        callJs(javaScriptMethods, jsActionArgs);
                                    });
                                });
                            }
                        }
                    }
                }
            }
        }
    }
}
