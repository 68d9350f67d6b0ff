/*
 * Dispatches JSON action requests to JsAction classes, looked up by action name through a
 * ClassResolver, and delivers results back through a WebBridge. Requests come either from web page
 * script via send or from native code via callJsActionByOuter. The constructor chooses the bridge:
 * a NavigatorWebBridge over a WebNavigator, which also drives back and forward navigation, or a
 * CallbackWebBridge. Both dispatch paths read the action name from "action", falling back to
 * "_action", and handle "webviewGoBack" here as navigation instead of passing it to a JsAction.
 * Per-page state, namely the bundle holding a go-back step, the back-key trigger function and the
 * time toast, lives on this object.
 */
package com.normerio.raffaele.jsbridge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import app.jsbridge.ActionConfigurable;
import app.jsbridge.CallbackWebBridge;
import app.jsbridge.ClassResolver;
import app.jsbridge.CustomToast;
import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;
import app.jsbridge.JsActionContext;
import app.jsbridge.JsCallback;
import app.jsbridge.NavigatorWebBridge;
import app.jsbridge.WebBridge;
import app.jsbridge.WebNavigator;

import executor.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTML5 native call encapsulation class.
 */
@SuppressLint("NewApi")
@Keep
public final class JavaScriptMethods {

    private final WebBridge mBaseWebView;
    private JsActionContext mJsActionContext;
    /**
     * Callback name used by send when the caller passes no callback id. It can be replaced through
     * setDefaultCallback.
     */
    private String mDefaultCallback = "callback";
    private final ClassResolver mJsActionProvider;

    private Bundle mBundle;

    private View btnRight;
    private CustomToast timeTost;
    /**
     * While this is empty, onKeyBackPressed leaves the back key unhandled.
     */
    private String triggerFunction = "";
    private ActionConfigurable mActionConfigurable;

    public JavaScriptMethods(JsActionContext context, WebNavigator webNavigator, ClassResolver jsObjectProvider) {
        mJsActionContext = context;
        mBaseWebView = new NavigatorWebBridge(webNavigator);
        mJsActionProvider = jsObjectProvider;
    }

    public JavaScriptMethods(JsActionContext context, ClassResolver jsObjectProvider) {
        mJsActionContext = context;
        mBaseWebView = new CallbackWebBridge();
        mJsActionProvider = jsObjectProvider;
    }

    /**
     * Main thread invoke.
     */
    public void callJs(final String callBackHashCode, final String jsonStr) {
        // On the main thread the callback runs directly. From any other thread it is handed to
        // TaskExecutor's post.
        if (isMainThread()) {
            mBaseWebView.invokeCallback(callBackHashCode, jsonStr);
        } else {
            TaskExecutor.getInstance().post(() -> mBaseWebView.invokeCallback(callBackHashCode, jsonStr));
        }
    }

    /**
     * Non-webview call.
     *
     * @param actionParam action params
     * @param jsCallback  callback of js
     */
    public void callJsActionByOuter(String actionParam, JsCallback jsCallback) {
        if (TextUtils.isEmpty(actionParam)) {
            return;
        }
        // Malformed JSON leaves content null, and the request is dropped silently.
        JSONObject content = null;
        try {
            content = new JSONObject(actionParam);
        } catch (JSONException e) {
        }

        if (content == null) {
            return;
        }
        try {
            String tmpActionName = content.optString("action");
            // actionId prefers a non-empty "_action" and actionName prefers a non-empty "action".
            // For example, {"action":"share","_action":"s1"} gives id s1 and name share, while
            // {"_action":"share"} gives share for both.
            String actionId = content.optString("_action");
            if ("".equals(actionId)) {
                actionId = tmpActionName;
            }
            String actionName = tmpActionName;
            if (TextUtils.isEmpty(tmpActionName)) {
                actionName = content.optString("_action", "");
            }
            if ("webviewGoBack".equals(actionName)) {
                onClickBack();
                return;
            }

            // The millisecond suffix keeps registration keys apart when the same action is called
            // repeatedly. For example, the action share gets "share_timestamp_" followed by the
            // current millis.
            String callbackInfo = actionId + "_timestamp_" + System.currentTimeMillis();
            mBaseWebView.registerCallback(callbackInfo, jsCallback);

            JsActionArgs jsActionArgs = new JsActionArgs();
            jsActionArgs.callbackName = callbackInfo;
            // Both callbackName and action carry the registered key, so the action's reply is
            // routed to the JsCallback registered just above.
            jsActionArgs.action = callbackInfo;
            Class<?> jsActionClass = mJsActionProvider.resolveClass(actionName);
            if (jsActionClass != null) {
                // Each request gets a new instance built through the no-argument constructor. Any
                // failure, such as an unknown name resolving to null being skipped or a class that
                // is not a JsAction, ends quietly in the catch below.
                JsAction jsActionInstance = (JsAction) jsActionClass.newInstance();
                jsActionInstance.setJsMethods(this);//注入JavaScriptMethods
                jsActionInstance.doAction(content, jsActionArgs);
            }
        } catch (Throwable ignored) {
        }

    }

