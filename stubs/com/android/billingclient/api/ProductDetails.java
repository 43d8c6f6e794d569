// Stand-in for Google Play Billing's product details.
package com.android.billingclient.api;

/**
 * Holds only an id and a type, unlike the library's ProductDetails, which is parsed from JSON and
 * also gives name, title, description and offers.
 */
public final class ProductDetails {
    private final String productId, productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }
}
