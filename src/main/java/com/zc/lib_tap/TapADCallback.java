package com.zc.lib_tap;

/**
 * Receives an ad outcome; cannelAD carries an error string.
 */
public interface TapADCallback {
    void successAD();

    void cannelAD(String errStr);
}
