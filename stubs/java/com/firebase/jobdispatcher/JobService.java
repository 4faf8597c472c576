/*
 * Stand-in for JobService of firebase-jobdispatcher (com.firebase:firebase-jobdispatcher).
 * A plain started android.app.Service: each start Intent (sent by the alarm FirebaseJobDispatcher
 * set, carrying the job's tag in the extra "tag") becomes a JobParameters passed to onStartJob().
 * The service stops when onStartJob returns false, or else when the job calls jobFinished().
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /** Intent extra holding the job's tag. */
    public static final String EXTRA_TAG = "tag";

    /** Starts the job; returns whether work goes on in the background. */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is being stopped before it finished; returns whether to retry it. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !onStartJob(new JobParameters(intent.getStringExtra(EXTRA_TAG)))) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** The work that went on after onStartJob is over; the service stops. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        stopSelf();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
