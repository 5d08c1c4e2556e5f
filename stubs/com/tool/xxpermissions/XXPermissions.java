// Stand-in for the permissions library's request entry: with(activity).permission(...)
// .interceptor(...).request(callback) answers onGranted at once when every permission is already
// granted, otherwise hands the request to the interceptor, which asks the Activity.
package com.tool.xxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor = new OnPermissionInterceptor() {
    };

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                interceptor.launchPermissionRequest(activity, permissions, new PermissionFragmentFactory(), null, callback);
                return;
            }
        }
        callback.onGranted(permissions, true);
    }
}
