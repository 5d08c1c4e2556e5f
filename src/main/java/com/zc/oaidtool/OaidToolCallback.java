/*
 * Single-method callback that receives an OAID string, which is empty on the error paths.
 */
package com.zc.oaidtool;

public interface OaidToolCallback {
    void onSuccess(String oaid);
}
