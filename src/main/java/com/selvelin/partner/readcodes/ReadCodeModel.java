/*
 * Sends a scanned code to the Parse cloud function redeemcode together with the app language and
 * turns the reply into a presenter callback. A reply whose success flag is true goes to
 * onValidateSuccess with the whole map. Any other reply passes its message field to
 * onValidateFail, and a failed call passes a string resource instead. The call runs in the
 * background, so the result arrives later through the callback, which reads the inherited
 * presenter and context fields.
 */
package com.selvelin.partner.readcodes;

import android.content.Context;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.managers.HugoUserManager;

import java.util.HashMap;

public class ReadCodeModel extends BaseModel<Context, ReadCodePresenter> implements IReadCode.RequiredModelOps {

    private final static String TAG = "MainModel";

    private HugoUserManager mUserManager;

    public ReadCodeModel() {
        super();
    }

    @Override
    public void attachPresenter(Context provider, ReadCodePresenter presenter) {
        super.attachPresenter(provider, presenter);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void cancelTask() {

    }


    public void setUserManager(HugoUserManager userManager) {
        mUserManager = userManager;
    }

    /**
     * Redeems the code through the cloud function and reports the result to the presenter.
     */
    @Override
    public void validateCode(String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("redeemcode", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, ParseException e) {
                // A non-null ParseException means the call itself failed, so there is no reply map
                // to read.
                if (e == null) {
                    HashMap<String, Object> data = (HashMap<String, Object>) result;
                    if ((Boolean) data.get("success")) {
                        presenter.onValidateSuccess(data);
                    } else {
                        presenter.onValidateFail((String) data.get("message"));
                    }
                } else {
                    presenter.onValidateFail(context.getString(R.string.not_intect));
                }
            }
        });
    }


}
