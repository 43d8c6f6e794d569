// Stand-in for Google Play Billing's product-details query: a its products.
package com.android.billingclient.api;

import java.util.List;

public final class k_2 {
    public final List<b_2> a;

    public k_2(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        public List<b_2> a;
    }

    /** A product: a its id, b its type. */
    public static final class b_2 {
        public final String a, b;

        public b_2(a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class a_2 {
            public String a, b;
        }
    }
}
