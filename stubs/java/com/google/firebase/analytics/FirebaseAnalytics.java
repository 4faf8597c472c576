/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics).
 * Instead of sending events to Google, every logged event and its parameters are written to the
 * device log (tag "FirebaseAnalytics"). Nothing leaves the device.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** Event names used by the app. */
    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";

        protected Event() {
        }
    }

    /** Parameter names used by the app. */
    public static class Param {
        public static final String SCREEN_NAME = "screen_name";

        protected Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records the event in the device log as "name {key=value, ...}". */
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name).append(" {");
        if (params != null) {
            boolean first = true;
            for (String key : params.keySet()) {
                if (!first) sb.append(", ");
                sb.append(key).append('=').append(params.get(key));
                first = false;
            }
        }
        Log.i(TAG, sb.append('}').toString());
    }
}
