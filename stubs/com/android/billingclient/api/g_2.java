// Stand-in for Google Play Billing's result: a its response code, b its debug message.
package com.android.billingclient.api;

public final class g_2 {
    public final int a;
    public final String b;

    public g_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
