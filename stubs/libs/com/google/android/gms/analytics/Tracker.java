// Stand-in for Google Analytics v4 (play-services-analytics is not served): a tracker that keeps
// the current screen name, adds it to each hit and writes the hit to the log. No hit leaves the
// device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final int configResId;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(fields);
        if (hit != null) {
            all.putAll(hit);
        }
        Log.d(TAG, "tracker " + configResId + " hit " + all);
    }
}
