// Stand-in for the permissions library's factory of the headless fragment that asks the Activity
// for runtime permissions.
package com.tool.xxpermissions;

import android.app.Activity;

import java.util.List;

public class PermissionFragmentFactory {

    public void createAndCommitFragment(Activity activity, List<String> permissions, OnPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(permissions, interceptor, callback);
        activity.getFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.TAG)
                .commitNowAllowingStateLoss();
    }
}
