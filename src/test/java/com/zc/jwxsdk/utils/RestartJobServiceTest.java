/*
 * Runs RestartJobService.onStartJob and checks the whole restart. The launcher activity
 * (SplashActivity) is started in a new, cleared task, the process is killed, the job is marked
 * finished, and System.exit(0) is called.
 */
package com.zc.jwxsdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.xy.game.Host;
import com.xy.game.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RestartJobServiceTest {

    /** The job ends the process with System.exit: the exit is refused here and recorded, so the JVM lives on. */
    @Test
    public void relaunchesTheLaunchIntentThenEndsTheProcess() throws Exception {
        new Host();
        Application app = RuntimeEnvironment.getApplication();
        // The exit may come from another thread, so its code and thread are kept in arrays and
        // signalled with a latch.
        final CountDownLatch exited = new CountDownLatch(1);
        final Thread[] exiting = new Thread[1];
        final int[] status = {-1};
        ServiceController<RestartJobService> controller = Robolectric.buildService(RestartJobService.class).create();
        // Every permission check passes, so only exit is stopped; checkExit records the call and
        // throws so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkPermission(Permission perm, Object context) {}
            @Override public void checkExit(int code) {
                status[0] = code;
                exiting[0] = Thread.currentThread();
                exited.countDown();
                throw new SecurityException("System.exit(" + code + ") refused by the test");
            }
        });
        try {
            assertTrue(controller.get().onStartJob(null));
            assertTrue(exited.await(10, TimeUnit.SECONDS));
            // After the latch, join waits up to 10 s for the exiting thread to end.
            exiting[0].join(10000);
        } finally {
            // The security manager is removed in finally, so later tests run without it even when
            // a step fails.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(shadowOf(controller.get()).getIsJobFinished());
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Only these two bits are compared, so other flags may also be set. A relaunch with
        // NEW_TASK alone would give NEW_TASK, not the pair, and fail.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, relaunch.getFlags() & flags);
    }
}
