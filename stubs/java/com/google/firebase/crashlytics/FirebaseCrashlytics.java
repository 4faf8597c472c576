/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics).
 * Custom log messages go to the device log (tag "FirebaseCrashlytics") instead of being attached
 * to crash reports uploaded to Google.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
