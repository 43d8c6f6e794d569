/*
 * Holds one Gson built once at class load. It keeps field names unchanged and uses the default
 * long policy, which writes longs as JSON numbers.
 */
package app.ads;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

public final class JsonSettings {

    public static Gson gson;

    static {
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).setLongSerializationPolicy(LongSerializationPolicy.DEFAULT).create();
    }
}
