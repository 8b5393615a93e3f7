// Stand-in for the Facebook Android SDK (com.facebook), not the real library.
package com.facebook;

import org.json.JSONObject;

/**
 * The Graph server's answer to one GraphRequest: its JSON object, or an error (then the JSON
 * object is null).
 */
public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookException error;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookException getError() {
        return error;
    }
}
