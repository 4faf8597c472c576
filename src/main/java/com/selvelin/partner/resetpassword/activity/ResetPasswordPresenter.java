/*
 * Mediates between the reset screen and its model. resetPassword shows progress and asks the model
 * to verify the email. The model's callbacks hide the progress and then show either the done
 * dialog or an error snackbar. onStop asks the model to cancel its task, and onDestroy detaches
 * the model so late results are dropped.
 */
package com.selvelin.partner.resetpassword.activity;

import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;

public class ResetPasswordPresenter extends BasePresenter<IResetPassword.RequiredViewOps, ResetPasswordModel> implements IResetPassword.RequiredPresenterOps {
    @Override
    public void attachView(IResetPassword.RequiredViewOps view, ResetPasswordModel model) {
        super.attachView(view, model);
    }

    @Override
    public IResetPassword.RequiredViewOps getView() throws NullPointerException {
        // Every view call in this class goes through here, so a detached view surfaces as
        // NullPointerException rather than a silent no-op.
        if (isViewAttached()) {
            return view;
        } else {
            throw new NullPointerException("View is unavailable");
        }

    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public void resetPassword(String email) {
        getView().showLoading(R.string.reset_loading_msg);
        // Progress is shown before the remote call; each model outcome below hides it again.
        model.verifyIfEmailExists(email);
    }

    @Override
    public void onEmailNoExist() {
        getView().hideLoading();
        getView().showMessage(R.string.error_email_not_associative, 2, false);
    }

    @Override
    public void onResultReset(boolean isGoodEmail) {
        getView().hideLoading();
        if(isGoodEmail) {
            getView().createPasswordResetDoneAlertDialog();
        } else {
            getView().showMessage(R.string.error_email_no_reset, 0, false);
        }
    }
}
