/*
 * Stand-in for GooglePlayDriver of firebase-jobdispatcher (com.firebase:firebase-jobdispatcher).
 * Google Play's scheduler is not here: the driver only hands the app's context to
 * FirebaseJobDispatcher, which schedules with Android's AlarmManager.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }
}
