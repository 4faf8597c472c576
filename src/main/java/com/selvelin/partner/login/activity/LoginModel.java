/*
 * Runs the login flow against Parse: loginUserOnServerSide calls the loginuser cloud function,
 * saveProfileLocally copies the returned profile into the user manager, and loggedInUser adopts
 * the returned session token before asking the presenter to navigate. A failure at either stage
 * logs the Parse user out and turns the error code or message into a title and message string
 * resource for the presenter. Each callback checks isPresenterAttached first and otherwise only
 * logs. setUserManager must be called before a login can succeed, and verifyUserTerms later reads
 * the stored terms flag, features and role to pick the next screen.
 */
package com.selvelin.partner.login.activity;

import android.content.Context;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.TermsAndConditions;
import com.selvelin.partner.administrative.activity.AdministrativeActivity;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.entertainment.EntertainmentActivity;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoUserManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel<Context, LoginPresenter> {

    private static final String TAG = "LoginModel";
    /**
     * Set by setUpMVP and nulled in onDestroy; saveProfileLocally and verifyUserTerms dereference
     * it.
     */
    private HugoUserManager mUserManager;

    @Override
    public void attachPresenter(Context context, LoginPresenter loginPresenter) {
        super.attachPresenter(context, loginPresenter);
    }

    /**
     * Set the manager to store session data of user
     */
    public void setUserManager(HugoUserManager userManager) {
        mUserManager = userManager;
    }


    /**
     * Login user on server side using a cloud function,
     * after the authentication is done, save the user profile locally.
     */

    public void loginUserOnServerSide(String email, String pass){
        // lang is taken from the app-wide AppApplication.language, and type is always sent as
        // partner.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", pass);
        params.put("type", "partner");
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("loginuser", params, (FunctionCallback<HashMap<String, Object>>) (object, e) -> {
            if(isPresenterAttached()) {
                if (e == null) {
                    // On success the loading indicator stays visible; loggedInUser hides it once
                    // the session has been adopted.
                    saveProfileLocally(object);
                } else {
                    // Loading is hidden and any partial Parse session is dropped before the error
                    // is mapped to a message.
                    presenter.hideLoading();
                    ParseUser.logOutInBackground();
                    evaluateLoginError(e);
                }
            }else{
                Log.e(TAG, "Presenter is unavailable");
            }
        });
    }

    /**
     * Save all fields of user profile
     * through the user manager
     * @param response profile data returned by the login function
     */
    private void saveProfileLocally(HashMap<String, Object> response){
        // Each value is cast straight to String, so an absent key is passed to the manager as
        // null.
        mUserManager.setPartnerId((String) response.get("partnerId"));
        if (response.containsKey("features")) {
            // features arrives as a nested map and is stored as its JSON text; for example, a map
            // holding scan_code set to true is stored as {"scan_code":true}.
            JSONObject jsonObjectFeat = new JSONObject((HashMap) response.get("features"));
            mUserManager.setFeatures(jsonObjectFeat.toString());
        }

        mUserManager.setRole((String) response.get("role"));
        mUserManager.setLocationId((String) response.get("locationId"));
        mUserManager.setProfileId((String) response.get("profileId"));
        mUserManager.setCountry((String) response.get("country"));
        mUserManager.savePlayerId();

        // All profile fields are stored before the session switch, so verifyUserTerms can read
        // them when whichWay runs.
        loggedInUser((String) response.get("sessionToken"));
    }

    /**
     * Log in the user using the session token
     * @param sessionToken session token of the user
     */
    private void loggedInUser(String sessionToken) {
        // becomeInBackground checks the token with the server and makes that user the current
        // Parse user.
        ParseUser.becomeInBackground(sessionToken, (user, e) -> {
            if(isPresenterAttached()) {
                try {
                    // Loading is hidden on both outcomes before branching.
                    presenter.hideLoading();
                    // Success needs both a null error and a non-null user; a null user with no
                    // error logs out without showing any message.
                    if(e == null && user != null) {
                        //Check Terms & Condition
                        presenter.whichWay();
                    } else {
                        ParseUser.logOutInBackground();
                        if(e != null) {
                            e.printStackTrace();
                            // Only connection failures get their own message; every other code
                            // shows the generic failed-login text.
                            if (e.getCode() == ParseException.CONNECTION_FAILED)
                                presenter.showMessage(R.string.internet_error_title_connection_is_not_available, R.string.internet_error_message_connection_is_not_available);
                            else presenter.showMessage(R.string.login_error_title, R.string.login_error_message_attemp_to_login_failed);
                        }
                    }
                }
                catch (Exception ex) {
                    // Any exception raised while reaching the view, such as the
                    // NullPointerException from LoginPresenter.getView, is logged and the session
                    // is dropped.
                    ex.printStackTrace();
                    ParseUser.logOutInBackground();
                }
            }else{
                Log.e(TAG, "Presenter is unavailable");
            }
        });
    }

    /**
     * Handle Exceptions raised about credentials validation.
     * @param ex Error type of exception to handle some behaviors.
     */
    private void evaluateLoginError(ParseException ex) {
        if(isPresenterAttached()) {
            if (ex != null) {
                ex.printStackTrace();

                // Codes other than CONNECTION_FAILED and SCRIPT_ERROR produce no message.
                switch (ex.getCode()) {
                    case ParseException.CONNECTION_FAILED:
                        presenter.showMessage(R.string.internet_error_title_connection_is_not_available, R.string.internet_error_message_connection_is_not_available);
                        break;
                    case ParseException.SCRIPT_ERROR:

                        // For script errors, the cloud function's message is first matched as a
                        // plain string key; unmatched text shows nothing at this step.
                        switch (ex.getMessage()) {
                            case "user_already_signin":
                                presenter.showMessage(R.string.login_error_title, R.string.error_login_user_already_signin);
                                break;

                            case "account_not_found":
                                presenter.showMessage(R.string.login_error_title, R.string.login_error_message_account_not_found);
                                break;

                            case "invalid_type":
                                presenter.showMessage(R.string.login_error_title, R.string.login_error_message_invalid_type);
                                break;
                        }

                        try {
                            // The same message is then parsed as JSON with a numeric code field. A
                            // plain key such as account_not_found fails to parse and is only
                            // logged, so normally at most one of the two switches shows a message.
                            // For example, a code equal to ParseException.OBJECT_NOT_FOUND shows
                            // the wrong user or password text.
                            JSONObject errorJSON = new JSONObject(ex.getMessage());

                            switch (errorJSON.getInt("code")) {
                                case ParseException.OTHER_CAUSE:
                                    presenter.showMessage(R.string.login_error_title, R.string.error_general_cause);
                                    break;
                                case ParseException.CONNECTION_FAILED:
                                    presenter.showMessage(R.string.login_error_title, R.string.internet_error_message_connection_is_not_available);
                                    break;
                                case ParseException.OBJECT_NOT_FOUND:
                                    presenter.showMessage(R.string.login_error_title, R.string.error_wrong_user_pass);
                                    break;
                            }

                        } catch (JSONException e) {
                            ex.printStackTrace();
                        }

                        break;
                }
            }
        }else{
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    /**
     * Picks the next screen in priority order. Unaccepted terms lead to TermsAndConditions.
     * Otherwise the scan_code feature leads to EntertainmentActivity regardless of role. Otherwise
     * the role Administrativo, compared case-sensitively, leads to AdministrativeActivity, and
     * anything else, including a null role, leads to MainActivity.
     */
    public Class verifyUserTerms () {
        if(mUserManager.getTermsAccepted()){
            if(mUserManager.isFeatureAvailable("scan_code")){
                return EntertainmentActivity.class;
            }
            else {
                if (mUserManager.getRole() != null && mUserManager.getRole().equals("Administrativo")){
                    return AdministrativeActivity.class;
                } else {
                    return MainActivity.class;
                }
            }
        } else {
            return TermsAndConditions.class;
        }
    }

    /**
     * Stopping the activity leaves in-flight Parse calls running; their callbacks rely on
     * isPresenterAttached instead.
     */
    @Override
    public void cancelTask() {}

    @Override
    public void onDestroy() {
        // LoginPresenter.onDestroy calls detachPresenter right after this.
        mUserManager = null;
    }
}
