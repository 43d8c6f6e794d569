/*
 * Base for building event report bodies. Subclasses set params and type and produce the body
 * through buildPayload. toJsonObject turns each delivery event into JSON, and buildRequest wraps
 * the resulting array together with a fresh timestamp. Failures give null for a single event or an
 * empty string for the whole request.
 */
package app.outcome;

import android.text.TextUtils;

import com.ironsource.mediationsdk.utils.IronSourceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventRequest {
    public JSONObject params;
    public int type;
    public String tag;

    /**
     * Starts from the JSON text returned by c() when it is not empty, or from an empty object
     * otherwise. It then adds a() under eventId and b() under timestamp. Text that fails to parse
     * makes the result null.
     */
    public static JSONObject toJsonObject(com.ironsource.environment.c.a_2 deliveryEvent) {
        JSONObject json = null;
        try {
            if (!TextUtils.isEmpty(deliveryEvent.c())) {
                json = new JSONObject(deliveryEvent.c());
            } else {
                json = new JSONObject();
            }
            json.put("eventId", deliveryEvent.a());
            json.put("timestamp", deliveryEvent.b());

        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    public abstract String getName();
    public abstract String getUrl();

    public abstract String buildPayload(ArrayList<com.ironsource.environment.c.a_2> deliveryEvents, JSONObject cappingInfo);

    /**
     * Copies params through its string form, so the added keys never change params itself. Type 2
     * puts the array under InterstitialEvents and any other type puts it under events. An empty
     * string is returned when params is null or any JSON step throws.
     */
    public final String buildRequest(JSONArray eventsArray) {
        String request = "";
        try {
            if (params != null) {
                JSONObject requestJson = new JSONObject(params.toString());
                requestJson.put("timestamp", IronSourceUtils.getTimestamp());
                requestJson.put(type == 2 ? "InterstitialEvents" : "events", eventsArray);
                request = requestJson.toString();
            }
        } catch (Exception ignored) {

        }

        return request;
    }
}
