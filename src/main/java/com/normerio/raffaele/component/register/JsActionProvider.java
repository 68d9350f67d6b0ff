/*
 * Registers the names that script code uses to invoke native actions, mapping each one to a
 * JsAction subclass in a ConcurrentHashMap. The map is filled once by the static initializer and
 * returned from a single getter. The numbered category comments inside the initializer repeat and
 * interleave, but they only group lines for readers. Map order does not follow insertion order,
 * and every key is distinct, so the order of the puts has no effect on the result. This class
 * creates no action instances; callers receive Class objects.
 */
package com.normerio.raffaele.component.register;

import app.jsbridge.JsAction;
import com.normerio.raffaele.jsaction.panel.PhoneCallAction;

import app.actionsheet.OpenActionSheetAction;

import app.codec.DecryptTextAction;
import app.codec.EncryptTextAction;

import app.jsbridge2.JsEmitAction;
import app.jsbridge2.JsReceiverAction;

import bundle.files.FileDeleteAction;

import app.jsbridge.actions.AppInfoAction;
import app.jsbridge.actions.BrightnessAction;
import app.jsbridge.actions.ClipboardAction;
import app.jsbridge.actions.DeviceInfoAction;
import app.jsbridge.actions.FileUploadAction;
import app.jsbridge.actions.KeepScreenOnAction;
import app.jsbridge.actions.OpenPageAction;
import app.jsbridge.actions.SaveDataAction;
import app.jsbridge.actions.TokenAction;

import app.jsaction.CancelDownloadAction;
import app.jsaction.DownloadAction;
import app.jsaction.GetDownloadProgressAction;

import prompt.PromptMessageAction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.network.JsNetworkAction;

import permission.CheckPermissionAction;
import permission.OpenPermissionsPageAction;

import app.qrscan.QrScanJsAction;

import app.media.PickImageAction;
import app.media.SaveImageAction;
import app.media.SaveImageUrlAction;

import app.safearea.SafeAreaAction;

import app.jsbridge.storage.GetStorageAction;
import app.jsbridge.storage.PutStorageAction;
import app.jsbridge.storage.RemoveStorageAction;

import statusbar.NavigatorBarModeAction;
import statusbar.StatusBarModeAction;

import app.web.BackInterceptAction;
import app.web.ClosePageAction;
import app.web.NavBarColorAction;
import app.web.NavBarVisibleAction;
import app.web.TitleBarHideAction;

import app.jsbridge3.CheckAppInstalledAction;
import app.jsbridge3.LaunchMiniProgramAction;
import app.jsbridge3.ShareAction;

/**
 * <p> 描述：语义事件注册 </p>
 */
public class JsActionProvider {
    public static final int DEFAULT_VALUE = 0; // 默认值

    /**
     * Declared as ConcurrentHashMap but exposed as Map, so callers only see the interface type. A
     * null key or value throws NullPointerException on both put and get.
     */
    private static final ConcurrentHashMap<String, Class<? extends JsAction>> JS_ACTION_MAP = new ConcurrentHashMap<>();

