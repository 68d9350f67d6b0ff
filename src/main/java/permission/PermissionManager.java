/*
 * Serializes Android runtime permission requests into a one-at-a-time queue and offers grant
 * checks and settings-page shortcuts. The request entry points either run
 * requestPermissionsInternal on the main thread or defer it through TaskExecutor. That method
 * checks current grants, answers at once when nothing needs asking, and otherwise queues only the
 * denied permissions under a fresh request code. requestNextPendingPermission issues the oldest
 * queued request and sets requestInProgress, which blocks further prompts until the host forwards
 * the system result to handleRequestResult; that clears the flag, reports re-checked grants and
 * posts the next queued request. All state lives in the single instance from getInstance.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.core.app.NotificationManagerCompat;
import executor.TaskExecutor;
import permission2.PermissionResult;
import permission2.PermissionResultCallback;

public class PermissionManager {

    /**
     * 待处理的权限申请，key 为 requestCode
     */
    public final Map<Integer, PermissionRequest> pendingRequests = new LinkedHashMap<>();
    /**
     * 标记是否正在请求权限
     */
    public boolean requestInProgress = false;

    /**
     * Returns true unconditionally, so every check in this class goes on to query the real grant
     * state.
     */
    public static boolean isRuntimePermissionSupported() {
        return true;
    }

    /**
     * API 29 is Android 10; background-location requests are answered without prompting below it,
     * and READ_PHONE_STATE checks are skipped from it on.
     */
    public static boolean isAndroid10OrAbove() {
        return Build.VERSION.SDK_INT >= 29;
    }

    private void processNextRequest(Activity activity) {
        requestNextPendingPermission(activity);
    }

    /**
     * Issues at most one system prompt: it returns while a request is in flight or the queue is
     * empty, otherwise it takes the first entry in insertion order. The entry stays in the map
     * until handleRequestResult removes it by code, and only that method clears the flag, so
     * without it no further request is ever prompted.
     */
    public final void requestNextPendingPermission(Activity activity) {
        if (requestInProgress) {
            return;
        }

        if (pendingRequests.isEmpty()) {
            return;
        }

        for (Map.Entry<Integer, PermissionRequest> entry : pendingRequests.entrySet()) {
            if (entry == null) {
                break;
            }

            PermissionRequest permissionRequest = entry.getValue();
            if (permissionRequest == null) {
                break;
            }


            // Set before the hook and the system call, so a re-entrant call from the hook cannot
            // start a second prompt.
            requestInProgress = true;


            // 通知调用者显示权限原因
            PermissionResultCallback callback = permissionRequest.getCallback();
            // Requests queued by requestPermissionsInternal always hold a
            // PermissionRationaleListener, so for them this hook always fires.
            if (callback instanceof PermissionRationaleListener) {
                ((PermissionRationaleListener) callback).onPermissionDenied(permissionRequest.getPermissionList(), permissionRequest.getDescription());
            }

            // 只申请队列中的第一个请求
            activity.requestPermissions(permissionRequest.getPermissionArray(), permissionRequest.getRequestCode());
            // Later entries wait for handleRequestResult to post the next round.
            break;
        }

    }

    /**
     * These wrappers are the lambda targets for the deferred paths and skip the thread check,
     * running the request wherever TaskExecutor executes them.
     */
    private void dispatchRequestPermissions(Activity activity, String[] permissions, String description, PermissionRationaleListener callback) {
        requestPermissionsInternal(activity, permissions, description, callback);
    }

    private void dispatchRequestPermission(Activity activity, String name, String description, PermissionRationaleListener callback) {
        requestPermissionByName(activity, name, description, callback);
    }

    /**
     * 按权限名称申请权限，非主线程调用时交由 TaskExecutor 执行
     */
    public void requestPermissionSafely(Activity activity, String name, String desc, PermissionRationaleListener callback) {
        // Comparing the main Looper with this thread's Looper detects the main thread; on a thread
        // without a Looper, myLooper is null, so the work is deferred.
        boolean b = Looper.getMainLooper() == Looper.myLooper();
        if (b) {
            requestPermissionByName(activity, name, desc, callback);
        } else {
            TaskExecutor.getInstance().post(() -> dispatchRequestPermission(activity, name, desc, callback));
        }
    }

    /**
     * 根据提供的权限名称申请权限
     *
     * @param activity
     * @param name     权限名称字符串编码
     * @param callback
     */
    public final void requestPermissionByName(Activity activity, String name, String desc, PermissionRationaleListener callback) {

        // Android 10 以下过滤掉后台定位权限申请
        if (!PermissionManager.isAndroid10OrAbove() && TextUtils.equals(name, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            // Here name is compared with the full Android permission string, not a short key;
            // below API 29 it is answered as granted, with rationale false, without any prompt.
            PermissionResult permissionResult = new PermissionResult(new String[]{name}, new int[]{PackageManager.PERMISSION_GRANTED}, false);
            callback.onResult(permissionResult);
            return;
        }

        // Short keys such as "camera" are mapped here; requestPermissionForApi passes such keys
        // through requestPermissionSafely.
        String[] permissionArray = PermissionUtils.getAndroidPermissions(name);
        if (permissionArray == null) {
            // Unknown or empty keys get an empty result instead of an error, so the callback still
            // fires.
            PermissionResult permissionResult = new PermissionResult(new String[]{}, new int[]{}, false);
            callback.onResult(permissionResult);
            return;
        }

        if (permissionArray.length == 0) {
            // An empty mapping, such as readContacts or backgroundLocation below Android 10,
            // reports the key itself with code 0, which equals PERMISSION_GRANTED.
            PermissionResult permissionResult = new PermissionResult(new String[]{name}, new int[]{0}, false);
            callback.onResult(permissionResult);
            return;
        }

        requestPermissionsInternal(activity, permissionArray, desc, callback);
    }

    /**
     * 申请权限，handleRequestResult 必须在外部调用：handleRequestResult(activity, requestCode, permissions, grantResults);
     *
     * @param activity    调用权限申请的Activity
     * @param permissions 申请的权限
     * @param listener    申请回调
     */
    public void requestPermissions(Activity activity, String[] permissions, PermissionRationaleListener listener) {
        // A null description reaches the pre-prompt hook unchanged.
        requestPermissionsWithDesc(activity, permissions, null, listener);
    }

    /**
     * 申请权限，handleRequestResult 必须在外部调用：handleRequestResult(activity, requestCode, permissions, grantResults);
     *
     * @param activity    调用权限申请的Activity
     * @param permissions 申请的权限
     * @param desc        申请权限的原因
     * @param listener    申请回调
     */
    public void requestPermissionsWithDesc(Activity activity, String[] permissions, String desc, PermissionRationaleListener listener) {

        boolean b = Looper.getMainLooper() == Looper.myLooper();
        if (b) {
            requestPermissionsInternal(activity, permissions, desc, listener);
        } else {
            TaskExecutor.getInstance().post(() -> dispatchRequestPermissions(activity, permissions, desc, listener));
        }
    }

    /**
     * 申请权限，handleRequestResult 必须在外部调用：handleRequestResult(activity, requestCode, permissions, grantResults);
     *
     * @param activity 调用权限申请的Activity
     * @param desc     申请权限的原因
     * @param listener 申请回调
     */
    public final void requestPermissionsInternal(Activity activity, String[] permissions, String desc, PermissionRationaleListener listener) {
        if (!isRuntimePermissionSupported()) {
            // 不支持运行时权限，返回就允许
            int[] grantResults = checkSelfPermissions(activity, permissions);
            PermissionResult permissionResult = new PermissionResult(permissions, grantResults, false);
            listener.onResult(permissionResult);
            return;
        }

        // An empty array is answered at once with an empty result; without this, the
        // permissions[0] check below would throw.
        if (permissions.length == 0) {
            PermissionResult permissionResult = new PermissionResult(new String[]{}, new int[]{}, false);
            listener.onResult(permissionResult);
            return;
        }

        // Grant codes are read before asking, so permissions already held are never re-requested.
        int[] grantResults = checkSelfPermissions(activity, permissions);
        PermissionResult permissionResult = new PermissionResult(permissions, grantResults, false);

        // 定位权限特殊处理
        if (TextUtils.equals(permissions[0], Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // With the location key the array is [COARSE, FINE]; if COARSE is granted and FINE
            // denied, the listener gets that mixed result immediately and no prompt is shown for
            // FINE.
            boolean granted = permissionResult.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (granted) {
                listener.onResult(permissionResult);
                return;
            }
        }

        // When the result lists nothing denied, the listener is answered directly and nothing is
        // queued.
        if (permissionResult.isDeniedEmpty()) {
            // 权限已经都授权
            listener.onResult(permissionResult);
            return;
        }

        // 申请权限
        int requestCode = RequestCodeGenerator.nextRequestCode();
        // Only the denied subset is queued; for example, with CAMERA granted and RECORD_AUDIO
        // denied, only RECORD_AUDIO is asked for, and the final result covers only that
        // permission.
        List<String> deniedList = permissionResult.getDenied();
        PermissionRequest permissionRequest = new PermissionRequest(requestCode, deniedList, desc, listener);

        // Keyed by a code from an increasing counter, so handleRequestResult can match the
        // system's reply to this entry.
        pendingRequests.put(requestCode, permissionRequest);

        // 申请权限
        requestNextPendingPermission(activity);
    }

    /**
     * 处理权限申请结果
     *
     * @param activity    调用权限申请的Activity
     * @param requestCode 申请 code
     * @param permissions 申请的权限
     * @param grantResults 是否有权限
     *
     * @return 权限结果封装
     */
    public PermissionRequest handleRequestResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Removing first means a repeated or unknown code returns null without calling back or
        // touching requestInProgress.
        PermissionRequest permissionRequest = pendingRequests.remove(requestCode);
        if (permissionRequest == null) {
            return null;
        }

        // Rationale is judged from the first permission the system reported.
        boolean showRationale = shouldShowRationale(activity, permissions);

        PermissionResultCallback callback = permissionRequest.getCallback();
        // The result re-checks the stored permissions instead of using grantResults, so it
        // reflects the state actually held after the prompt.
        PermissionResult permissionResult = new PermissionResult(permissionRequest.getPermissionArray(), checkSelfPermissions(activity, permissionRequest.getPermissionArray()), showRationale);
        callback.onResult(permissionResult);

        // 继续处理下一个请求
        requestInProgress = false;

        // Posted instead of called directly, so the next prompt starts only after this callback
        // has returned.
        TaskExecutor.getInstance().post(() -> processNextRequest(activity));

        return permissionRequest;
    }

    /**
     * 判断是否需要显示权限申请理由（以第一个权限为准）
     *
     * @param activity    调用权限申请的Activity
     * @param permissions 申请的权限
     *
     * @return 是否需要显示权限申请理由，布尔类型
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {

        // Empty input yields false instead of indexing permissions[0].
        if (permissions.length == 0) {
            return false;
        } else
            return isRuntimePermissionSupported() && activity.shouldShowRequestPermissionRationale(permissions[0]);
    }

    /**
     * 获取权限名称的描述信息
     * 在权限被禁用时，将依赖此方法生成提示信息字符串。请传递准确的权限名称，以确保获取到正确的描述。
     *
     * @param name 权限名称
     *
     * @return 权限描述字符串
     */
    public String getPermissionDescription(String name) {
        return PermissionUtils.getPermissionDescription(name);
    }

    /**
     * 打开应用权限设置页
     */
    public boolean openPermissionSettings(Activity activity) {
        if (activity == null) {
            return false;
        }

        Intent intent = AppSettingsIntentFactory.getInstance().createIntent(activity);

        // If starting the factory's intent throws, the general settings screen opens instead and
        // false is returned even when that fallback succeeds; an exception from the fallback
        // itself is not caught.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 部分手机没有此权限页，则跳转到设置页
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(settingsIntent);
        }

        return false;
    }

    /**
     * 检查是否具有指定的权限。
     * 在申请权限前，如果您需要先检查当前应用是否拥有该权限，请确保权限名称准确无误。
     */
    public boolean hasPermission(Context activity, String name) {
        return hasPermissions(activity, new String[]{name});
    }

    /**
     * 通知栏权限状态
     *
     * @return 0：表示没有权限；1：有权限
     */
    public int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    /**
     * 检查是否具有指定的权限
     * 在申请权限前，如果您需要先检查当前应用是否拥有该权限，请确保权限名称准确无误。
     *
     * @param context 上下文
     * @param names   权限名称字符串列表
     *
     * @return true：表示拥有此权限；false：表示未拥有此权限
     */
    public boolean hasPermissions(Context context, String[] names) {
        // Empty input counts as held.
        if (names.length == 0) {
            return true;
        }

        if (!isRuntimePermissionSupported()) {
            // 不支持运行时权限，返回就允许
            return true;
        }

        for (String name : names) {
            // Android 10.0 及以上不检查 READ_PHONE_STATE 权限
            if (TextUtils.equals(name, "android.permission.READ_PHONE_STATE") && isAndroid10OrAbove()) {
                // On API 29 and above, READ_PHONE_STATE is skipped, matching checkSelfPermissions,
                // which reports it as granted there.
                continue;
            }

            // The first permission not granted ends the loop with false.
            int selfPermission = context.checkSelfPermission(name);
            if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 打开设备的通知设置页面。
     * 调用此方法可打开系统的通知设置页面，用户可以在此页面中管理应用的通知权限。
     */
    public void openNotificationSettings(Activity activity) {
        try {
            // From API 26 the per-app notification screen opens with the package name extra; older
            // releases and any exception fall back to the app details page, whose own exceptions
            // propagate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());

                activity.startActivity(intent);
            } else {
                openAppDetailsSettings(activity);
            }
        } catch (Exception e) {
            // 出现异常则跳转到应用设置界面
            openAppDetailsSettings(activity);
        }
    }

    /**
     * 打开移动网络漫游设置页面。
     * 此方法将打开移动网络漫游设置页面，用户可以在此页面中管理数据漫游功能。
     */
    public void openDataRoamingSettings(Activity activity) {

        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No fallback here: if no activity handles the intent, the ActivityNotFoundException
        // propagates to the caller.
        activity.startActivity(intent);
    }

    /**
     * 打开应用设置页面。
     * 此方法将打开应用设置页面，用户可以在此页面中管理已选择应用的各项权限和设置。
     */
    public void openAppDetailsSettings(Activity activity) {
        Intent localIntent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        // A package:<name> URI selects this app's details page; unlike the other launchers, no
        // NEW_TASK flag is set.
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(),
                null));
        activity.startActivity(localIntent);
    }

    /**
     * 请求单个权限。
     * 请使用 PermissionManager.getInstance() 获取单例对象，以调用此方法请求权限。
     * 方法返回后，请重写 onRequestPermissionsResult 并调用 PermissionManager 的 handleRequestResult 方法，
     * 以处理权限请求结果。
     *
     * @param activity 请求权限的 Activity
     * @param name     权限名字字符串名称
     * @param callback 权限返回值回调
     */
    public void requestPermission(Activity activity, String name, PermissionRationaleListener callback) {
        // The name is used as-is by checkSelfPermission, so it must be a full Android permission
        // string, not a short key.
        requestPermissionsWithDesc(activity, new String[]{name}, null, callback);
    }

    /**
     * 请求单个权限。
     * 请使用 PermissionManager.getInstance() 获取单例对象，以调用此方法请求权限。
     * 方法返回后，请重写 onRequestPermissionsResult 并调用 PermissionManager 的 handleRequestResult 方法，
     * 以处理权限请求结果。
     *
     * @param activity 请求权限的 Activity
     * @param name     权限名字字符串名称
     * @param desc     申请权限描述
     * @param callback 权限返回值回调
     */
    public void requestPermissionWithDesc(Activity activity, String name, String desc, PermissionRationaleListener callback) {
        requestPermissionsWithDesc(activity, new String[]{name}, desc, callback);
    }

    /**
     * INSTANCE is created when Holder is first initialized, which the JVM does once and
     * thread-safely, so getInstance needs no locking.
     */
    public abstract static class Holder {
        public static final PermissionManager INSTANCE = new PermissionManager();

        public static PermissionManager getInstance() {

            return INSTANCE;
        }

    }

    public static PermissionManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Returns one code per input index, and null or empty input gives an empty array. For example,
     * [CAMERA, READ_PHONE_STATE] on Android 12 with the camera denied gives [PERMISSION_DENIED,
     * PERMISSION_GRANTED], because READ_PHONE_STATE from API 29 on is never queried.
     */
    public static int[] checkSelfPermissions(Context context, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return new int[0];
        }

        int[] r = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // 不支持运行时权限，直接通过
            if (!isRuntimePermissionSupported()) {
                r[i] = PackageManager.PERMISSION_GRANTED;
                continue;
            }

            // Android 10.0 及以上 READ_PHONE_STATE 直接视为已授权
            if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE) && isAndroid10OrAbove()) {
                r[i] = PackageManager.PERMISSION_GRANTED;
                continue;
            }

            // 其它逻辑
            int selfPermission = context.checkSelfPermission(permission);
            r[i] = selfPermission;
        }

        return r;
    }
}
