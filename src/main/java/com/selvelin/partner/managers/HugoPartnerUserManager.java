/*
 * Sends the running app version for a partner to the Parse Cloud function "updatepartnerversion",
 * with the api tag and the current language. The reply's "success" flag is parsed in the callback.
 * A failure to parse it is caught and left without any report.
 */
package com.selvelin.partner.managers;

import android.content.Context;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.HugoPreference;
import com.selvelin.partner.listeners.IPartnerUserListener;

import java.util.HashMap;

public class HugoPartnerUserManager {

    private static final String TAG = "HugoPartnerUserManager";
    private IPartnerUserListener mPartnerUserListener;
    private HugoPreference mPreference;

    public HugoPartnerUserManager(Context context) {
        this.mPreference = HugoPreference.newInstance(context, "partner_user_manager");
    }

    public void partnerUserListener(IPartnerUserListener listener) {
        this.mPartnerUserListener = listener;
    }

    /**
     * partnerId is sent under "_id", and the request returns at once while the call runs in the
     * background.
     */
    public void updatePartnerUserVersion(String partnerId, String appVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_id", partnerId);
        params.put("app_version", appVersion);
        params.put("api", "V1");
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("updatepartnerversion", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                Boolean result = false;
                if (e == null) {
                    try {
                        HashMap<String, Object> response = (HashMap<String, Object>) object;
                        if (response.containsKey("success")) {
                            // Only the text "true", ignoring case, gives true. A missing key
                            // leaves result at false.
                            result = Boolean.valueOf(response.get("success").toString());
                        }
                    } catch (Exception exception) {
                    }
                }
            }
        });
    }
}
