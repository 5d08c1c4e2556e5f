/*
 * Starts the app's launcher Activity in a fresh task, then kills its own process.
 */
package com.zc.jwxsdk.utils;

import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Process;

public final class RestartRunnable implements Runnable {

    public final RestartJobService service;
    public final JobParameters params;

    public RestartRunnable(RestartJobService service, JobParameters params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            // 启动 APP
            Intent intent = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());
            // If there is no launch intent, the relaunch is skipped but the process is still
            // killed.
            if (intent != null) {
                // NEW_TASK is required to start an Activity from a service context; CLEAR_TASK
                // removes the Activities already in that task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                service.startActivity(intent);
            }

            // 杀死当前进程
            Process.killProcess(Process.myPid());
            System.exit(0);
        } finally {
            // 确保在函数提前返回或发生异常时仍然调用 jobFinished
            service.jobFinished(params, false);
        }
    }
}
