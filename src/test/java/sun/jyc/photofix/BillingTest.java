/*
 * Checks the billing connection and the product query through the edit screen, reading each reply
 * from a.billingListener_.
 */
package sun.jyc.photofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.d_2;

import org.junit.Test;

import billing.BillingHelper;
import sun.jyc.photofix.ui.EditActivity;

/** Buying points: the connection and the "point5" query, against the billing stand-in. */
public class BillingTest extends AppTest {

    private static void tapGooglePlay(EditActivity a) {
        // Cleared first, so the wait below sees only the reply to this tap.
        a.billingListener_.result = null;
        tap(a.findViewById(2131362014));
        waitFor(() -> a.billingListener_.result != null);
    }

    @Test
    public void theProductQueryReachesThePurchaseListener() {
        EditActivity a = edit(2, 0);
        // Building the edit screen leaves BillingHelper ready.
        assertTrue(BillingHelper.getInstance().isReady());
        tapGooglePlay(a);
        assertEquals(0, a.billingListener_.result.a);
        assertEquals("point5", a.billingListener_.productDetails.get(0).getProductId());
        assertEquals("inapp", a.billingListener_.productDetails.get(0).getProductType());
        // Querying products changes no points.
        assertEquals(0, a.getLogSize());
    }

    @Test
    public void aClientNotReadyOrWithoutQueriesAnswersSo() {
        EditActivity a = edit(2, 0);
        d_2 client = BillingHelper.getInstance().billingClient;
        client.h.onServiceDisconnected(null);
        tap(a.findViewById(2131362014));
        // After the disconnect, no reply reaches the listener at all.
        assertNull(a.billingListener_.result);

        client.h.onServiceConnected(null, null);
        client.g = null; // the service is gone, unreported
        tapGooglePlay(a);
        // After the client's fields are changed, the test expects -1 with an empty list here, and
        // -2 below.
        assertEquals(-1, a.billingListener_.result.a);
        assertTrue(a.billingListener_.productDetails.isEmpty());

        client.h.onServiceConnected(null, null);
        client.p = false;
        tapGooglePlay(a);
        assertEquals(-2, a.billingListener_.result.a);
        assertTrue(a.billingListener_.productDetails.isEmpty());
    }

    @Test
    public void closingTheScreenEndsTheConnection() {
        edit(2, 0);
        d_2 client = BillingHelper.getInstance().billingClient;
        // Destroying the screen must leave the helper released, the client's a at 3 and its s
        // null.
        editor.pause().stop().destroy();
        assertEquals(3, client.a);
        assertTrue(BillingHelper.getInstance().released);
        assertNull(client.s);
    }
}
