// Stand-in for Google Play Billing's purchase.
package com.android.billingclient.api;

/**
 * Empty, unlike the library's Purchase, which carries a purchase token, products and purchase
 * state.
 */
public final class Purchase {
}
