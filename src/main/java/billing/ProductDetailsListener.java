/*
 * Adapts the billing client's product-details callback to a PurchaseListener, passing the result
 * and list through unchanged on the calling thread; the PurchaseListener then keeps them in its
 * fields.
 */
package billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.g_2;

import java.util.List;

import sun.jyc.photofix.ui.PurchaseListener;

/**
 * Hands the billing client's product-details result to a PurchaseListener.
 */
public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final PurchaseListener listener;

    public ProductDetailsListener(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(g_2 result, List<ProductDetails> details) {
        listener.onProductDetailsResponse(result, details);
    }
}
