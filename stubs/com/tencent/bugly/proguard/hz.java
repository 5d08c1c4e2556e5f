// Stand-in for the crash-report library's internal config holder (its obfuscated name kept, as
// ll reads it): per-name settings whose yh.zZ is a percent. ye is the instance fN() returns; a
// test sets a percent with hz.fN().aM("big_bitmap").yh.zZ = 200. Unset percents are 0.
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

public final class hz {

    public static hz ye = new hz();

    private final Map<String, Entry> entries = new HashMap<>();

    public static hz fN() {
        return ye;
    }

    public Entry aM(String name) {
        Entry entry = entries.get(name);
        if (entry == null) {
            entry = new Entry();
            entries.put(name, entry);
        }
        return entry;
    }

    public static final class Entry {
        public final Threshold yh = new Threshold();
    }

    public static final class Threshold {
        public int zZ;
    }
}
