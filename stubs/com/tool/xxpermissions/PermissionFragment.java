// Stand-in for the permissions library's headless fragment: once added to the Activity it asks for
// the permissions, and on the Activity's answer it removes itself and reports each permission's
// state (checkSelfPermission) to the interceptor.
package com.tool.xxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {

    public static final String TAG = "xxpermissions_request";
    private static final int REQUEST_CODE = 1025;

    private List<String> permissions;
    private OnPermissionInterceptor interceptor;
    private OnPermissionCallback callback;

    void setRequest(List<String> permissions, OnPermissionInterceptor interceptor, OnPermissionCallback callback) {
        this.permissions = permissions;
        this.interceptor = interceptor;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        Activity activity = getActivity();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // A refused permission without a rationale to show will not be asked again.
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    doNotAskAgain = true;
                }
            }
        }
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
            return;
        }
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, false, callback);
        }
        interceptor.deniedPermissionRequest(activity, permissions, denied, doNotAskAgain, callback);
    }
}
