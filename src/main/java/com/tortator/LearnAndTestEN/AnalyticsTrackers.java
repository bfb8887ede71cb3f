/*
 * Keeps one process-wide holder of Google Analytics trackers. initialize must be called exactly
 * once before getInstance, and getTracker creates each target's tracker on first use from the app
 * tracker XML, then returns the cached one after that.
 */
package com.tortator.LearnAndTestEN;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {
    public enum TrackerTarget {
        APP
    }

    private static AnalyticsTrackers instance;

    /**
     * A second call throws instead of replacing the instance, so the trackers already handed out
     * stay the ones in use.
     */
    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    private final Context appContext;
    private final Map<TrackerTarget, Tracker> trackers = new HashMap<>();

    private AnalyticsTrackers(Context context) {
        // Keeps only the application context, so an Activity passed in is not held by this
        // singleton.
        appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker per target.
     */
    public synchronized Tracker getTracker(TrackerTarget target) {
        if (!trackers.containsKey(target)) {
            Tracker tracker;
            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    trackers.put(target, tracker);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }
        return trackers.get(target);
    }
}
