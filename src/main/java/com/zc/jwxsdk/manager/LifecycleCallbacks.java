/*
 * Tracks activity lifecycle events for the SDK. Resuming the manager's activity shows the floating
 * view when the preference allows it. Pausing can stop the heartbeat loop once, and destroying
 * that same activity shuts down the shared executors and ends the process. The other callbacks
 * only log.
 */
package com.zc.jwxsdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zc.jwxsdk.ui.view.floatview.AttachViewController;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.CpuExecutor;
import com.zc.jwxsdk.utils.DiskExecutor;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;
import com.zc.jwxsdk.utils.local.LocalStoreProvider;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final SdkManager owner;
    /**
     * One controller per callbacks instance, so every resume goes through the same controller.
     */
    private final AttachViewController floatController = new AttachViewController();

    public LifecycleCallbacks(SdkManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.verbose("onActivityCreated------------------------");
    }

    @Override
    public final void onActivityDestroyed(Activity destroyActivity) {
        Logger.debug("destroy-------------------------");
        Logger.debug("destroyActivity = " + destroyActivity);
        Logger.debug("getActivity() = " + owner.getActivity());
        // The test is by reference, so only the manager's own activity triggers shutdown; other
        // activities being destroyed are ignored.
        if (owner.getActivity() != null) {
            if (destroyActivity == owner.getActivity()) {
                owner.heartbeatTask = null;
                AppExecutors instance = AppExecutors.INSTANCE;
                CpuExecutor cpuIo = instance.cpuIo;
                if (cpuIo != null) {
                    // shutdown refuses new tasks but lets queued ones carry on; exit follows
                    // straight away.
                    cpuIo.executor.shutdown();
                }
                DiskExecutor diskIo = instance.diskIo;
                if (diskIo != null) {
                    diskIo.executor.shutdown();
                }
                // Ends the whole app process, not just the SDK.
                System.exit(0);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Logger.verbose("onActivityPaused------------------------");
        // Acts only while retryCount is 1 and the pause is not a configuration change such as
        // rotation. The decrement brings retryCount to 0, so this block runs once for each time
        // retryCount is 1.
        if (owner.retryCount == 1 && !activity.isChangingConfigurations()) {
            HeartbeatTask heartbeat = owner.heartbeatTask;
            if (heartbeat != null) {
                if (SdkManager.loggedIn) {
                    // The heartbeat is removed only when a player is logged in, but retryCount is
                    // decremented in both cases.
                    AppExecutors.INSTANCE.mainThread.handler.removeCallbacks(heartbeat);
                }
            }
            owner.retryCount--;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Logger.verbose("onActivityResumed------------------------");
        LocalStoreProvider store = LocalStoreHolder.store;
        // A stored true, or no stored value, shows the floating view; only a stored false hides
        // it.
        boolean hintEnabled = (Boolean) store.prefs.get("pref_turn_off_action_hint", Boolean.TRUE);
        if (hintEnabled && activity == owner.getActivity()) {
            floatController.showFloatView();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger.verbose("onActivitySaveInstanceState------------------------");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Logger.verbose("onActivityStarted------------------------");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Logger.verbose("onActivityStopped------------------------");
    }

}
