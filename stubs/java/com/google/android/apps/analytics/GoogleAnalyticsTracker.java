/*
 * Stand-in for the Google Analytics tracker, which no registry serves: it sends nothing and
 * logs what it is told, under the tag "GoogleAnalytics".
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void start(String accountId, int dispatchPeriod, Context context) {
        Log.i("GoogleAnalytics", "start " + accountId + " every " + dispatchPeriod + " s");
    }

    public void trackEvent(String category, String action, String label, int value) {
        Log.i("GoogleAnalytics", "event " + category + "/" + action + "/" + label + "/" + value);
    }
}
