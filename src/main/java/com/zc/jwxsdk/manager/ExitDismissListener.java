package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.callback.OnExitCallback;
import com.zc.jwxsdk.ui.dialog.OnDismissCallback;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.CpuExecutor;
import com.zc.jwxsdk.utils.DiskExecutor;

/**
 * Handles the exit dialog result. Agreeing clears the heartbeat task, stops both executors, reports
 * onSuccess and ends the process. Declining reports onCancel.
 */
public final class ExitDismissListener implements OnDismissCallback {

    public final OnExitCallback exitCallback;

    public ExitDismissListener(OnExitCallback onExitCallback) {
        exitCallback = onExitCallback;
    }

    @Override
    public final void isAgreed(boolean flag) {
        if (flag) {
            // The heartbeat task is cleared before shutdown so nothing keeps referencing it.
            SdkInstanceHolder.manager.heartbeatTask = null;
            AppExecutors appExecutors = AppExecutors.INSTANCE;
            CpuExecutor cpuExecutor = appExecutors.cpuIo;
            if (cpuExecutor != null) {
                cpuExecutor.executor.shutdown();
            }
            DiskExecutor diskExecutor = appExecutors.diskIo;
            if (diskExecutor != null) {
                diskExecutor.executor.shutdown();
            }
            exitCallback.onSuccess();
            System.exit(0);
        } else {
            exitCallback.onCancel();
        }
    }

}
