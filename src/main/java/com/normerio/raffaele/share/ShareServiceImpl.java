/*
 * Implements ShareProvider. share parses the JSON param and reports early failures through its
 * callback. It then either dispatches straight to the single configured channel or shows a
 * ShareDialog and dispatches the tapped channel. One WxShareHelper, created and registered on
 * first use, serves sharing, mini program launches, the WeChat install check and the forwarded
 * activity and response events. Every result reaches the caller through a TraceLogCallback built
 * from the original listener, an evac tag and the raw params.
 */
package com.normerio.raffaele.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import applink.AppInstallChecker;
import shareapi.ResultCallback;
import shareapi.ShareProvider;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.parser.JsonParser;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import wxshare.WxShareHelper;

import java.util.HashMap;
import java.util.Map;

import app.jsbridge3.ShareItemEvent;
import sharelog.TraceLogCallback;
import ui.share.ShareDialog;

public class ShareServiceImpl extends BundleLifecycleAdapter implements ShareProvider {

  private WxShareHelper mWxShare;

  /**
   * Registers with the WETCHAT_APPID config value only on the first call, so mAppContext must be
   * set before any method here runs; later calls reuse the same helper.
   */
  private WxShareHelper getWxShare() {
    if (mWxShare == null) {
      mWxShare = new WxShareHelper();
      // 微信注册
      mWxShare.register(mAppContext.getContext(), mAppContext.getConfig().getString("WETCHAT_APPID"));
    }
    return mWxShare;
  }

  /**
   * Counts as installed when some activity resolves a VIEW intent for the alipays scheme URI; a
   * null component means none does.
   */
  private boolean isAliPayInstalled() {
    Uri uri = Uri.parse("alipays://platformapi/startApp");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    ComponentName componentName = intent.resolveActivity(mAppContext.getContext().getPackageManager());
    return componentName != null;
  }

  /**
   * Types 1 and 2 both go to the WeChat helper, which receives the type itself. Type 3 opens the
   * link URL and reports code 0 on success or -1 on failure. Any other type reports -1, -1. A null
   * listener is passed on in the WeChat branch and skipped in the others.
   */
  private void onShareItemClick(ShareParam shareParam, int type, final ResultCallback listener) {
    switch (type) {
      case 1:
      case 2:
        // 微信分享
        getWxShare().share(
            shareParam,
            type,
            listener
        );
        break;
      case 3:
        // 打开分享链接
        boolean wxResult = AppInstallChecker.tryOpen(mAppContext.getContext(), shareParam.getLinkURL());
        if (listener != null) {
          listener.onResult(3, wxResult ? 0 : -1, "");
        }
        break;
      default:
        if (listener != null) {
          listener.onResult(-1, -1, "不支持的分享类型");
        }
        break;
    }
  }

  @Override
  public void finish(Activity activity) {
    getWxShare().finish(activity);
  }

  @Override
  public void onCreate(Activity activity, Bundle savedInstanceState) {
    // The activity must implement IWXAPIEventHandler, or this cast throws ClassCastException; the
    // same holds in onNewIntent.
    getWxShare().handleCreate(
        savedInstanceState,
        activity,
        (IWXAPIEventHandler) activity);
  }

  @Override
  public void onNewIntent(Activity activity, Intent intent) {
    getWxShare().handleNewIntent(
        intent,
        activity,
        (IWXAPIEventHandler) activity
    );
  }

  @Override
  public void onResp(Activity activity, int errorCode, int resp, String reqString) {
    getWxShare().handleResp(activity, errorCode, resp, reqString);
  }

  @Override
  public void share(String param, final ResultCallback listener) {

    Map<String, Object> extraMap = new HashMap<>(2);
    extraMap.put("evac", "share");
    extraMap.put("params", param);

    // Built before any check, so even the early failures below go through the proxy.
    final ResultCallback callbackProxy = new TraceLogCallback(this, extraMap, listener);

    if (mActivityContext == null) {
      callbackProxy.onResult(-1, -1, "activity is null");
      return;
    }

    final ShareParam shareParam = ShareParam.parse(param);

    if (shareParam == null || shareParam.getConfig() == null) {
      callbackProxy.onResult(-1, -1, "params error");
      return;
    }

    // 优先看是否需要直接分享
    if (shareParam.getConfig().isDirect()) {
      // isDirect guarantees exactly one channel, so index 0 exists.
      int shareType = shareParam.getConfig().getChannel().get(0);
      onShareItemClick(shareParam, shareType, callbackProxy);
      return;
    }

    // 显示分享平台选择框
    final ShareDialog shareDialog = new ShareDialog(mActivityContext.getActivity());
    shareDialog.bindShareParam(shareParam);
    // The dialog closes before dispatch, and each tap reuses the same parsed param and proxy.
    shareDialog.setItemClickListener((ShareItemEvent event) -> {
      shareDialog.dismiss();
      onShareItemClick(shareParam, event.channel, callbackProxy);
    });
    shareDialog.show();
  }

  @Override
  public void launchMiniProgram(String param, final ResultCallback listener) {
    Map<String, Object> extraMap = new HashMap<>(2);
    extraMap.put("evac", "wechatMiniProgram");
    extraMap.put("params", param);

    ResultCallback callbackProxy = new TraceLogCallback(this, extraMap, listener);

    WxMiniProgram wxMiniProgram = JsonParser.fromJson(
        param,
        WxMiniProgram.class
    );

    if (wxMiniProgram == null) {
      callbackProxy.onResult(
          0,
          -1,
          "params error"
      );
      return;
    }

    getWxShare().launchMiniProgram(
        wxMiniProgram.userName,
        wxMiniProgram.path,
        wxMiniProgram.miniProgramType,
        callbackProxy
    );
  }

  /**
   * Returns 1 when the app is installed, 0 when it is not, and -1 for any type other than 1 or 2.
   */
  @Override
  public int isInstallThirdPartApp(int type) {
    switch (type) {
      case 1:
        return getWxShare().isWxInstalled() ? 1 : 0;
      case 2:
        return isAliPayInstalled() ? 1 : 0;
      default:
        return -1;
    }
  }
}
