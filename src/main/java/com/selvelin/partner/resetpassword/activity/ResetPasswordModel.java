/*
 * Does the remote side of password reset through Parse. verifyIfEmailExists calls a cloud function
 * with the trimmed email, an API tag and the app language. Only a true success flag leads to
 * Parse's password-reset request, whose outcome goes to the presenter as onResultReset. Every path
 * that reports to the presenter first checks that it is still attached, so results arriving after
 * detachment are dropped or only logged.
 */
package com.selvelin.partner.resetpassword.activity;

import android.content.Context;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.BaseModel;

import java.util.HashMap;

public class ResetPasswordModel extends BaseModel<Context, ResetPasswordPresenter> {

    private static final String TAG = "ResetPasswordModel";

    private ParseQuery<ParseUser> mUserQuery;

    @Override
    public void onDestroy() {

    }

    @Override
    public void attachPresenter(Context presenterContext, ResetPasswordPresenter presenter) {
        super.attachPresenter(presenterContext, presenter);
    }

    public void verifyIfEmailExists(final String email) {

        HashMap<String, String> params = new HashMap<>();
        // The same trim is applied in resetPassword, so both calls use the same address.
        params.put("email", email.trim());
        params.put("api", "V1");
        params.put("lang", AppApplication.language);
        // The reset mail is requested only when the call succeeds and returns success true. An
        // error, a missing key or any other value all report that the email does not exist, while
        // the screen is still there.
        ParseCloud.callFunctionInBackground("verifyexistspartner", params, new FunctionCallback<Object>() {
            public void done(Object object, ParseException e) {
                if (e == null) {
                    // The cloud result must be a HashMap; any other type throws ClassCastException
                    // inside this callback.
                    HashMap<String,Object> result = (HashMap<String,Object>)object;
                    if(result.containsKey("success")) {
                        // Boolean.valueOf is true only for "true", ignoring case. A value such as
                        // "1" or "yes" counts as not existing.
                        if(Boolean.valueOf(result.get("success").toString())) {
                            // Attachment is not checked here; resetPassword checks it in its own
                            // callback.
                            resetPassword(email);
                        } else if (isPresenterAttached()) {
                            presenter.onEmailNoExist();
                        }
                    } else if (isPresenterAttached()) {
                        presenter.onEmailNoExist();
                    }
                } else if (isPresenterAttached()) {
                    presenter.onEmailNoExist();
                }
            }
        });
    }

    private void resetPassword(final String email) {
        ParseUser.requestPasswordResetInBackground(email.trim(), new RequestPasswordResetCallback() {
            @Override
            public void done(ParseException e) {
                try {
                    if (isPresenterAttached()) {
                        if (e == null) {
                            presenter.onResultReset(true);
                        } else {
                            presenter.onResultReset(false);
                        }
                    } else {
                        Log.e(TAG, "Presenter is unavailable");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void cancelTask() {
        if (mUserQuery != null) {
            mUserQuery.cancel();
        }
    }
}
