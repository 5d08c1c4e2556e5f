/*
 * Map from dialog title to body text for the phone-state permission tips; its single entry is what
 * the splash screen puts on the shared permission state.
 */
package com.zc.jwxsdk.ui.activity;

import java.util.HashMap;

class PhoneStatePermissionTips extends HashMap<String, String> {

    public PhoneStatePermissionTips() {
        super();
        put("设备信息收集说明", "\u3000\u3000为了方便您找回丢失的角色、物品等信息，我们将收集您的唯一设备号。如您拒绝，则您将无法使用该功能，但不影响您正常使用我们的产品的其他功能。请您放心该权限不能监听、获取您的任何通话内容与信息。");
    }


}
