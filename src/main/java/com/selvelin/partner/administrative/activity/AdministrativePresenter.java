/*
 * Sits between the activity and AdministrativeModel. Requests from the view, getPartnerProfile and
 * logout, show the shared loading dialog and start model work; the model's result calls hide that
 * dialog and then pass the result to the view. onStop and onDestroy are forwarded to the model,
 * and onDestroy also detaches the model from this presenter. getView throws NullPointerException
 * when no view is attached, so a result arriving after detachView fails there.
 */
package com.selvelin.partner.administrative.activity;

import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.models.PartnerUser;

public class AdministrativePresenter extends BasePresenter<IAdministrative.RequiredViewOps, AdministrativeModel>
        implements IAdministrative.RequiredPresenterOps{

    @Override
    public void attachView(IAdministrative.RequiredViewOps view, AdministrativeModel model) {
        super.attachView(view, model);
    }

    @Override
    public IAdministrative.RequiredViewOps getView() throws NullPointerException{
        if (!isViewAttached()) throw new NullPointerException("View is unavailable");
        return view;
    }

    //region RequiredPresenterOps methods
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
    public void getPartnerProfile() {
        getView().showLoading(R.string.loading);
        model.loadProfile();
    }

    @Override
    public void onGetProfileSuccess(PartnerUser partnerUser) {
        // Each result method hides the loading dialog first, so the dialog is closed even if the
        // view update that follows throws.
        getView().hideLoading();
        getView().initProfile(partnerUser);
    }

    @Override
    public void onGetProfileFail(ParseException e) {
        getView().hideLoading();
        getView().showParseError(e);
    }

    @Override
    public void logout() {
        getView().showLoading(R.string.closing_session);
        model.logoutPartner();
    }

    @Override
    public void onLogoutResult(boolean success) {
        getView().hideLoading();
        getView().onLogout(success);
    }
    //endregion
}
