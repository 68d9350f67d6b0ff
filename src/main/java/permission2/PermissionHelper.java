package permission2;

import android.app.Activity;

import java.util.List;

/**
 * 权限检测调用接口
 */
public interface PermissionHelper {
    /**
     * These settings methods return nothing, so callers cannot learn here whether the user changed
     * anything.
     */
    void openSettingsNetworkPage();

    void openSettingsPage();

    /**
     * 权限设置页
     */
    void openPermissionsPage();

    /**
     * 通知设置页
     */
    void openNotificationSettingPage();

    /**
     * 检测是否允许通知
     *
     * @return true 开启了通知
     */
    boolean isOpenNotification();

    /**
     * 权限检测
     *
     * @param permission 权限名
     * @return true 有权限
     */
    boolean hasSelfPermission(String permission);

    /**
     * 权限检测
     *
     * @param permissions 权限名队列
     * @return true 必须的权限都有
     */
    boolean hasSelfPermission(List<String> permissions);

    /**
     * 权限请求
     *
     * @param permission 权限名
     * @param resultCallback       权限请求结果回调
     */
    void requestPermission(String permission, PermissionResultCallback resultCallback);

    /**
     * 权限申请
     *
     * @param activity                 发起申请的页面
     * @param permissions              申请的权限列表
     * @param permissionResultCallback 权限申请结果回调
     */
    void requestPermission(Activity activity,
                           String[] permissions,
                           PermissionResultCallback permissionResultCallback);

    /**
     * 权限请求回调，直接把 {@code Activity.onRequestPermissionsResult} 的入参原原本本传过来
     * <p>
     * 例如：
     *  public void  onRequestPermissionsResult(int requestCode,
     *                                         String[] permissions,
     *                                         int[] grantResults){
     *      if(mHelper!=null){
     *         mHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
     *      }
     *  }
     *
     * @param requestCode          权限请求时的requestCode
     * @param permissions            权限名数组
     * @param grantResults          授权结果数组
     */
    void onRequestPermissionsResult(Activity activity,
                                    int requestCode,
                                    String[] permissions,
                                    int[] grantResults);
     /**
      * Takes no Activity, unlike the three-argument request; as it returns nothing, the outcome
      * reaches the caller only through permissionResultCallback.
      */
     void requestPermissionForApi(String permission, PermissionResultCallback permissionResultCallback);
}
