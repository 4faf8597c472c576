/*
 * Mediates between the preparation detail view and PreparationDetailModel: view requests become
 * model calls, and model callbacks become view updates. Loading an order shows a loading indicator
 * that stays up after the order arrives. It is hidden only when the products load or either load
 * fails, so getProductsOrder is expected to follow onGetOrderSuccess. onDestroy lets the model
 * clean up and then detaches the model from this presenter.
 */
package com.selvelin.partner.order.inprocessdetail.activity;

import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;

/**
 * This class is a part of the Presenter Layer. It has a reference to View Ops and Model.
 * It is responsible to intervene all its interactions
 *
 */

public class PreparationDetailPresenter extends
        BasePresenter<IPreparationDetail.RequiredViewOps, PreparationDetailModel> implements
        IPreparationDetail.RequiredPresenterOps {

    //region Override Methods

    @Override
    public void attachView(IPreparationDetail.RequiredViewOps view, PreparationDetailModel model) {
        super.attachView(view, model);

    }

    @Override
    public IPreparationDetail.RequiredViewOps getView() throws NullPointerException {
        // Throws instead of returning null, so a call on a detached view fails at once. On the
        // products path, that exception is caught and printed by the model's callback.
        if (isViewAttached())
            return view;
        else
            throw new NullPointerException("View is unavailable");
    }

    //endregion


    //region Constructor

    public PreparationDetailPresenter() {
    }

    //endregion

    //region Life Cycles

    public void onStop() {
        // This only forwards the stop; the model's cancelTask is currently empty.
        model.cancelTask();
    }

    public void onDestroy() {
        // The model cleans up first and only then drops its reference to this presenter.
        model.onDestroy();

        //detach
        model.detachPresenter();

    }


    //endregion

    //region Logic

    @Override
    public void getOrder(String orderId) {
        getView().showLoading(R.string.loading);
        model.getOrder(orderId);
    }

    @Override
    public void onGetOrderSuccess(Order order) {
        // The loading indicator stays visible here; the products result hides it.
        getView().initOrderDetail(order);
    }

    @Override
    public void onGetOrderFail(ParseException e) {
        getView().hideLoading();
        getView().showError(e);
    }

    @Override
    public void getProductsOrder(Order order) {
        model.getProducts(order);
    }

    @Override
    public void onGetProductsSuccess(Object jsonResponse) {
        getView().hideLoading();
        getView().initProductsDetail(jsonResponse);
    }

    @Override
    public void onGetProductsFail(int messageId) {
        getView().hideLoading();
        // A duration of 0 and error=false are passed straight to the view's message display.
        getView().showMessage(messageId, 0, false);
    }

    public void callRequest(String orderObjectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        // The base class's handling runs first, and then the model opens the call-request dialog.
        super.callRequest(orderObjectId, orderId, territory, options);
        model.callRequest(orderObjectId, orderId, territory, options);
    }

    public void onCallRequest(boolean sent, String message) {
        super.onCallRequest(sent, message);
        getView().callRequestSent(sent, message);
    }

    //endregion
}
