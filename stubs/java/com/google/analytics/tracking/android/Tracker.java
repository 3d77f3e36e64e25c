// Stand-in for Google Analytics v3's Tracker: each hit is the tracker's set parameters plus the hit's
// own, kept in memory (getHits, the stand-in's own); nothing is sent. Opted-out apps keep no hits.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> parametros = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        parametros.put(Fields.TRACKING_ID, trackingId);
    }

    public void set(String key, String value) {
        parametros.put(key, value);
    }

    public void send(Map<String, String> params) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> hit = new HashMap<>(parametros);
        hit.putAll(params);
        // Session control applies to the next hit only.
        parametros.remove(Fields.SESSION_CONTROL);
        hits.add(hit);
        analytics.getLogger().info((analytics.isDryRun() ? "Dry run, hit kept: " : "Hit kept: ") + hit);
    }

    public List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
