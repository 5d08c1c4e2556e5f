/*
 * Runnable that shows the health-tips dialog with the InfantDTO's left_msg and passes true as the
 * first argument, where PreNotifyTask passes false.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.entity.login.InfantDTO;

public final class LeftMsgTask implements Runnable {

    public final SdkManager owner;
    public final InfantDTO dto;

    public LeftMsgTask(SdkManager owner, InfantDTO dto) {
        this.owner = owner;
        this.dto = dto;
    }

    @Override
    public final void run() {
        owner.showHealthTipsDialog(true, dto.getLeft_msg());
    }
}
