// Stand-in for Google Play Billing's fixed results.
package com.android.billingclient.api;

public final class p_2 {
    public static final g_2 OK = new g_2(0, "");
    public static final g_2 g = new g_2(-1, "Service connection is disconnected.");
    public static final g_2 l = new g_2(-2, "Feature not supported.");
}
