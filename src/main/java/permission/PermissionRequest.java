/*
 * Holds one queued permission request: its code, the denied permissions to ask for, the rationale
 * text and the callback. handleRequestResult uses the array form to re-check grants.
 */
package permission;

import permission2.PermissionResultCallback;

import java.util.List;

public class PermissionRequest {
    public final PermissionResultCallback callback;
    public final String description;
    public String[] permissionArray;
    public final List<String> permissionList;
    public final int requestCode;

    public PermissionRequest(int requestCode, List<String> permissionList, String description, PermissionResultCallback callback) {
        this.requestCode = requestCode;
        this.permissionList = permissionList;
        this.callback = callback;
        this.description = description;
    }

    public String[] getPermissionArray() {
        // The array is built from the list on the first call and cached; the list is kept by
        // reference, so edits to it after caching are not reflected.
        if (permissionArray==null) permissionArray = (String[]) permissionList.toArray(new String[0]);
        return permissionArray;
    }

    public PermissionResultCallback getCallback() {
        return callback;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getPermissionList() {
        return permissionList;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
