package com.zc.lib_tap;

/**
 * Receives an ad outcome; cancelAD carries an error string.
 */
public interface TapADCallback {
    void successAD();

    void cancelAD(String errStr);
}
