// Stand-in for Google Analytics v3's GoogleAnalytics: one instance per application, making trackers
// (one per tracking id) whose hits stay in memory.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance, one Tracker per tracking id, and the dry-run and opt-out flags and logger
 * those trackers read.
 */
public class GoogleAnalytics {
    private static final String TAG = "GAV3";
    private static GoogleAnalytics instancia;

    private final Context context;
    private final Map<String, Tracker> trackers = new HashMap<>();
    private boolean dryRun;
    private boolean appOptOut;
    private final Logger logger = new Logger() {
        private LogLevel nivel = LogLevel.WARNING;

        @Override
        public void setLogLevel(LogLevel level) {
            nivel = level;
        }

        @Override
        public void info(String message) {
            if (nivel.compareTo(LogLevel.INFO) <= 0) {
                Log.i(TAG, message);
            }
        }
    };

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context aplicacion = context.getApplicationContext();
        // Unlike the library, a call with another application context replaces the instance and
        // its trackers.
        if (instancia == null || instancia.context != aplicacion) {
            instancia = new GoogleAnalytics(aplicacion);
        }
        return instancia;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(this, trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    /** The default tracker is read by nothing here. */
    public void setDefaultTracker(Tracker tracker) {
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public Logger getLogger() {
        return logger;
    }
}
