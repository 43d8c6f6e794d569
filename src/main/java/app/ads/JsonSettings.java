package app.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import o6.u_2;

public final class JsonSettings {

    /**
     * Built once in the static initializer below and shared by all callers.
     */
    public static o6.i_2 options;

    static {
        q6.f_2 exclusion = q6.f_2.d;
        u_2 defaultPolicy = u_2.DEFAULT;
        o6.b_2 identity = o6.b_2.IDENTITY;
        HashMap map = new HashMap<>();
        ArrayList typeAdapters = new ArrayList<>();
        ArrayList hierarchyAdapters = new ArrayList<>();
        int size = typeAdapters.size();
        // Both adapter lists are empty, so capacity is 0 + 0 + 3 = 3 and combined stays empty.
        // With entries, combined holds typeAdapters reversed, then hierarchyAdapters reversed.
        int capacity = hierarchyAdapters.size() + size + 3;
        ArrayList combined = new ArrayList<>(capacity);
        combined.addAll(typeAdapters);
        Collections.reverse(combined);
        ArrayList reversed = new ArrayList<>(hierarchyAdapters);
        Collections.reverse(reversed);
        combined.addAll(reversed);
        options = new o6.i_2(exclusion, identity, map, defaultPolicy, typeAdapters, hierarchyAdapters, combined);
    }
}
