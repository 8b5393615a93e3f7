// Stand-in for the Facebook Android SDK (com.facebook), not the real library.
package com.facebook;

import org.json.JSONObject;

/**
 * The Graph server's answer to one GraphRequest: its JSON object, or an error (then the JSON
 * object is null).
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    /**
     * The error is dropped in this stub; the SDK returns it from getError().
     */
    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
