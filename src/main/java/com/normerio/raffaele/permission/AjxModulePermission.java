/*
 * Exposes permission checks and settings navigation to AJX scripts under the module name
 * "ajx.permission". getAuthorizationInfo answers synchronously. Notification status comes straight
 * from PermissionManager, and other names are mapped through getSystemPermission to an Android
 * permission string and checked. The remaining methods hand their work to the PermissionHelper
 * service obtained from ServiceLocator. A permission request reports its result asynchronously
 * through the script's callback.
 */
package com.normerio.raffaele.permission;

import android.text.TextUtils;

import permission.PermissionManager;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import permission2.PermissionHelper;

import service.ServiceLocator;

import ajxcontext.IAjxContext;

@AjxModule("ajx.permission")
public class AjxModulePermission extends AbstractModule {
    public AjxModulePermission(IAjxContext ajxContext) {
        super(ajxContext);
    }

    @AjxMethod(value = "getAuthorizationInfo", invokeMode = "sync")
    public int getAuthorizationInfo(String permission) {
        // For notifications, the integer from PermissionManager is returned as is, without the 1/0
        // mapping used for the other permissions.
        if ("notification".equals(permission))
            return PermissionManager.getInstance().isNotificationEnabled(getNativeContext());
        String systemPermission = getSystemPermission(permission);
        // Example: "camera" maps to android.permission.CAMERA and returns 1 if it is granted and 0
        // if not; an unmapped name such as "foo" maps to null and returns -1.
        if (!TextUtils.isEmpty(systemPermission))
            return PermissionManager.getInstance().hasPermission(getNativeContext(), systemPermission) ? 1 : 0;
        else
            return -1;
    }

    /**
     * Translates script-facing names into Android permission strings. "writeStorage" and "photo"
     * both map to the write-storage permission, and "location" asks only for coarse location. Any
     * unlisted name returns null.
     */
    private String getSystemPermission(String permission) {
        switch (permission) {
            case "writeStorage":
            case "photo":
                permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                break;
            case "readStorage":
                permission = "android.permission.READ_EXTERNAL_STORAGE";
                break;
            case "location":
                permission = "android.permission.ACCESS_COARSE_LOCATION";
                break;
            case "phoneState":
                permission = "android.permission.READ_PHONE_STATE";
                break;
            case "callPhone":
                permission = "android.permission.CALL_PHONE";
                break;
            case "calendarWrite":
                permission = "android.permission.WRITE_CALENDAR";
                break;
            case "calendarRead":
                permission = "android.permission.READ_CALENDAR";
                break;
            case "recordAudio":
                permission = "android.permission.RECORD_AUDIO";
                break;
            case "camera":
                permission = "android.permission.CAMERA";
                break;
            default:
                return null;
        }
        return permission;
    }

    @AjxMethod("openSettingsPage")
    public void openAppSettingsPage() {
        ServiceLocator.getService(PermissionHelper.class).openSettingsPage();
    }

    @AjxMethod("openSettingsNetworkPage")
    public void openSettingsNetworkPage() {
        ServiceLocator.getService(PermissionHelper.class).openSettingsNetworkPage();
    }

    @AjxMethod("requestAuthorization")
    public void requestAuthorization(String key, JsFunctionCallback callback) {
        doRequestPermission(key, callback);
    }

    private void doRequestPermission(String permissionName, final JsFunctionCallback callback) {
        // An empty key or a missing callback makes the request a silent no-op, so the script never
        // gets an answer.
        if (TextUtils.isEmpty(permissionName) || callback == null) {
            return;
        }
        // An empty result triggers the callback with no arguments. A non-empty result passes
        // isDeniedEmpty, so the script receives a boolean only when there is a result.
        ServiceLocator.getService(PermissionHelper.class).requestPermissionForApi(permissionName, permissionResult -> {
            if (permissionResult.isEmpty()) {
                callback.callback();
            } else {
                callback.callback(permissionResult.isDeniedEmpty());
            }
        });
    }

    @AjxMethod("openPermissionsPage")
    public void openPermissionsPage() {
        ServiceLocator.getService(PermissionHelper.class).openPermissionsPage();
    }

    @AjxMethod("openNotificationSettingPage")
    public void openNotificationSettingPage() {
        ServiceLocator.getService(PermissionHelper.class).openNotificationSettingPage();
    }
}
