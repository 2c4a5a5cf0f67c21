/*
 * Stand-in for the Flurry analytics agent, which no registry serves: it sends nothing and logs
 * what it is told, under the tag "Flurry".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String apiKey) {
        Log.i("Flurry", "init " + apiKey + (logEnabled ? " with" : " without") + " its log");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("Flurry", "event " + eventId + " " + parameters);
    }
}
