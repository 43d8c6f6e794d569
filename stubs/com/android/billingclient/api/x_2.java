// Stand-in for Google Play Billing's timeout of a product-details call.
package com.android.billingclient.api;

import java.util.ArrayList;

public final class x_2 implements Runnable {
    private final ProductDetailsResponseListener listener;

    public x_2(d_2 client, ProductDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(new g_2(-3, "Timeout communicating with service."), new ArrayList<>());
    }
}
