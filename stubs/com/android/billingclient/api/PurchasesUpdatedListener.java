// Stand-in for Google Play Billing's purchases listener; the stand-in never calls it, since it
// sells nothing.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(g_2 result, List<Purchase> purchases);
}
