/*
 * Gives both listener methods empty bodies, so anonymous subclasses override only what they need;
 * every subclass in PermissionHelperImpl overrides onResult.
 */
package permission;

import permission2.PermissionResult;

import java.util.List;

public abstract class PermissionCallbackAdapter implements PermissionRationaleListener {

    @Override
    public void onResult(PermissionResult result) {

    }

    @Override
    public void onPermissionDenied(List<String> permissions, String desc) {


    }
}
