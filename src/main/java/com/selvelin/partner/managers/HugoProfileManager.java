/*
 * Loads the signed-in partner's profile and a location's daily connection figure through two Parse
 * Cloud functions, and passes the results to an IPartnerUserListener. partnerUserListener must be
 * set first, because both callbacks use it without a null check.
 */
package com.selvelin.partner.managers;

import android.content.Context;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.HugoPreference;
import com.selvelin.partner.listeners.IPartnerUserListener;
import com.selvelin.partner.models.PartnerUser;

import java.util.HashMap;

import org.json.JSONObject;

public class HugoProfileManager {

    private IPartnerUserListener mPartnerUserListener;
    private HugoPreference mPreference;

    public HugoProfileManager(Context context) {
        mPreference = HugoPreference.newInstance(context, "profile_manager");
    }

    public void partnerUserListener(IPartnerUserListener listener) {
        mPartnerUserListener = listener;
    }

    /**
     * reload is not used in the request. It is passed back unchanged with the profile, so the
     * listener can tell a refresh from a first load.
     */
    public void getProfile(boolean reload) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            // With no signed-in user, getCurrentUser returns null, and the exception that follows
            // is caught below and passed to showError. The try does not cover the callback, which
            // runs later.
            params.put("user_id", ParseUser.getCurrentUser().getObjectId());
            params.put("api", "V1");
            params.put("lang", AppApplication.language);
            ParseCloud.callFunctionInBackground("getpartneruser", params, (object, e) -> {
                if (e == null) {
                    HashMap<String, Object> result = (HashMap<String, Object>) object;
                    if (result.containsKey("success")) {
                        Boolean success = Boolean.parseBoolean(result.get("success").toString());
                        // A reply whose "success" is not "true" calls the listener with nothing,
                        // so no error is shown in that case.
                        if (success) {
                            PartnerUser partnerUser = (PartnerUser) result.get("data");
                            mPartnerUserListener.setInfoPartnerUser(partnerUser, reload);
                        }
                    } else {
                        // A reply with no "success" key is reported as a ParseException with
                        // OTHER_CAUSE and an empty message.
                        mPartnerUserListener.showParseError(new ParseException(ParseException.OTHER_CAUSE, ""));
                    }
                } else {
                    mPartnerUserListener.showParseError(e);
                }
            });
        } catch (Exception e) {
            mPartnerUserListener.showError(e);
        }
    }

    public void getDailyConnectionReport(String locationId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("location_id", locationId);
        params.put("api", "V1");
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("getDailyConnectionReport", params, (object, e) -> {
            if (e == null) {
                // Wrapping the map in a JSONObject lets optBoolean and optString use defaults
                // instead of throwing when keys are missing.
                JSONObject json = new JSONObject((HashMap<String, Object>) object);
                if (json.optBoolean("success", false)) {
                    // When "data" is absent, the listener still gets "0%". Errors and unsuccessful
                    // replies call the listener with nothing.
                    String percentage = json.optString("data", "0%");
                    mPartnerUserListener.initConnectionReport(percentage);
                }
            }
        });
    }
}
