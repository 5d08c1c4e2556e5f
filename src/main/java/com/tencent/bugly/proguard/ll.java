/*
 * Divides a configured value looked up under "big_bitmap" by 100 and returns it, never less than
 * 1.5.
 */
package com.tencent.bugly.proguard;

public final class ll
{
    public static float getThreshold()
    {
        float f = hz.fN().aM("big_bitmap").yh.zZ / 100.0F;
        if (f < 1.5F) {
            return 1.5F;
        }
        return f;
    }
}
