/*
 * Presenter for the entertainment screen: it forwards profile and logout requests from the view to
 * the model and passes the model's results back to the view. Each request first shows a loading
 * message taken from a string resource. Each result callback hides that message before handing the
 * view the user, the Parse error or the logout flag.
 */
package com.selvelin.partner.entertainment;

import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.models.PartnerUser;

public class EntertainmentPresenter extends
        BasePresenter<IEntertaiment.RequiredViewOps, EntertainmentModel> implements
        IEntertaiment.RequiredPresenterOps {

    @Override
    public void attachView(IEntertaiment.RequiredViewOps view, EntertainmentModel model) {
        super.attachView(view, model);
    }

    /**
     * Returns null when no view is attached, unlike the launcher presenter, which throws in that
     * case.
     */
    @Override
    public IEntertaiment.RequiredViewOps getView() {
        if (isViewAttached()) {
            return view;
        }
        return null;
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    /**
     * Model cleanup runs before the model's presenter link is dropped.
     */
    @Override
    public void onDestroy() {
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public void getPartnerProfile() {
        getView().showLoading(R.string.loading);
        model.loadProfile();
    }

    @Override
    public void onGetProfileSuccess(PartnerUser user) {
        getView().hideLoading();
        getView().initProfile(user);
    }

    @Override
    public void onGetProfileFail(ParseException error) {
        getView().hideLoading();
        getView().showParseError(error);
    }

    @Override
    public void logout() {
        getView().showLoading(R.string.closing_session);
        model.logoutPartner();
    }

    @Override
    public void onLogoutResult(boolean logout) {
        getView().hideLoading();
        getView().onLogout(logout);
    }
}
