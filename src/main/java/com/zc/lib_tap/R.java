package com.zc.lib_tap;

public final class R {
    private R() {}
}
