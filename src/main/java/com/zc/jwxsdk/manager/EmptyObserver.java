/*
 * Observer that drops success replies; failures keep the inherited handling.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.net.JWXBaseObserver;

public final class EmptyObserver extends JWXBaseObserver {
    @Override
    public final void onSuccess(Object obj) {
    }

}
