/*
 * Holds one lazily created TapAD instance in a nested holder class.
 */
package com.zc.lib_tap;

public class TapAD {
    private static class SingletonHolder {
        private static final TapAD INSTANCE = new TapAD();
    }
}
