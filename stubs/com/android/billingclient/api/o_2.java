// Stand-in for Google Play Billing's service connection.
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class o_2 implements ServiceConnection {
    public final Object a = new Object();
    public boolean b;
    public BillingClientStateListener c;
    private final d_2 client;

    o_2(d_2 client, BillingClientStateListener listener) {
        this.client = client;
        this.c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (a) {
            if (b) return;
            // The binder is ignored and setup always reports OK, whereas the library's connection
            // builds its service interface from the binder and can report failure.
            client.g = new Object();
            client.a = 2;
            if (c != null) c.onBillingSetupFinished(p_2.OK);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (a) {
            client.g = null;
            client.a = 0;
            if (c != null) c.onBillingServiceDisconnected();
        }
    }
}
