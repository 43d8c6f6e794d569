/*
 * Keeps one lazily created helper that starts the client's connection and tracks readiness from
 * the setup and disconnect callbacks. Readiness needs both a successful setup and no release since
 * the last startConnection.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.g_2;

/**
 * The shared billing client and the state of its connection.
 */
public final class BillingHelper implements BillingClientStateListener {
    private static BillingHelper instance;
    public d_2 billingClient;
    public boolean released;
    private boolean connected;

    public static BillingHelper getInstance() {
        if (instance == null) {
            instance = new BillingHelper();
        }
        return instance;
    }

    public void startConnection() {
        // Both flags reset before connecting, so isReady stays false until the setup callback
        // reports success.
        released = false;
        connected = false;
        billingClient.startConnection(this);
    }

    public boolean isReady() {
        return connected && !released;
    }

    @Override
    public void onBillingSetupFinished(g_2 result) {
        Log.i("BillingHelper", "setup finished: " + result.a);
        // Only a result.a of 0 counts as connected.
        connected = result.a == 0;
    }

    @Override
    public void onBillingServiceDisconnected() {
        connected = false;
    }
}
