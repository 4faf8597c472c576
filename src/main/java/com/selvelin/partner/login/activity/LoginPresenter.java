/*
 * Mediates between the login view and LoginModel: view actions start model work, and the model's
 * callbacks come back here to toggle loading, show messages or navigate. Every view access goes
 * through getView, which throws NullPointerException once the view is detached.
 */
package com.selvelin.partner.login.activity;

import android.content.Intent;

import com.selvelin.partner.common.BasePresenter;

public class LoginPresenter extends BasePresenter<ILogin.RequiredViewOps, LoginModel> implements ILogin.RequiredPresenterOps {

    @Override
    public void attachView(ILogin.RequiredViewOps view, LoginModel model) {
    	super.attachView(view, model);
    }

    @Override
    public ILogin.RequiredViewOps getView() throws NullPointerException {
        if (isViewAttached())
            return view;
        else
            throw new NullPointerException("View is unavailable");
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        // The model is cleaned up and detached before the activity detaches this presenter's view.
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public void login(String email, String pass) {
        getView().showLoading();
        model.loginUserOnServerSide(email, pass);
    }

    @Override
    public void hideLoading() {
        getView().hideLoading();
    }

    @Override
    public void showMessage(int title, int message) {
        getView().showSimpleMessage(title, message);
    }

    @Override
    public void whichWay() {
        // Any exception, including getView's NullPointerException after detachment, is logged and
        // navigation is skipped.
        try {
            Intent intent = new Intent(getView().getActivityContext(), model.verifyUserTerms());
            // FLAG_ACTIVITY_CLEAR_TOP removes any screens above an existing instance of the target
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getView().whichWay(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
