/*
 * Callback from the MSA helper carrying the chosen id, or an empty string.
 */
package com.zc.oaidtool.msa;

public interface OAIDCallback {
    void onSuccess(String oaid);
}
