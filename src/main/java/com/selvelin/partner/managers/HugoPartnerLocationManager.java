/*
 * Switches a partner location's availability on or off through the Parse Cloud function
 * "updatelocationavailable" and reports the outcome to an IPartnerLocationListener. It opens the
 * same preference name, "partner_user_manager", that HugoPartnerUserManager opens.
 */
package com.selvelin.partner.managers;

import android.content.Context;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.HugoPreference;
import com.selvelin.partner.listeners.IPartnerLocationListener;

import java.util.HashMap;

public class HugoPartnerLocationManager {

    private static final String TAG = "HugoPartnerLocationManager";
    private IPartnerLocationListener mPartnerLocationListener;
    private HugoPreference mPreference;

    public HugoPartnerLocationManager(Context context) {
        this.mPreference = HugoPreference.newInstance(context, "partner_user_manager");
    }

    public void partnerLocationListener(IPartnerLocationListener listener) {
        this.mPartnerLocationListener = listener;
    }

    /**
     * partnerLocationListener must be set before calling, because the callback always reports
     * through it.
     */
    public void updateAvailabilityPartnerLocation(String partnerLocationId, Boolean available) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_id", partnerLocationId);
        params.put("available", available);
        params.put("api", "V1");
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("updatelocationavailable", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                // Stays false throughout, so every outcome except a confirmed success passes false
                // to the listener.
                Boolean result = false;
                if (e == null) {
                    try {
                        HashMap<String, Object> response = (HashMap<String, Object>) object;
                        if (response.containsKey("success")) {
                            // Boolean.parseBoolean accepts only "true", ignoring case. Any other
                            // text leads to onChangeAvailabilityResult(false).
                            Boolean success = Boolean.parseBoolean(response.get("success").toString());
                            if (success) {
                                mPartnerLocationListener.onChangeAvailabilityResult(true);
                            } else {
                                mPartnerLocationListener.onChangeAvailabilityResult(result);
                            }
                        } else {
                            mPartnerLocationListener.onChangeAvailabilityResult(result);
                        }

                    } catch (Exception exception) {
                        // A reply that is not a HashMap, or one with a null "success", ends up
                        // here. It is reported through showError rather than as a normal false
                        // result.
                        mPartnerLocationListener.showError(result);
                    }
                } else {
                    mPartnerLocationListener.showError(result);
                }
            }
        });
    }
}
