/*
 * Backs the "ajx.app" script module. It exposes build info fields, copied once in the constructor,
 * plus synchronous getters for config and version data, toasts, a single progress dialog, alerts
 * and process exit. mDialog holds the latest progress dialog and mViewLayers tracks open alerts.
 * dismissAlert and onModuleDestroy use that list to finish any alerts still open, and
 * onModuleDestroy also dismisses the dialog.
 */
package com.normerio.raffaele.ajx3.modules;

import android.app.Activity;
import android.text.TextUtils;

import ajxcontext.IAjxContext;
import app.ajx2.AjxEngine;
import app.ajx2.AjxSettings;
import app.alert.AlertActionListener;
import com.normerio.raffaele.common.ui.alert.AlertFactory;
import app.inject.ActivityComponent;
import app.inject.AppComponent;
import app.info.AppInfo;
import service.ServiceLocator;
import toast.ToastService;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxField;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.common.ui.alert.AlertViewLayer;
import com.normerio.raffaele.common.ui.dialog.LoadingDialog;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.normerio.raffaele.pages.layer.AbsViewLayer;
import com.normerio.raffaele.pages.layer.IViewLayerX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@AjxModule("ajx.app")
public class AjxModuleApp extends AbstractModule {
    private LoadingDialog mDialog;
    private final List<AlertViewLayer> mViewLayers = new ArrayList();
    /**
     * Passed to the alert callback when no alert could be built from the options.
     */
    private static final int RESULT_PARAMS_ERROR = -2;
    @AjxField("name")
    public final String name;
    @AjxField("version")
    public final String version;
    @AjxField("buildType")
    public final String buildType;

    @AjxField("packageType")
    public final String packageType;
    @AjxField("versionCode")
    public final String versionCode;

    public AjxModuleApp(IAjxContext context) {
        super(context);
        name = context.getBuildInfo().getName();
        version = context.getBuildInfo().getVersion();
        buildType = context.getBuildInfo().getBuildType();
        packageType = context.getBuildInfo().getPackageType();
        versionCode = context.getBuildInfo().getVersionCode();
    }

    @AjxMethod("log")
    public void log(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig().isDebug();
    }

    @AjxMethod("toast")
    public void toast(String message, String type) {
        ServiceLocator.get(ToastService.class).showWithOptions(message, type);
    }

    @AjxMethod( invokeMode = "sync",value="getDiu")
    public String getDiu() {
        // Returns the config's "diu" entry, or an empty string when it is absent. The cast assumes
        // the stored value is a String.
        return (String) ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig().getOrDefault("diu", "");
    }

    @AjxMethod( invokeMode = "sync",value = "getCommonParam")
    public String getCommonParam() {
        AppComponent context = ServiceLocator.get(BundleContextProvider.class).getAppContext();
        AppInfo configuration = context.getConfig();

        String param = "";
        // A JSONException leaves param as the empty string, so scripts get "" instead of an error.
        try {
            param = configuration.toJson(context.getApplication());
        } catch (JSONException e) {

        }
        return param;
    }

    @AjxMethod( invokeMode = "sync",value = "getMetaData")
    public String getMetaData() {
        // Six version entries are put in order. If one throws JSONException, the entries put
        // before it are kept and the partial object is still returned.
        JSONObject jsonObject = new JSONObject();
        AppInfo config = ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();
        try {
            jsonObject.put("ajx_sdk_version", config.getString("SDK_VERSION"));
            jsonObject.put("ajx_base_version", AjxFileInfo.getAllAjxFileBaseVersion());
            jsonObject.put("ajx_patch_version", AjxFileInfo.getAllAjxLatestPatchVersion());
            jsonObject.put("ajx_engine_version", AjxEngine.getInstance().getEngineVersion());
            jsonObject.put("ajx_aar_version", AjxSettings.defaultText);
            jsonObject.put("ajx_MagicMirror_version", AjxEngine.getInstance().getMagicMirrorVersion());
        } catch (JSONException jsonException) {

        }

        return jsonObject.toString();
    }


