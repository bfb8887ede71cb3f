// Stand-in for a Google Analytics tracker: it keeps the id of its settings and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }
}
