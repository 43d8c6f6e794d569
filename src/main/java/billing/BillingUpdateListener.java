/*
 * Receives purchase updates from the billing client and only logs result.a and the purchase count,
 * counting a null list as 0; no purchase is acknowledged or credited here.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.g_2;

import java.util.List;

/**
 * The purchases-updated listener the billing client is built with.
 */
public final class BillingUpdateListener implements PurchasesUpdatedListener {
    public final BillingHelper billingHelper;

    public BillingUpdateListener(BillingHelper billingHelper) {
        this.billingHelper = billingHelper;
    }

    @Override
    public void onPurchasesUpdated(g_2 result, List<Purchase> purchases) {
        Log.i("BillingUpdateListener", "purchases updated: " + result.a + " " + (purchases == null ? 0 : purchases.size()));
    }
}
