// Stand-in for the permissions library's interceptor: launchPermissionRequest runs before the
// system is asked (by default it asks at once); dispatchPermissionRequest asks the Activity through
// a PermissionFragment, whose answer comes back through grantedPermissionRequest and
// deniedPermissionRequest.
package com.tool.xxpermissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionInterceptor {

    default void launchPermissionRequest(Activity activity, List<String> allPermissions, PermissionFragmentFactory fragmentFactory, OnPermissionDescription description, OnPermissionCallback callback) {
        dispatchPermissionRequest(activity, allPermissions, fragmentFactory, description, callback);
    }

    default void dispatchPermissionRequest(Activity activity, List<String> allPermissions, PermissionFragmentFactory fragmentFactory, OnPermissionDescription description, OnPermissionCallback callback) {
        fragmentFactory.createAndCommitFragment(activity, allPermissions, this, callback);
    }

    default void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions, boolean allGranted, OnPermissionCallback callback) {
        callback.onGranted(grantedPermissions, allGranted);
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean doNotAskAgain, OnPermissionCallback callback) {
        callback.onDenied(deniedPermissions, doNotAskAgain);
    }
}
