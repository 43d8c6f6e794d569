/*
 * Builds the outcome report for the ad type given at construction and returns a fixed endpoint
 * URL. buildPayload converts each delivery event, drops any that convert to null, and passes the
 * array to buildRequest. The capping info is used as the base object, or an empty object when it
 * is null.
 */
package app.outcome;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OutcomeRequest extends EventRequest {

    public OutcomeRequest(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "https://outcome-ssp.supersonicads.com/mediation?adUnit=3";
    }

    @Override
    public String getName() {
        return "outcome";
    }

    @Override
    public String buildPayload(ArrayList<com.ironsource.environment.c.a_2> deliveryEvents, JSONObject cappingInfo) {
        // Each call replaces params, so buildRequest always works from the capping info of the
        // most recent buildPayload call.
        params = cappingInfo == null ? new JSONObject() : cappingInfo;
        JSONArray eventsArray = new JSONArray();
        if (!deliveryEvents.isEmpty()) {
            for (com.ironsource.environment.c.a_2 deliveryEvent : deliveryEvents) {
                JSONObject json = EventRequest.toJsonObject(deliveryEvent);
                if (json != null) {
                    eventsArray.put(json);
                }
            }
        }
        return buildRequest(eventsArray);
    }
}
