/*
 * Base class that stores the latest product-details result and list, each response overwriting
 * both; BillingTest sets result to null and waits for it to be set again.
 */
package sun.jyc.photofix.ui;

import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.g_2;

import java.util.List;

/**
 * Receives the result of a product-details query and keeps the products on sale.
 */
public abstract class PurchaseListener {
    public g_2 result;
    public List<ProductDetails> productDetails;

    public void onProductDetailsResponse(g_2 result, List<ProductDetails> productDetails) {
        Log.i("PurchaseListener", "product details: " + result.a + " " + productDetails.size());
        this.result = result;
        this.productDetails = productDetails;
    }
}
