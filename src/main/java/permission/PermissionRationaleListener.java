/*
 * Extends the result callback with a pre-prompt hook that PermissionManager invokes once per
 * queued request, just before it calls requestPermissions.
 */
package permission;

import permission2.PermissionResultCallback;

import java.util.List;

public interface PermissionRationaleListener extends PermissionResultCallback {
   // 发起系统权限申请前回调待申请的权限及申请说明
   void onPermissionDenied(List<String> permissions, String desc);
}
