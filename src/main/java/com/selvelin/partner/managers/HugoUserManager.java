/*
 * Holds the signed-in partner's ids, territory, role, money-formatting symbols, feature switches
 * and similar values in the HugoPreference store named "user_manager". It also runs two Parse
 * Cloud actions: registering a player id, and sending a help call request after the user confirms
 * a dialog. The getters for partner, location, territory, profile, role and player id return null
 * until a value is stored, while the country, currency, version and features getters return an
 * empty string. callRequestListener must be set before any dialog is confirmed, since the outcome
 * of each call request is reported only through it.
 */
package com.selvelin.partner.managers;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.R;
import com.selvelin.partner.common.HugoPreference;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.listeners.ICallRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HugoUserManager {

    /**
     * Shared key for the last recorded app version, and public so other code can refer to the same
     * key.
     */
    public static final String LAST_VERSION = "last_version";
    private static final String TAG = HugoUserManager.class.getSimpleName();
    /**
     * These names hold the same key text that the currency and separator accessors below write
     * inline.
     */
    private static final String CURRENCY = "currency";
    private static final String DECIMAL_POINT_SYMBOL = "dec_point";
    private static final String THOUSANDS_SEP_SYMBOL = "thousands_sep";
    private HugoPreference mPreference;
    private ICallRequest mCallRequestListener;

    public HugoUserManager(Context context) {
        this.mPreference = HugoPreference.newInstance(context, "user_manager");
    }

    public void callRequestListener(ICallRequest listener) {
        this.mCallRequestListener = listener;
    }

    public void setPartnerId(String partnerId) {
        this.mPreference.put("partner_id", partnerId);
    }

    public String getPartnerId() {
        return this.mPreference.getString("partner_id", null);
    }

    public void setLocationId(String locationId) {
        this.mPreference.put("location_id", locationId);
    }

    public String getLocationId() {
        return this.mPreference.getString("location_id", null);
    }

    public void setTerritory(String territory) {
        this.mPreference.put("territory", territory);
    }

    public String getTerritory() {
        return this.mPreference.getString("territory", null);
    }

    public void setProfileId(String profileId) {
        this.mPreference.put("profile_id", profileId);
    }

    public String getProfileId() {
        return this.mPreference.getString("profile_id", null);
    }

    public void setRole(String role) {
        this.mPreference.put("role", role);
    }

    public String getRole() {
        return this.mPreference.getString("role", null);
    }

    /**
     * No setter for this key appears in this class, so the value must be stored under "player_id"
     * elsewhere for savePlayerId to send anything.
     */
    public String getPlayerId() {
        return this.mPreference.getString("player_id", null);
    }

    public String getCountry() {
        return this.mPreference.getString("country", "");
    }

    public void setCountry(String country) {
        this.mPreference.put("country", country);
    }

    public String getCurrency() {
        return this.mPreference.getString("currency", "");
    }

    public void setCurrency(String currency) {
        this.mPreference.put("currency", currency);
    }

    /**
     * Only the first character of the stored text is used, and "." is returned when nothing is
     * stored.
     */
    public Character getDecimalPointSymbol() {
        String decimalPointSymbol = this.mPreference.getString("dec_point", ".");
        return decimalPointSymbol.charAt(0);
    }

    public void setDecimalPointSymbol(String decimalPointSymbol) {
        this.mPreference.put("dec_point", decimalPointSymbol);
    }

    /**
     * Defaults to ",", and as with the decimal symbol only the first character is used.
     */
    public Character getThousandsSepSymbol() {
        String thousandsSepSymbol = this.mPreference.getString("thousands_sep", ",");
        return thousandsSepSymbol.charAt(0);
    }

    public void setThousandsSepSymbol(String thousandsSepSymbol) {
        this.mPreference.put("thousands_sep", thousandsSepSymbol);
    }

    public void setTermsAccepted(boolean isTermsAccepted) {
        this.mPreference.put("terms_conditions_accepted", isTermsAccepted);
    }

    public Boolean getTermsAccepted() {
        return this.mPreference.getBoolean("terms_conditions_accepted", false);
    }

    public void setCountProductsDisabled(int prodDisabled) {
        this.mPreference.put("prodDisabled", prodDisabled);
    }

    public int getCountProductsDisabled() {
        return this.mPreference.getInt("prodDisabled", 0);
    }

    /**
     * This checks Parse's cached current user only and does not contact the server.
     */
    public static boolean isLoggedIn() {
        ParseUser parseUser = ParseUser.getCurrentUser();
        return parseUser != null;
    }

    public String getLastVersion() {
        return this.mPreference.getString(LAST_VERSION, "");
    }

    public void setLastVersion(String lastVersion) {
        this.mPreference.put(LAST_VERSION, lastVersion);
    }

    public String getFeatures() {
        return this.mPreference.getString("features", "");
    }

    public void setFeatures(String features) {
        this.mPreference.put("features", features);
    }

    /**
     * Features are stored as JSON object text. For example, {"chat":true} makes
     * isFeatureAvailable("chat") return true. Unset features, text that is not JSON, a missing
     * slug or a non-boolean value all give false.
     */
    public boolean isFeatureAvailable(String slug) {
        try {
            JSONObject featuresJson = new JSONObject(getFeatures());
            return featuresJson.optBoolean(slug, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void savePlayerId() {
        HashMap<String, Object> params = new HashMap<>();
        // Both ids must be non-null. Empty strings still pass this check and are sent.
        if (getProfileId() != null && getPlayerId() != null) {
            params.put("profile_id", getProfileId());
            params.put("player_id", getPlayerId());
            params.put("api", "V1");
            params.put("lang", AppApplication.language);
            ParseCloud.callFunctionInBackground("updateplayerid", params, new FunctionCallback<Object>() {
                @Override
                public void done(Object object, ParseException e) {
                    // A successful update is only logged. Failures and unreadable replies produce
                    // no callback to any listener.
                    if (e == null && object != null) {
                        try {
                            HashMap<String, Object> result = (HashMap<String, Object>) object;
                            if (result.containsKey("success")) {
                                Boolean success = Boolean.valueOf(result.get("success").toString());
                                if (success) {
                                    Log.e(TAG, "player update");
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Log.d(TAG, "profile_id or player_id are empty");
        }
    }

    /**
     * objectId, which may be null or empty for general help, is forwarded as the order id. The
     * options choose the subject, request type and dialog texts.
     */
    public void callRequestDialog(final Context context, final String objectId, int countOrdersPending, final String territory, CallRequestOptions options) {
        try {
            // These defaults equal the NEED_GENERAL_HELP case. A null options value throws in the
            // switch and is caught below, so no dialog appears.
            String subject = "Ayuda general";
            String requestType = "general";
            int messageId = R.string.call_request_contact_message;
            int titleId = R.string.call_request_contact_title;
            int buttonPossitiveId = R.string.call_request_contact_button_possitive;
            switch (options) {
                case NEED_GENERAL_HELP:
                    subject = "Ayuda general";
                    requestType = "general";
                    messageId = R.string.call_request_contact_message;
                    titleId = R.string.call_request_contact_title;
                    buttonPossitiveId = R.string.call_request_contact_button_possitive;
                    break;
                case NEED_ORDER_HELP:
                    requestType = "order";
                    titleId = R.string.call_request_order_title;
                    messageId = R.string.call_request_order_message;
                    buttonPossitiveId = R.string.call_request_contact_button_possitive;
                    subject = "Ayuda con una orden";
                    break;
                case NEED_ORDER_INFORMATION:
                    titleId = R.string.call_request_cancel_title;
                    messageId = R.string.call_request_cancel_message;
                    buttonPossitiveId = R.string.call_request_cancel_button_possitive;
                    requestType = "order";
                    subject = "Información sobre una orden cancelada";
                    break;
            }
            // When orders are pending, the count fills the message's format argument, so 3 gives
            // "3" in the text. Otherwise the resource is read without arguments.
            String message = countOrdersPending > 0 ? context.getResources().getString(messageId, String.valueOf(countOrdersPending)) : context.getResources().getString(messageId);
            final String finalSubject = subject;
            final String finalRequestType = requestType;
            // The dialog cannot be dismissed by back or an outside tap. The negative button has no
            // listener, so pressing it only closes the dialog.
            new AlertDialog.Builder(context).setTitle(titleId).setMessage(message).setCancelable(false).setPositiveButton(buttonPossitiveId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Connectivity is checked when the user confirms, not when the dialog opens.
                    // Offline, the listener gets false with an empty message and no request is
                    // sent.
                    if (Utils.isInternetAvailable(context)) {
                        callRequest(objectId, territory, finalSubject, finalRequestType);
                    } else {
                        mCallRequestListener.requested(false, "");
                    }
                }
            }).setNegativeButton(R.string.call_request_contact_button_negative, null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location and partner ids come from this store at call time, so they must already be saved.
     * order_id is added only when it is non-null and non-empty.
     */
    private void callRequest(String orderId, String territory, String subject, String requestType) {
        HashMap<String, Object> params = new HashMap<>();
        if (orderId != null) {
            if (!TextUtils.isEmpty(orderId)) {
                params.put("order_id", orderId);
            }
        }
        params.put("type", "Location");
        params.put("location_id", getLocationId());
        params.put("partner_id", getPartnerId());
        params.put("territory", territory);
        params.put("subject", subject);
        params.put("request_type", requestType);
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("callrequest", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                try {
                    if (e == null) {
                        // Any reply without a Parse error counts as success. The reply's contents
                        // are not inspected.
                        mCallRequestListener.requested(true, "");
                    }else{
                        mCallRequestListener.requested(false, e.getMessage());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Selects the texts and request type used by callRequestDialog.
     */
    public enum CallRequestOptions {
        NEED_GENERAL_HELP,
        NEED_ORDER_HELP,
        NEED_ORDER_INFORMATION
    }

}