    static {
        // 1.Web
        JS_ACTION_MAP.put("setWebViewCloseBtn", TitleBarHideAction.class);
        // Keys are matched exactly, and the name a script sends need not resemble the class it
        // selects; for example, "setWebViewTitlebar" selects NavBarVisibleAction.
        JS_ACTION_MAP.put("setWebViewTitlebar", NavBarVisibleAction.class);
        JS_ACTION_MAP.put("closeCurrentWebview", ClosePageAction.class);
        JS_ACTION_MAP.put("setNavBarBackgroundColorAction", NavBarColorAction.class);
        JS_ACTION_MAP.put("webViewLongPressGestureAction", SaveImageAction.class);
        JS_ACTION_MAP.put("wechatMiniProgram", LaunchMiniProgramAction.class);

        // 2.功能性Action
        JS_ACTION_MAP.put("copyPasteEvent", ClipboardAction.class);
        // Renaming a key here means scripts that send the old name no longer find PickImageAction
        // in this map.
        JS_ACTION_MAP.put("addPhoto", PickImageAction.class);

        // 3.文件相关
        JS_ACTION_MAP.put("uploadImageAction", FileUploadAction.class);

        // 4.提示信息
        JS_ACTION_MAP.put("promptMessage", PromptMessageAction.class);

        // 5.功能性语义
        JS_ACTION_MAP.put("vibrate", SaveDataAction.class);

        // 6.下载相关
        JS_ACTION_MAP.put("cancelDownloadFilesAction", CancelDownloadAction.class);

        // 1.Web
        JS_ACTION_MAP.put("interceptLeftTopBackAction", BackInterceptAction.class);

        // 2.功能性Action
        JS_ACTION_MAP.put("qrScan", QrScanJsAction.class);
        JS_ACTION_MAP.put("hasPermissionAction", CheckPermissionAction.class);
        JS_ACTION_MAP.put("getUserInfo", TokenAction.class);

        // 4.基础服务
        JS_ACTION_MAP.put("receiver", JsReceiverAction.class);

        // 6.下载相关
        JS_ACTION_MAP.put("downloadFilesAction", DownloadAction.class);

        // 2.功能性Action
        JS_ACTION_MAP.put("addCommonActionSheet", OpenActionSheetAction.class);

        // 3.设备相关
        JS_ACTION_MAP.put("getExtraUrl", DeviceInfoAction.class);
        // Status bar text colour and navigator bar text colour use separate keys, handled by
        // StatusBarModeAction and NavigatorBarModeAction respectively.
        JS_ACTION_MAP.put("setNavigatorBarTextColorAction", NavigatorBarModeAction.class);

        // 6.下载相关
        JS_ACTION_MAP.put("savePhotoToGalleryAction", SaveImageUrlAction.class);

        // 7.本地存储
        JS_ACTION_MAP.put("getAjxLocalStorageItem", GetStorageAction.class);
        // "showPanelList" is the only entry whose class comes from this application's own jsaction
        // package. The others come from the app, bundle, prompt, permission and statusbar
        // packages.
        JS_ACTION_MAP.put("showPanelList", PhoneCallAction.class);

        JS_ACTION_MAP.put("openAppUrl", OpenPageAction.class);
        JS_ACTION_MAP.put("getSafeArea", SafeAreaAction.class);
        JS_ACTION_MAP.put("isInstallThirdPartApp", CheckAppInstalledAction.class);

        JS_ACTION_MAP.put("flashlightEvent", KeepScreenOnAction.class);
        // Downloads are split across four keys: start, cancel, progress and delete, each mapped to
        // its own class. "getFileDownloadProcessAction" keeps this exact spelling, so a script
        // must send it as written.
        JS_ACTION_MAP.put("getFileDownloadProcessAction", GetDownloadProgressAction.class);

        // 4.基础服务
        JS_ACTION_MAP.put("request", JsNetworkAction.class);

        JS_ACTION_MAP.put("getAppInfo", AppInfoAction.class);
        JS_ACTION_MAP.put("broadcast", JsEmitAction.class);

        // 5.功能性语义
        JS_ACTION_MAP.put("xxDecode", DecryptTextAction.class);
        // Storage keys form a get, set and remove triple, and each one maps to a separate class
        // from the storage package.
        JS_ACTION_MAP.put("setAjxLocalStorageItem", PutStorageAction.class);
        // "xxDecode" and "xxEncode" map to DecryptTextAction and EncryptTextAction, one class for
        // each direction.
        JS_ACTION_MAP.put("xxEncode", EncryptTextAction.class);

        // 2.功能性Action
        JS_ACTION_MAP.put("openPermissionsSetting", OpenPermissionsPageAction.class);

        // 6.下载相关
        JS_ACTION_MAP.put("deleteFileAction", FileDeleteAction.class);

        // 1.Web
        JS_ACTION_MAP.put("setStatusBarTextColorAction", StatusBarModeAction.class);

        // 7.本地存储
        JS_ACTION_MAP.put("removeAjxLocalStorageItem", RemoveStorageAction.class);
        // A second put with an existing key would replace the earlier class without warning, so
        // new names must not reuse any key above.
        JS_ACTION_MAP.put("share", ShareAction.class);

        // 8.其他能力
        JS_ACTION_MAP.put("screenBrightnessEvent", BrightnessAction.class);
    }

    /**
     * 获取所有的语义事件
     *
     * @return 语义事件 map
     */
    public static Map<String, Class<? extends JsAction>> getAllActions() {
        // Returns the field itself, not a copy, so all callers share any change made through the
        // returned map.
        return JS_ACTION_MAP;
    }
}
