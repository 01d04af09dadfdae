package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Play services' analytics tracker, which no open registry serves: it keeps and
 * logs each hit that it is sent, with the screen name set on it, and counts those dispatched.
 */
public class Tracker {

    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();
    public volatile int dispatched;
    private volatile String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("screenName", screenName);
        hits.add(hit);
        Log.i("Tracker", "hit " + hit);
    }

    void dispatch() {
        dispatched = hits.size();
        Log.i("Tracker", "dispatched " + dispatched + " hits");
    }
}
