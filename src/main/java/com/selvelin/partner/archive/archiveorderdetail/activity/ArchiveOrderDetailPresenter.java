/*
 * Presenter for the archived order detail screen: it passes the view's requests to the model and
 * sends the model's callbacks back to the view. getOrder shows a loading indicator and asks the
 * model for the order. onGetOrderSuccess hands the order to the view but does not hide the
 * indicator. The indicator stays up until the products request succeeds or fails, or until the
 * order request fails. Nothing in this class calls getProducts, so its caller must start it. Any
 * callback that arrives after the view is detached throws from getView.
 */
package com.selvelin.partner.archive.archiveorderdetail.activity;

import android.widget.Toast;

import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;

public class ArchiveOrderDetailPresenter
        extends
        BasePresenter<IArchiveOrderDetail.RequiredViewOps, ArchiveOrderDetailModel>
        implements
        IArchiveOrderDetail.RequiredPresenterOps {

    @Override
    public void attachView(
            IArchiveOrderDetail.RequiredViewOps view,
            ArchiveOrderDetailModel model
    ) {
        super.attachView(view, model);
    }

    @Override
    public IArchiveOrderDetail.RequiredViewOps getView()
            throws NullPointerException {
        // getView throws instead of returning null, so a late model callback fails loudly rather
        // than silently doing nothing.
        if (isViewAttached())
            return view;
        else throw new NullPointerException("View is unavailable");

    }

    @Override
    public void onStop() {
        // Stopping only cancels the model's running task; the presenter stays linked to the model
        // until onDestroy.
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public void getOrder(String orderObjectId) {
        getView().showLoading(R.string.loading);
        model.getOrderDetail(orderObjectId);
    }

    @Override
    public void onGetOrderSuccess(Order order) {
        // The loading indicator shown in getOrder is left visible here; onGetProductsSuccess or
        // onGetProductsFail hides it.
        getView().initOrderInformation(order);
    }

    @Override
    public void onGetOrderFail(ParseException e) {
        getView().hideLoading();
        getView().showError(e);
    }

    @Override
    public void getProducts(Order order) {
        model.getProductsDetail(order);
    }

    @Override
    public void onGetProductsSuccess(Object object) {
        getView().hideLoading();
        getView().initProducts(object);
    }

    @Override
    public void onGetProductsFail(int string_id) {
        getView().hideLoading();
        getView().showToast(string_id, Toast.LENGTH_SHORT, false);
    }

    @Override
    public void callRequest(String object_id, int order_id, String territory, HugoUserManager.CallRequestOptions options) {
        // The base class handles the request first, then the model opens the call request; the
        // model reports the outcome through onCallRequest.
        super.callRequest(object_id, order_id, territory, options);
        model.callRequest(object_id, order_id, territory, options);
    }

    @Override
    public void onCallRequest(boolean success, String message) {
        super.onCallRequest(success, message);
        getView().callRequestSent(success, message);
    }
}
