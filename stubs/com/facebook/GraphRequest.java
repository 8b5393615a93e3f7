// Stand-in for the Facebook Android SDK (com.facebook), not the real library.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A Graph API request. There is no Graph server here: the test or example hands in, with
 * {@link #setResponse(String, String)}, the JSON the server would return for a graph path
 * ("/123/friends" and "123/friends" are the same path). executeAsync answers on the main looper
 * with that JSON, or with an error when the request has no access token or no JSON was handed in
 * for its path.
 */
public class GraphRequest {

    private static final String TAG = "GraphRequest";

    private static final Map<String, String> RESPONSES = new HashMap<String, String>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
            HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = null == parameters ? new Bundle() : new Bundle(parameters);
        this.httpMethod = null == httpMethod ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    /** Hands in the JSON the Graph server returns for this path (null removes it). */
    public static void setResponse(String graphPath, String json) {
        if (null == json) {
            RESPONSES.remove(key(graphPath));
        } else {
            RESPONSES.put(key(graphPath), json);
        }
    }

    public static void clearResponses() {
        RESPONSES.clear();
    }

    /**
     * Returns nothing and uses no network here; the SDK returns the GraphRequestAsyncTask it runs.
     */
    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        Log.d(TAG, httpMethod + " " + graphPath + " " + parameters);
        if (null == accessToken) {
            return error("no access token for " + graphPath);
        }
        String json = RESPONSES.get(key(graphPath));
        if (null == json) {
            return error("no response for " + graphPath);
        }
        try {
            return new GraphResponse(new JSONObject(json), null);
        } catch (JSONException e) {
            return error("bad response for " + graphPath + ": " + e.getMessage());
        }
    }

    private static GraphResponse error(String message) {
        Log.w(TAG, message);
        return new GraphResponse(null, new FacebookException(message));
    }

    private static String key(String graphPath) {
        String path = null == graphPath ? "" : graphPath;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }
}
