/*
 * Splits requested permission names into granted and denied lists, using a parallel array of
 * result codes, and keeps a rationale flag. normalizeResults runs before the split, so a missing
 * result array counts as every permission denied. The query methods only read the two lists built
 * in the constructor.
 */
package permission2;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 封装权限结果的辅助类
 */
public class PermissionResult {



    public final boolean showRationale;

    /**
     * These are plain lists filled in request order, and a permission requested twice appears
     * twice.
     */
    public final List granted = new ArrayList();

    public final List denied = new ArrayList();

    /**
     * 创建 {@link PermissionResult} 对象,解析申请权限结果
     *
     * @param permissions 申请的权限列表
     * @param results     各权限申请结果
     * @param showRationale    是否需要显示申请权限说明
     */
    public PermissionResult(String[] permissions, int[] results, boolean showRationale) {
        this.showRationale = showRationale;
        // Empty or null results become an all-denied array of the same length. For example,
        // permissions {A, B} with an empty results array put both A and B in denied.
        results = normalizeResults(permissions, results);
        // The loop follows the length of permissions, so results must be at least that long. For
        // example, {A, B} with {GRANTED, DENIED} gives granted [A] and denied [B].
        for (int i = 0; i < permissions.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
    }

    /**
     * 校正传入结果数据
     *
     * @param permissions 权限列表
     * @param results     结果列表
     */
    public static int[] normalizeResults(String[] permissions, int[] results) {
        if (permissions == null || permissions.length == 0) {
            return new int[0];
        }
        if ((results == null || results.length == 0)) {
            int[] allDenied = new int[permissions.length];
            Arrays.fill(allDenied, PackageManager.PERMISSION_DENIED);
            return allDenied;
        }
        // A non-empty results array is returned unchanged, even when its length differs from
        // permissions.
        return results;
    }

    /**
     * 获取未通过申请的权限列表
     *
     * @return 返回未通过申请的权限列表
     */
    public List getDenied() {
        // Returns the field itself, so callers see and can change the same list.
        return denied;
    }

    /**
     * 是否有权限申请未通过
     * @return true,权限均通过
     */
    public boolean isDeniedEmpty() {
        // This is true when no permission was denied, which includes the case where none were
        // requested.
        return denied.isEmpty();
    }

    /**
     * 是否没有任何权限结果
     * @return true,通过与未通过列表均为空
     */
    public boolean isEmpty() {
        return granted.isEmpty() && denied.isEmpty();
    }

    /**
     * 获取指定权限授权结果
     * @param permission 权限名称
     * @return <code>true</code> 表示该权限已授权
     */
    public boolean isGranted(String permission) {
        // Membership uses equals on the names in granted, so a permission that was never requested
        // reports false.
        return granted.contains(permission);
    }
}
