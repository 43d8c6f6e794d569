// Stand-in for Google Play Billing's event logger.
package com.android.billingclient.api;

import android.util.Log;

public final class q {
    public void a(String event) {
        Log.i("BillingLogger", event);
    }

    public void b(String event) {
        Log.i("BillingLogger", event);
    }
}
