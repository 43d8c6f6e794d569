// Stand-in for Google Play Billing's product-details call: every product asked for is on sale.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class w_2 implements Callable<Object> {
    private final d_2 client;
    private final k_2 params;
    private final ProductDetailsResponseListener listener;

    public w_2(d_2 client, k_2 params, ProductDetailsResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        // Built from the request alone; Play Billing gets these details from Google Play.
        List<ProductDetails> details = new ArrayList<>();
        for (k_2.b_2 product : params.a) {
            details.add(new ProductDetails(product.a, product.b));
        }
        client.b().post(() -> listener.a(p_2.OK, details));
        return null;
    }
}
