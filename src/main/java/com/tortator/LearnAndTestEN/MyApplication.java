package com.tortator.LearnAndTestEN;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The entry point of the application.
 */
public class MyApplication extends Application {
    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    synchronized public Tracker getTracker() {
        AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
        return analyticsTrackers.getTracker(AnalyticsTrackers.TrackerTarget.APP);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTrackers.initialize(this);
        // The tracker is requested at start so it is created early.
        getTracker();
    }
}
