/*
 * Connects the main screen to MainModel. Most request methods first show a loading message on the
 * view, then ask the model to start asynchronous work. The matching on-prefixed callback, called
 * by the model, hides the loading message and passes the outcome to one view method. getCurrency
 * and checkDisableProducts skip the loading step. getView throws when no view is attached, so
 * callbacks arriving after the view is gone fail with an exception rather than reaching a stale
 * screen.
 */
package com.selvelin.partner.main.activity;

import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.PartnerLocation;
import com.selvelin.partner.models.PartnerUser;

public class MainPresenter extends BasePresenter<IMain.RequiredViewOps, MainModel>
        implements IMain.RequiredPresenterOps {

    @Override
    public void attachView(IMain.RequiredViewOps view, MainModel model) {
        super.attachView(view, model);
    }

    /**
     * Callers do not check for null because this method throws instead of returning an absent
     * view.
     */
    @Override
    public IMain.RequiredViewOps getView() throws NullPointerException {
        if (isViewAttached()) {
            return view;
        }
        throw new NullPointerException("View is unavailable");
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        // The model runs its own cleanup before it is detached from this presenter.
        model.onDestroy();

        model.detachPresenter();
    }

    @Override
    public void getCurrency() {
        model.getCurrency();
    }

    @Override
    public void getPartnerProfile(boolean needVerify) {
        // Loading is shown before the request so that either onGetProfileSuccess or
        // onGetProfileFail can hide it.
        getView().showLoading(R.string.loading);
        model.loadProfile(needVerify);
    }

    @Override
    public void onGetProfileSuccess(PartnerUser partnerUser, boolean needVerify) {
        getView().hideLoading();
        getView().initProfile(partnerUser, needVerify);
    }

    @Override
    public void onGetProfileFail(ParseException e) {
        getView().hideLoading();
        getView().showParseError(e);
    }

    @Override
    public void onGetProfileFail(Exception e) {
        getView().hideLoading();
        getView().showError(e);
    }

    @Override
    public void checkDisableProducts(String partnerId) {
        model.countDisabledProducts(partnerId);
    }

    /**
     * No loading message is involved here, because checkDisableProducts does not show one.
     */
    @Override
    public void onDisabledProductsFound(int total) {
        getView().initTotalDisabled(total);
    }

    /**
     * The base class's handling runs first, then the model opens the call-request dialog. The
     * result comes back through onCallRequest.
     */
    @Override
    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        super.callRequest(objectId, orderId, territory, options);
        model.callRequest(objectId, orderId, territory, options);
    }

    @Override
    public void onCallRequest(boolean success, String message) {
        // After the base class's handling, the view is told whether the call request was sent,
        // along with its message.
        super.onCallRequest(success, message);
        getView().callRequestSent(success, message);
    }

    @Override
    public void checkPendingOrders() {
        getView().showLoading(R.string.loading);
        model.countPendingOrders();
    }

    /**
     * The flag is true when at least one pending order exists. The view gets one of two separate
     * callbacks rather than the flag.
     */
    @Override
    public void onPendingOrdersFound(boolean pendingOrders) {
        getView().hideLoading();
        if (pendingOrders) {
            getView().pendingOrdersFound();
        } else {
            getView().pendingOrdersNotFound();
        }
    }

    @Override
    public void changeAvailabilityLocation(PartnerLocation partnerLocation, boolean available) {
        // The loading message is hidden in onChangeAvailabilityResult, which the model also calls
        // when the location is null.
        getView().showLoading(R.string.loading);
        model.changeLocationAvailability(partnerLocation, available);
    }

    @Override
    public void onChangeAvailabilityResult(int messageId, boolean result) {
        getView().hideLoading();
        getView().onChangeAvailabilityLocation(messageId, result);
    }

    @Override
    public void logout() {
        // Shows a closing-session message instead of the generic loading text. onLogoutResult
        // hides it whether or not logout succeeded.
        getView().showLoading(R.string.closing_session);
        model.logoutPartner();
    }

    @Override
    public void onLogoutResult(boolean result) {
        getView().hideLoading();
        getView().onLogout(result);
    }
}
