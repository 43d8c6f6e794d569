// Stand-in for the IronSource ad SDK's utilities.
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
