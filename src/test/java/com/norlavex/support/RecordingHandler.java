package com.norlavex.support;

import com.norlavex.support.interfaces.SDKActionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The game's SDKActionHandler in the tests: keeps each call, in order, as text, and the last AppsFlyer data. */
public class RecordingHandler implements SDKActionHandler {
    public final List<String> calls = new ArrayList<String>();
    /**
     * Overwritten on every AppsFlyer call, null included, so tests read it straight after the call
     * they check.
     */
    public Map<String, String> lastData;

    public void onAdShow() { calls.add("onAdShow"); }
    public void onAdClose() { calls.add("onAdClose"); }
    public void onAdSkip() { calls.add("onAdSkip"); }
    public void onAdError() { calls.add("onAdError"); }

    public void onHandleAppsFlyerData(int resultCode, int dataType, Map<String, String> data) {
        calls.add("onHandleAppsFlyerData(" + resultCode + "," + dataType + ")");
        lastData = data;
    }
}
