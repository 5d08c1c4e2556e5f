/*
 * Sets zZ on the "big_bitmap" entry and checks getThreshold after each change, then changes the
 * "other" entry to show that it leaves the result alone.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The big-bitmap threshold is the configured percent / 100, never below 1.5. */
public class LlThresholdTest {

    @Test
    public void thresholdIsPercentOverHundredAtLeastOneAndAHalf() {
        hz.Threshold config = hz.fN().aM("big_bitmap").yh;
        assertEquals(1.5f, ll.getThreshold(), 0f);
        config.zZ = 120;
        // 120 / 100 = 1.2 is below the floor, so the answer stays 1.5.
        assertEquals(1.5f, ll.getThreshold(), 0f);
        config.zZ = 150;
        assertEquals(1.5f, ll.getThreshold(), 0f);
        config.zZ = 275;
        assertEquals(2.75f, ll.getThreshold(), 0f);
        hz.fN().aM("other").yh.zZ = 900;
        assertEquals(2.75f, ll.getThreshold(), 0f);
        // Writes zZ back to 0 so the shared static config isn't left at 275 for later tests.
        config.zZ = 0;
    }
}
