/*
 * A job service whose job relaunches the app and ends the current process, doing that work on a
 * new thread.
 */
package com.zc.jwxsdk.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

public class RestartJobService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters params) {
        if(Logger.logLevel >= 5) {
            Log.i("hzx_jwx", Logger.getCallerLocation() + "---- " + "RestartJobService Restart job started");
        }
        Thread thread = new Thread(new RestartRunnable(this, params));
        thread.start();
        // Returning true tells the scheduler the job is still running on that thread.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        if(Logger.logLevel >= 5) {
            Log.i("hzx_jwx", Logger.getCallerLocation() + "---- " + "RestartJobService Restart job was stopped, will retry: false");
        }
        // False asks the scheduler not to reschedule the stopped job.
        return false;
    }

}
