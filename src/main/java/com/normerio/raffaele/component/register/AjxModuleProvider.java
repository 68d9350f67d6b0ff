/*
 * Builds, once during class initialization, a fixed table from script-side module names to the
 * fully qualified names of the Java classes that implement them, and hands it out through one
 * static getter. The static initializer fills the map before any code can reach getAllModules, so
 * no registration call is needed first. Values are strings from Class.getName(), so a consumer has
 * to resolve each one by name itself. Because each class literal is referenced here, every module
 * class must be present when this class is compiled. Lookups must use the exact, case-sensitive
 * key, and a key not in the table yields null from the map.
 */
package com.normerio.raffaele.component.register;

import com.normerio.raffaele.ajx3.module.AjxModuleLayer;
import com.normerio.raffaele.ajx3.modules.AjxModuleApp;
import com.normerio.raffaele.ajx3.modules.AjxModuleArchive;
import com.normerio.raffaele.ajx3.modules.AjxModuleCanvas;
import com.normerio.raffaele.ajx3.modules.AjxModuleClipboard;
import com.normerio.raffaele.ajx3.modules.AjxModuleImage;
import com.normerio.raffaele.ajx3.modules.AjxModuleKeyboard;
import com.normerio.raffaele.ajx3.modules.AjxModuleMedia;
import com.normerio.raffaele.ajx3.modules.AjxModuleOS;
import com.normerio.raffaele.ajx3.modules.AjxModulePhone;
import com.normerio.raffaele.ajx3.modules.AjxModuleTouch;
import com.normerio.raffaele.ajx3.modules.ModuleAccount;
import com.normerio.raffaele.ajx3.modules.ModuleJs;
import com.normerio.raffaele.ajx3.modules.ModuleLogService;
import com.normerio.raffaele.alc.ModuleALC;
import com.normerio.raffaele.audio.ModuleAudio;
import com.normerio.raffaele.calendar.ModuleCalendar;
import com.normerio.raffaele.crypto.ModuleCrypto;
import com.normerio.raffaele.database.AjxModuleDb;
import com.normerio.raffaele.folder.AjxModuleFile;
import com.normerio.raffaele.folder.AjxModulePath;
import com.normerio.raffaele.im.AjxModuleIm;
import com.normerio.raffaele.immersion.ModuleImmersion;
import com.normerio.raffaele.keepalive.ModuleKeepAlive;
import com.normerio.raffaele.localstorage.AjxModuleLocalStorage;
import com.normerio.raffaele.network.ModuleNetwork;
import com.normerio.raffaele.network.ModuleXMLHttpRequest;
import com.normerio.raffaele.pages.AjxModuleHistory;
import com.normerio.raffaele.permission.AjxModulePermission;
import com.normerio.raffaele.picker.ModuleMediaStore;
import com.normerio.raffaele.push.AjxModuleNotification;
import com.normerio.raffaele.rtc.AjxModuleRtc;
import com.normerio.raffaele.safearea.AjxModuleSafeArea;
import com.normerio.raffaele.screenshot.AjxModuleScreen;
import com.normerio.raffaele.share.AjxModuleShare;
import com.normerio.raffaele.upgrade.ModulePromote;
import com.normerio.raffaele.xlog.ModuleXLog;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> 描述：内部Ajx的Module组件注册 </p>
 */
public class AjxModuleProvider {
    public static final int DEFAULT_VALUE = 0; // 默认值

    /**
     * This plain HashMap is only written inside the static initializer shown here. HashMap keeps
     * no insertion order, so code walking the entries must not rely on the order of the put calls
     * below.
     */
    private static final Map<String, String> ALL_MODULES = new HashMap<>(); //所有Ajx Module存放处

    static {
        // Keys mix an "ajx." prefixed form and bare names such as "crypto". The prefix is part of
        // the key, so "ajx.file" and "file" are different lookups.
        ALL_MODULES.put("XMLHttpRequest", ModuleXMLHttpRequest.class.getName());//替换自研XMLHttpRequest

        ALL_MODULES.put("ajx.app", AjxModuleApp.class.getName());

        ALL_MODULES.put("ajx.phone", AjxModulePhone.class.getName());

        ALL_MODULES.put("ajx.image", AjxModuleImage.class.getName());

        ALL_MODULES.put("crypto", ModuleCrypto.class.getName());

        ALL_MODULES.put("ajx.safearea", AjxModuleSafeArea.class.getName());
        // "logService" and "keepAlive" keep their camel case, and HashMap compares keys with
        // String.equals, so a lower-case request would not match them.
        ALL_MODULES.put("logService", ModuleLogService.class.getName());

        ALL_MODULES.put("network", ModuleNetwork.class.getName());
        ALL_MODULES.put("account", ModuleAccount.class.getName());

        ALL_MODULES.put("keepAlive", ModuleKeepAlive.class.getName());

        ALL_MODULES.put("immersion", ModuleImmersion.class.getName());
        ALL_MODULES.put("ajx.share", AjxModuleShare.class.getName());

        ALL_MODULES.put("ajx.archive", AjxModuleArchive.class.getName());
        ALL_MODULES.put("ajx.file", AjxModuleFile.class.getName());

        ALL_MODULES.put("xlog", ModuleXLog.class.getName());

        ALL_MODULES.put("ajx.touch", AjxModuleTouch.class.getName());

        ALL_MODULES.put("ajx.clipboard", AjxModuleClipboard.class.getName());
        ALL_MODULES.put("ajx.os", AjxModuleOS.class.getName());

        ALL_MODULES.put("alc", ModuleALC.class.getName());
        ALL_MODULES.put("ajx.media", AjxModuleMedia.class.getName());
        ALL_MODULES.put("im", AjxModuleIm.class.getName());

        ALL_MODULES.put("audio", ModuleAudio.class.getName());

        ALL_MODULES.put("ajx.db", AjxModuleDb.class.getName());

        ALL_MODULES.put("ajx.history", AjxModuleHistory.class.getName());

        ALL_MODULES.put("calendar", ModuleCalendar.class.getName());
        ALL_MODULES.put("mediastore", ModuleMediaStore.class.getName());

        ALL_MODULES.put("ajx.layer", AjxModuleLayer.class.getName());
        ALL_MODULES.put("ajx.localStorage", AjxModuleLocalStorage.class.getName());
        ALL_MODULES.put("ajx.path", AjxModulePath.class.getName());
        // The key "rtc" also appears in AjxWidgetProvider, but the two tables are separate maps,
        // so the module entry and the widget entry do not replace each other.
        ALL_MODULES.put("rtc", AjxModuleRtc.class.getName());
        ALL_MODULES.put("ajx.notification", AjxModuleNotification.class.getName());

        ALL_MODULES.put("js", ModuleJs.class.getName());

        ALL_MODULES.put("ajx.keyboard", AjxModuleKeyboard.class.getName());

        ALL_MODULES.put("ajx.permission", AjxModulePermission.class.getName());

        ALL_MODULES.put("ajx.screen", AjxModuleScreen.class.getName());

        ALL_MODULES.put("ajx.canvas", AjxModuleCanvas.class.getName());

        // Every key in this block is distinct, so no put overwrites another. A later put with an
        // existing key would silently replace the earlier class name, so new entries need keys not
        // used above.
        ALL_MODULES.put("promote", ModulePromote.class.getName());
    }

    /**
     * 获取所有组件
     *
     * @return map
     */
    public static Map<String, String> getAllModules() {
        // Returns the field itself rather than a copy, so a put or remove by any caller changes
        // the table that every later caller sees.
        return ALL_MODULES;
    }
}
