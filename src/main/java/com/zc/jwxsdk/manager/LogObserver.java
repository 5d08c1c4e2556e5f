/*
 * Observer that only logs a success reply at debug level; failures keep the inherited handling.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.utils.Logger;

public final class LogObserver extends JWXBaseObserver {
    @Override
    public final void onSuccess(Object o) {
        Logger.debug("o = " + o);
    }
}
