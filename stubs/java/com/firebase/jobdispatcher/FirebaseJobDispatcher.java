/*
 * Stand-in for FirebaseJobDispatcher of firebase-jobdispatcher (com.firebase:firebase-jobdispatcher).
 * Schedules a job with Android's AlarmManager: an alarm within the job's window whose PendingIntent
 * starts the job's service with the job's tag; a recurring job's alarm repeats, inexactly, every
 * window end. A job of the same tag replaces the earlier one.
 */
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class FirebaseJobDispatcher {

    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        Intent intent = new Intent(context, job.service).putExtra(JobService.EXTRA_TAG, job.tag);
        // The request code keeps one alarm per tag: the same tag updates the earlier one.
        PendingIntent operation = PendingIntent.getService(context, job.tag.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long first = SystemClock.elapsedRealtime() + job.trigger.windowStart * 1000L;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (job.recurring) {
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, first, job.trigger.windowEnd * 1000L, operation);
        } else {
            alarms.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, first, (job.trigger.windowEnd - job.trigger.windowStart) * 1000L, operation);
        }
    }
}
