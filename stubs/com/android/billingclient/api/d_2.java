// Stand-in for Google Play Billing's client (not served): it connects on the main looper, answers
// product queries on its executor and never reports a purchase.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class d_2 {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final Receiver d = new Receiver();
    public final q f = new q();
    public final Context e;
    public Object g;
    public o_2 h;
    public boolean p = true;
    public ExecutorService s;
    final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public d_2(Context context, PurchasesUpdatedListener listener) {
        this.e = context;
        this.listener = listener;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        a = 1;
        s = Executors.newSingleThreadExecutor();
        h = new o_2(this, stateListener);
        // No Play service is bound here; setup is always reported as connected on the next
        // main-looper turn.
        main.post(() -> h.onServiceConnected(null, null));
    }

    /** isReady */
    public boolean a() {
        return a == 2 && g != null && h != null;
    }

    public Handler b() {
        return main;
    }

    /** The result of a call that could not be scheduled. */
    public g_2 d() {
        return a == 0 || a == 3 ? p_2.g : new g_2(6, "Internal error");
    }

    /** Runs task on the executor; onTimeout runs on handler when it is not done in time. */
    public Future<?> f(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        if (s == null) return null;
        final Future<?> future = s.submit(task);
        handler.postDelayed(() -> {
            if (!future.isDone() && future.cancel(true)) onTimeout.run();
        }, timeoutMillis);
        return future;
    }

    /** The broadcast receiver of pending purchases; the stand-in registers none. */
    public static final class Receiver {
        public void a() {
        }
    }
}
