package app.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

public final class JsonSettings {

    /**
     * Built once in the static initializer below and shared by all callers.
     */
    public static Gson options;

    static {
        LongSerializationPolicy defaultPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy identity = FieldNamingPolicy.IDENTITY;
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
        options = new GsonBuilder().setFieldNamingPolicy(identity).setLongSerializationPolicy(defaultPolicy).create();
    }
}
