/*
 * Single-method callback that passes one boolean, isAgreed, to its implementer.
 */
package com.zc.jwxsdk.ui.dialog;

public interface OnDismissCallback {
    void isAgreed(boolean isAgreed);
}
