/*
 * Notified when activation succeeds; it has no failure method.
 */
package com.zc.jwxsdk.callback;

public interface OnActivateCallback {
    void onSuccess();
}
