/*
 * Receives the outcome of a permission request as one PermissionResult.
 */
package permission2;

public interface PermissionResultCallback {

    void onResult(PermissionResult result);
}
