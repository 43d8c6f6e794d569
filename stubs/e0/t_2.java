// Stand-in for the billing library's log events.
package e0;

import com.android.billingclient.api.g_2;

public final class t_2 {
    public static String q(int reason, int operation, g_2 result) {
        return "reason " + reason + ", operation " + operation + ": " + result.a + " " + result.b;
    }

    public static String r(int operation) {
        return "operation " + operation;
    }
}
