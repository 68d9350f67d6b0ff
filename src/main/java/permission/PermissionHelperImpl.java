/*
 * Implements the permission2 helper service on top of the PermissionManager singleton, using the
 * activity and application contexts inherited from BundleLifecycleAdapter. Each request overload
 * wraps the caller's PermissionResultCallback in a PermissionCallbackAdapter that forwards
 * onResult. Both onRequestPermissionsResult overrides route system results to handleRequestResult,
 * which is what releases the manager's queue for the next request. The JSON-driven
 * requestPermissionForApi also shows an explanation layer while the system prompt is pending,
 * coordinated through the isRequestFinish field shared by all of its requests. The remaining
 * methods delegate grant checks and settings-page launches to the manager.
 */
package permission;

import android.app.Activity;
import android.text.TextUtils;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;
import com.normerio.raffaele.parser.JsonParser;
import com.normerio.raffaele.permission.PermissionBean;
import com.normerio.raffaele.permission.PermissionLayer;

import permission2.PermissionResult;
import permission2.PermissionResultCallback;
import executor.TaskExecutor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PermissionHelperImpl extends BundleLifecycleAdapter implements permission2.PermissionHelper {

    /**
     * Shared by every requestPermissionForApi(String, callback) call: cleared when a prompt is
     * about to show and set when any result arrives; the delayed layer opens only while it is
     * still false.
     */
    private boolean isRequestFinish = false;

    @Override
    public void requestPermission(String permission, PermissionResultCallback callback) {

        // This path passes the string straight to checkSelfPermission, so it must be a full
        // Android permission name, not a short key such as "camera".
        PermissionManager.getInstance().requestPermission(mActivityContext.getActivity(), permission, new PermissionCallbackAdapter() {
            @Override
            public void onResult(PermissionResult result) {
                // super.onResult is empty; the adapter exists only to satisfy
                // PermissionRationaleListener, and its pre-prompt hook stays a no-op here, so the
                // description is never shown by these overloads.
                super.onResult(result);
                callback.onResult(result);
            }
        });
    }

    public void requestPermission(String permission, String desc, PermissionResultCallback callback) {
        PermissionManager.getInstance().requestPermissionWithDesc(mActivityContext.getActivity(), permission, desc, new PermissionCallbackAdapter() {
            @Override
            public void onResult(PermissionResult result) {
                super.onResult(result);
                callback.onResult(result);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // Unknown or already handled request codes make handleRequestResult return null without
        // calling anything.
        PermissionManager.getInstance().handleRequestResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 申请多个权限
     */
    public void requestPermission(String[] permissions, PermissionResultCallback callback) {

        PermissionManager.getInstance().requestPermissions(mActivityContext.getActivity(), permissions, new PermissionCallbackAdapter() {
            @Override
            public void onResult(PermissionResult result) {
                super.onResult(result);
                callback.onResult(result);
            }
        });
    }

    @Override
    public void requestPermission(Activity activity, String[] permissions, PermissionResultCallback callback) {

        // Takes an explicit activity instead of the inherited activity context, for callers that
        // own their own prompt.
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionCallbackAdapter() {
            @Override
            public void onResult(PermissionResult result) {
                super.onResult(result);
                callback.onResult(result);
            }
        });
    }

    public void requestPermissionForApi(String permission, String desc, PermissionResultCallback callback) {
        // Unlike the array-based overloads, this one takes a short key mapped by
        // requestPermissionByName and may be called off the main thread.
        PermissionManager.getInstance().requestPermissionSafely(mActivityContext.getActivity(), permission, desc, new PermissionCallbackAdapter() {
            @Override
            public void onResult(PermissionResult result) {
                super.onResult(result);
                callback.onResult(result);
            }
        });
    }

    public void requestPermission(String[] permissions, String desc, PermissionResultCallback callback) {
        PermissionManager.getInstance().requestPermissionsWithDesc(mActivityContext.getActivity(), permissions, desc, new PermissionCallbackAdapter() {
            @Override
            public void onResult(PermissionResult result) {
                super.onResult(result);
                callback.onResult(result);
            }
        });
    }

    @Override
    public boolean hasSelfPermission(String permission) {
        return hasSelfPermission(Collections.singletonList(permission));
    }

    @Override
    public boolean hasSelfPermission(List<String> permissions) {
        // Checks against the application context; an empty list counts as held.
        return PermissionManager.getInstance().hasPermissions(mAppContext.getContext(), permissions.toArray(new String[0]));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The inherited handler runs first, and then the result is forwarded using the activity
        // from the inherited activity context.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionManager.getInstance().handleRequestResult(mActivityContext.getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionForApi(String permission, PermissionResultCallback callback) {

        // The argument is JSON, not a key; if parsing yields null the method returns without ever
        // invoking callback.
        PermissionBean permissionBean = JsonParser.fromJson(permission, PermissionBean.class);
        if (permissionBean == null) {
            return;
        }

        String name = permissionBean.getPermission();
        // name is a short key from the JSON, mapped later by requestPermissionByName and reused
        // for the layer title.
        PermissionManager.getInstance().requestPermissionSafely(mActivityContext.getActivity(), name, permissionBean.getContent(), new PermissionCallbackAdapter() {

            // Runs 300 ms after the pre-prompt hook; checking the flag here means a result that
            // arrives within that delay suppresses the layer.
            private void showLayer(String desc, String name) {
                if (!isRequestFinish) {
                    showPermissionLayer(desc, name);
                }
            }

            @Override
            public void onResult(PermissionResult result) {
                super.onResult(result);
                // Set before forwarding, so a pending showLayer task finds the request finished.
                isRequestFinish = true;
                callback.onResult(result);

                MvpActivityContext mvpActivityContext = AMapPageFramework.getMvpActivityContext();
                if (mvpActivityContext == null) {
                    return;
                }
                // Closes the layer by the same id that showPermissionLayer opens it with.
                mvpActivityContext.getGlobalDialogViewLayerManager().finishLayer("PERMISSION_VIEW_LAYER");
            }

            @Override
            public void onPermissionDenied(List<String> permissions, String desc) {
                super.onPermissionDenied(permissions, desc);

                // With no description, no layer is shown, but the system prompt still follows.
                if (TextUtils.isEmpty(desc)) {
                    return;
                }

                String[] permissionArray = PermissionUtils.getAndroidPermissions(name);
                if (permissionArray == null) {
                    return;
                }

                // Rechecks the mapped permissions against the app context; if they are already
                // held, no layer is needed.
                boolean hasPermission = PermissionManager.getInstance().hasPermissions(mAppContext.getContext(), permissionArray);
                if (hasPermission) {
                    return;
                }

                // Example: the hook at t=0 clears the flag and schedules showLayer for t=300 ms;
                // if the user answers at t=200 ms, onResult sets the flag and the layer never
                // opens; otherwise it opens and onResult closes it later.
                isRequestFinish = false;
                TaskExecutor.getInstance().postDelayed(() -> showLayer(desc, name), 300, TimeUnit.MILLISECONDS);
            }
        });
    }

    private void showPermissionLayer(String desc, String name) {

        // Without an MVP activity context the layer is silently skipped.
        MvpActivityContext mvpActivityContext = AMapPageFramework.getMvpActivityContext();
        if (mvpActivityContext == null) {
            return;
        }

        PageBundle launchBundle = new PageBundle();
        launchBundle.putObject("id", "PERMISSION_VIEW_LAYER");
        launchBundle.putObject("desc", desc);
        // The title inserts the key's label from PermissionUtils into a format string; keys with
        // no label produce a title with an empty slot.
        launchBundle.putObject("title", String.format("获取%s权限说明", PermissionManager.getInstance().getPermissionDescription(name)));
        mvpActivityContext.getGlobalDialogViewLayerManager().openLayer(PermissionLayer.class, launchBundle);
    }

    @Override
    public boolean isOpenNotification() {
        // The manager reports 1 or 0; only 1 maps to true.
        return PermissionManager.getInstance().isNotificationEnabled(mAppContext.getContext()) == 1;
    }

    @Override
    public void openNotificationSettingPage() {
        PermissionManager.getInstance().openNotificationSettings(mActivityContext.getActivity());
    }

    @Override
    public void openPermissionsPage() {
        // The boolean from openPermissionSettings, which says whether the dedicated page opened,
        // is discarded.
        PermissionManager.getInstance().openPermissionSettings(mActivityContext.getActivity());
    }

    @Override
    public void openSettingsNetworkPage() {
        PermissionManager.getInstance().openDataRoamingSettings(mActivityContext.getActivity());
    }

    @Override
    public void openSettingsPage() {
        PermissionManager.getInstance().openAppDetailsSettings(mActivityContext.getActivity());
    }
}