    @AjxMethod("showProgress")
    public void showProgress(String msg, final JsFunctionCallback buttonCancelCb) {
        ActivityComponent context = ServiceLocator.get(BundleContextProvider.class).getActivityContext();
        if (context == null) {
            return;
        }

        // The previous dialog is dismissed before its reference is replaced, so it cannot stay on
        // screen with no way to close it.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new LoadingDialog(context.getActivity());
        // Outside touches do not cancel the dialog. When a callback is given, both a cancel and a
        // button click call it. Without one, the button listener is cleared.
        mDialog.setCanceledOnTouchOutside(false);
        if (buttonCancelCb != null) {
            mDialog.setOnCancelListener((t) -> {
                if (buttonCancelCb != null) {
                    buttonCancelCb.callback();
                }

            });
            mDialog.setOnButtonClickListener((v) -> {
                if (buttonCancelCb != null) {
                    buttonCancelCb.callback();
                }

            });
        } else {
            mDialog.setOnButtonClickListener(null);
        }


        mDialog.setMessage(msg);
        mDialog.show();
    }

    @AjxMethod("dismissProgress")
    public void dismissProgress() {
        dismissDialog();
    }

    @AjxMethod("alert")
    public void alert(String option, final JsFunctionCallback onResult) {
        // A non-CANCEL item stops tracking the alert, reports the index and finishes it. A CANCEL
        // item only reports the index and leaves the alert open and tracked. onItemCancel stops
        // tracking, reports and finishes.
        AbsViewLayer alert = AlertFactory.createAlert(AMapPageFramework.getMvpActivityContext(), option, new AlertActionListener() {
            @Override
            public void onItemClick(AlertViewLayer alert, int index) {
                if (index != AlertFactory.CANCEL) {
                    AjxModuleApp.this.mViewLayers.remove(alert);

                    if (onResult != null) {
                        onResult.callback(index);
                    }
                    alert.finish();
                } else {
                    if (onResult != null) {
                        onResult.callback(index);
                    }
                }
            }

            @Override
            public void onItemCancel(AlertViewLayer alert, int index) {
                AjxModuleApp.this.mViewLayers.remove(alert);
                if (onResult != null) {
                    onResult.callback(index);
                }

                alert.finish();
            }
        });
        // A null alert means the options gave nothing to show, so the callback gets -2. Otherwise
        // the alert is tracked before it is shown, so dismissAlert can reach it.
        if (alert == null) {
            if (onResult != null) {
                onResult.callback(RESULT_PARAMS_ERROR);
            }
        } else {
            ((List) this.mViewLayers).add(alert);
            alert.show();
        }

    }

    @AjxMethod("dismissAlert")
    public void dismissAlert() {
        dismissAllLayers();
    }

    @AjxMethod("exit")
    public void exit() {
        // Every path ends in System.exit(0). The activity is finished first only when both it and
        // its context exist.
        ActivityComponent activityContext = ServiceLocator.get(BundleContextProvider.class).getActivityContext();
        if (activityContext == null) {
            exitApp();
            return;
        }

        Activity activity = activityContext.getActivity();
        if (activity == null) {
            exitApp();
            return;
        }

        activity.finish();
        exitApp();
    }

    private void exitApp() {
        System.exit(0);
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        dismissAllLayers();
        dismissDialog();
    }

    private void dismissAllLayers() {
        // The loop runs over a copy, and the tracked list is already empty before any finish call.
        // Any change to mViewLayers while layers finish cannot disturb the loop.
        List<AlertViewLayer> layers = new ArrayList<>(mViewLayers);
        mViewLayers.clear();
        for (IViewLayerX viewLayerX : layers) {
            viewLayerX.finish();
        }

    }

    /**
     * The reference is kept after dismissing, and a later showProgress or dismiss call still acts
     * on it.
     */
    private void dismissDialog(){
        if (mDialog != null){
            mDialog.dismiss();
        }
    }


}
