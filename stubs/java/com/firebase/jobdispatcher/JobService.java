/*
 * Stand-in for JobService of firebase-jobdispatcher (com.firebase:firebase-jobdispatcher).
 * A plain started android.app.Service: each start Intent (sent by whatever schedules the job,
 * carrying the job's tag in the extra "tag") becomes a JobParameters passed to onStartJob().
 * The service stops itself once no job is running; jobs still running when it is destroyed get
 * onStopJob(). There is no dispatcher behind it, so rescheduling requests are only logged.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class JobService extends Service {

    /** Intent extra holding the job's tag. */
    public static final String EXTRA_TAG = "tag";

    private static final String TAG = "JobService";

    private final List<JobParameters> running = new ArrayList<>();
    private int lastStartId;

    /** Starts the job; return true if work continues in the background (then call jobFinished). */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is being stopped before it finished; return true to ask for a retry. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (running) {
            lastStartId = startId;
        }
        if (intent == null) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        JobParameters job = new JobParameters(intent.getStringExtra(EXTRA_TAG));
        synchronized (running) {
            running.add(job);
        }
        if (!onStartJob(job)) {
            finish(job);
        }
        return START_NOT_STICKY;
    }

    /** Called by the subclass when background work started by onStartJob is done. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (needsReschedule) {
            Log.w(TAG, "Job " + job.getTag() + " asked to be rescheduled; no dispatcher to do it");
        }
        finish(job);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        List<JobParameters> unfinished;
        synchronized (running) {
            unfinished = new ArrayList<>(running);
            running.clear();
        }
        for (JobParameters job : unfinished) {
            if (onStopJob(job)) {
                Log.w(TAG, "Job " + job.getTag() + " asked to be retried; no dispatcher to do it");
            }
        }
        super.onDestroy();
    }

    private void finish(JobParameters job) {
        synchronized (running) {
            if (running.remove(job)) {
                stopIfIdle();
            }
        }
    }

    private void stopIfIdle() {
        synchronized (running) {
            if (running.isEmpty()) {
                // Only stops if no newer start request arrived in the meantime.
                stopSelfResult(lastStartId);
            }
        }
    }
}
