/*
 * Runnable that shows the health-tips dialog with the InfantDTO's pre-notify message and passes
 * false as the first argument, where LeftMsgTask passes true.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.entity.login.InfantDTO;

public final class PreNotifyTask implements Runnable {

    public final SdkManager owner;
    public final InfantDTO dto;

    public PreNotifyTask(SdkManager owner, InfantDTO dto) {
        this.owner = owner;
        this.dto = dto;
    }

    @Override
    public final void run() {
        owner.showHealthTipsDialog(false, dto.getPre_notify_msg());
    }
}
