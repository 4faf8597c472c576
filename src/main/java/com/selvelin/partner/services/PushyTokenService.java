package com.selvelin.partner.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.selvelin.partner.common.HugoPreference;

import me.pushy.sdk.Pushy;
import me.pushy.sdk.util.exceptions.PushyException;

/**
 * Class service to register the device with Pushy and store its token
 */
public class PushyTokenService extends IntentService {

    private static final String TAG = PushyTokenService.class.getSimpleName();

    public PushyTokenService() {
        super(PushyTokenService.class.getSimpleName());
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a worker thread that
     * runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to the same IntentService,
     * but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself, so you should not call
     * {@link #stopSelf}.
     *
     * @param intent The value passed to {@link android.content.Context#startService(Intent)}. This may be null if
    the service is being restarted after its process has gone away;
    see {@link android.app.Service#onStartCommand} for details.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // On a restart with a null intent nothing is registered.
        if (intent != null) {

            // Same "user_manager" file that PushyManagerService reads "location_id" from.
            HugoPreference pref = HugoPreference
                    .newInstance(this, "user_manager");

            try {
                // Assign a unique token to this device
                String deviceToken = Pushy.register(this);
                if (deviceToken != null) {
                    // Overwrites any earlier token. A null token leaves the stored value
                    // unchanged.
                    pref.put("player_id", deviceToken);
                    Log.d(TAG, "Pushy token received");
                }
            } catch (PushyException exc) {
                // A registration failure is only logged; nothing retries it here.
                exc.printStackTrace();
                Log.d(TAG, exc.getMessage());
            }

        }
    }
}