    public void closeTimeToast() {
        if (timeTost != null) {
            timeTost.hide();
        }
    }

    public boolean doRightBtnFunction() {
        return false;
    }

    /**
     * Created lazily so that callers such as onClickBack can always read and write it.
     */
    public Bundle getBundle() {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }

    public JsActionContext getJsActionContext() {
        return mJsActionContext;
    }

    public void goBackOrForward(int step) {
        mBaseWebView.goBackOrForward(step);
    }

    /**
     * Compares loopers. A thread without a looper gets null and counts as not main.
     */
    private boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();
        return (mainLooper == currentLooper);
    }


    /**
     * Releases the action context first. It then either navigates back within the web history or,
     * when no history remains, hides the time toast and finishes the context.
     */
    public void onClickBack() {
        if (mJsActionContext != null) {
            mJsActionContext.release();
        }
        if (mBaseWebView.canGoBack()) {
            mBaseWebView.stopLoading();
            // A positive "gobackStep" in the bundle moves back that many entries at once and is
            // then removed, so it applies only once. For example, 3 gives goBackOrForward(-3). A
            // value of 0 or a missing key means a single goBack.
            int step = getBundle().getInt("gobackStep");
            if (step > 0) {
                goBackOrForward(-step);
                getBundle().remove("gobackStep");
            } else {
                mBaseWebView.goBack();
            }
        } else {
            closeTimeToast();
            if (mJsActionContext != null) {
                mJsActionContext.finish();
            }
        }
    }

    public boolean onKeyBackPressed() {
        // With a trigger function set, the back key is handed to that script function with an
        // empty payload and reported as consumed.
        if (!TextUtils.isEmpty(triggerFunction)) {
            String function = triggerFunction;
            callJs(function, "");
            return true;
        }
        return false;
    }

    public void onDestroy() {
        // With the context dropped, later onClickBack and showTimeToast calls skip their context
        // steps.
        this.mJsActionContext = null;
        if (btnRight != null) {
            btnRight.setOnClickListener(null);
            btnRight = null;
        }
    }

    /**
     * Callable by HTML5 via action to send data to native.
     *
     * @param params params[0]:action params, params[1]:callbackId
     */
    public void send(String[] params) {
        // params[1] is used only when exactly two elements are given and it is non-empty.
        // Otherwise the default callback name applies.
        if (params.length < 1) {
            return;
        }
        String actionCallback = mDefaultCallback;
        if (params.length == 2) {
            String tmpActionCallback = params[1];
            if (!TextUtils.isEmpty(tmpActionCallback)) {
                actionCallback = tmpActionCallback;
            }
        }
        String actionParamsList = params[0];
        try {
            JSONObject actionParams = new JSONObject(actionParamsList);
            String tmpActionName = actionParams.optString("action");
            String actionId = actionParams.optString("_action");
            if ("".equals(actionId)) {
                actionId = tmpActionName;
            }
            String actionName = tmpActionName;
            if (TextUtils.isEmpty(tmpActionName)) {
                actionName = actionParams.optString("_action", "");
            }
            if ("webviewGoBack".equals(actionName)) {
                // step defaults to 1. When history exists, any other value is passed unchanged to
                // goBackOrForward, so -2 moves two entries back. A step of 1, or no history, goes
                // to onClickBack.
                int step = actionParams.optInt("step", 1);
                if (mBaseWebView.canGoBack() && step != 1) {
                    mBaseWebView.goBackOrForward(step);
                } else {
                    this.onClickBack();
                }
            } else {
                JsActionArgs jsActionArgs = new JsActionArgs();
                jsActionArgs.callbackName = actionCallback;
                // Unlike callJsActionByOuter, the action id and the callback name stay separate
                // here, so the reply goes to the page's own callback name.
                jsActionArgs.action = actionId;
                Class<?> jsActionClass = mJsActionProvider.resolveClass(actionName);
                if (jsActionClass != null) {
                    JsAction jsActionInstance = (JsAction) jsActionClass.newInstance();
                    jsActionInstance.setJsMethods(this);
                    jsActionInstance.doAction(actionParams, jsActionArgs);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public void setActionConfigurable(ActionConfigurable actionConfigurable) {
        throw null;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public void setDefaultCallback(String defaultCallback) {
        mDefaultCallback = defaultCallback;
    }

    public void setLongClickable(boolean longClickable) {
        mBaseWebView.setJsDebug(longClickable);
    }

    public void setRightBtn(View rightBtn) {
        btnRight = rightBtn;
    }

    public void setTriggerFunction(String triggerFunction) {
        this.triggerFunction = triggerFunction;
    }

    public void showTimeToast(String timeUnitText) {
        // The tracked toast is hidden before a new one is shown on the host context. With no
        // context, the old toast is still hidden and no new one replaces it.
        if (timeTost != null) {
            timeTost.hide();
        }
        if (mJsActionContext != null) {
            timeTost = CustomToast.makeText(mJsActionContext.getHostContext(), timeUnitText);
            timeTost.show();
        }
    }

}
