// Stand-in for Google Play Billing's product-details listener.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void a(g_2 result, List<ProductDetails> details);
}
