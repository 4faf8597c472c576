/*
 * Checks the server for pending orders on a schedule and, when there are any, rings the alarm and
 * wakes the device. onStartJob builds the user manager, keyguard lock and wake lock, then sends
 * the query only when the internet is reachable. The Parse callback uses those same fields, so
 * they must be set before countPendingOrders runs. The alarm goes off only when the count is above
 * zero, a current user exists and the role is not "Administrativo". The callback then shows
 * pending orders in the visible app or opens MainActivity, and it ends the job with no reschedule.
 */
package com.selvelin.partner.services;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.PowerManager;

import com.firebase.jobdispatcher.JobService;
import com.parse.ParseCloud;
import com.parse.ParseUser;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoUserManager;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class AlarmBackupService extends JobService {

    private HugoUserManager mUserManager;
    private KeyguardManager.KeyguardLock lock;
    private PowerManager.WakeLock wake;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Returning true keeps the job open until the callback calls jobFinished. When offline, no
     * query is sent and the job ends at once.
     */
    @Override
    public boolean onStartJob(com.firebase.jobdispatcher.JobParameters job) {

        // initialize user manager
        mUserManager = new HugoUserManager(getApplicationContext());

        // unlock screen device
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (km != null) lock = km.newKeyguardLock("keyguard");

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null)
            wake = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Partner:TAG");

        if (Utils.isInternetAvailable(getApplicationContext())) {
            // The Parse call finishes in the background, and its callback reports the job done.
            countPendingOrders(job);
            return true;
        }

        return false; // Answers the question: "Was there still work going on?"
    }

    @Override
    public boolean onStopJob(com.firebase.jobdispatcher.JobParameters job) {
        // Scans this service's own OkHttp client for calls tagged "SERVICE_BACKUP".
        cancelCallWithTag(client, "SERVICE_BACKUP");
        return false; // Answers the question: "Should this job be retried?"
    }

    private void countPendingOrders(com.firebase.jobdispatcher.JobParameters job) {

        // assemble parameters
        HashMap<String, Object> params = new HashMap<>();
        // Partner and location come from the stored user, and lang comes from the application-wide
        // language setting.
        params.put("partner_id", mUserManager.getPartnerId());
        params.put("location_id", mUserManager.getLocationId());
        params.put("order_status", "OI");
        params.put("api", "V1");
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("getcountpendingorderpartner", params,
                (result, e) -> {
                    if (e == null) {
                        try {
                            // The result must be a map holding "success" and an Integer "data". A
                            // cast failure, a missing key or a null role throws and is caught
                            // below, so no alarm rings but the job still finishes.
                            HashMap<String, Object> resultParams = (HashMap<String, Object>) result;
                            if (resultParams.containsKey("success")) {
                                if (Boolean.valueOf(resultParams.get("success").toString())) {
                                    int totalPendingOrders = (int) resultParams.get("data");
                                    if (totalPendingOrders > 0) {

                                        if (ParseUser.getCurrentUser() != null) {

                                            // Only "Administrativo" users are skipped. Every other
                                            // role gets the sound and the screen unlock.
                                            if (!mUserManager.getRole().equals("Administrativo")) {

                                                startService(new Intent(this.getApplicationContext(), PlayerManagerService.class));
                                                unlockScreen();

                                                // A visible app is told through the event bus.
                                                // Otherwise MainActivity is started, and NEW_TASK is
                                                // needed because a service is not an activity
                                                // context.
                                                if (Utils.isInForeground(getApplicationContext())) {
                                                    EventBus.getDefault().post(new PendingOrdersEvent());
                                                } else {
                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                }

                                                // Releases the wake lock taken in unlockScreen once
                                                // the screen is shown, and enables the keyguard again.
                                                wake.release();
                                                lock.reenableKeyguard();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Runs after every outcome, including a Parse error or a caught exception. The
                    // false argument asks for no reschedule.
                    jobFinished(job, false);
                });
    }

    /**
     * Relies on lock and wake from onStartJob. The 600000 ms timeout makes the wake lock release
     * itself after ten minutes, even if it is not released in the callback.
     */
    private void unlockScreen() {
        lock.disableKeyguard();
        wake.acquire(600000);
    }

    /**
     * Checks queued calls first, then running ones, and cancels each one whose request tag equals
     * the given tag.
     */
    private static void cancelCallWithTag(OkHttpClient client, String tag) {

        // Cancel all calls in the queue matching the tag argument
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }

        // Cancel all calls currently running matching the tag argument
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
    }
}
