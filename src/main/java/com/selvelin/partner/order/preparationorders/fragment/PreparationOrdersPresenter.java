/*
 * Presenter for the preparation-orders list. It passes each user request to PreparationOrdersModel
 * and relays the model's success and failure callbacks to the attached view. Every view call goes
 * through getView(), which yields null once the view is detached, so late callbacks are dropped
 * instead of reaching a gone screen. Marking an order delivered takes two steps: verifyStatusOrder
 * shows a loading dialog and asks the model to check the status, then onVerifyStatusSuccess asks
 * the model to record the delivery. The outcome comes back through onOrderDelivered or
 * onStatusOrderChange, and both of these hide the loading dialog.
 */
package com.selvelin.partner.order.preparationorders.fragment;

import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;

import java.util.List;

public class PreparationOrdersPresenter extends BasePresenter<IPreparationOrders.RequiredViewOps,PreparationOrdersModel>
implements IPreparationOrders.RequiredPresenterOps {

    @Override
    public void attachView(IPreparationOrders.RequiredViewOps view, PreparationOrdersModel model) {
        super.attachView(view, model);
    }

    @Override
    public IPreparationOrders.RequiredViewOps getView() {
        // Returns null rather than the stale reference when the view is detached; each caller in
        // this class null-checks the result.
        if (isViewAttached())
            return view;
        return null;
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        // Tears down the model first, then unlinks it from this presenter, so later model
        // callbacks no longer reach here.
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public void getPreparationOrders() {
        model.getOrders();
    }

    @Override
    public void onGetOrdersSuccess(List<Order> orders, int deliveryOrdersCount, int takeoutOrdersCount) {
        if (getView() != null)
            getView().initPreparationOrders(orders, deliveryOrdersCount, takeoutOrdersCount);
    }

    @Override
    public void onGetOrdersFail(ParseException e) {
        if (getView() != null)
            getView().showError(e);
    }

    @Override
    public void filterOrderByDeliveryType(List<Order> orders, String deliveryType) {
        // The model filters synchronously, and its result replaces the list the view shows.
        if (getView() != null)
            getView().initFilteredOrders(model.filterOrdersByDeliveryType(orders, deliveryType));
    }

    @Override
    public void verifyStatusOrder(String objectId, Integer orderId, String partnerDocument, double partnerDocumentAmount, String deliveryType) {
        if (getView() != null)
            getView().showLoading(R.string.loading);
        model.verifyStatusOrder(objectId, orderId, partnerDocument, partnerDocumentAmount, deliveryType);
    }

    @Override
     public void onVerifyStatusSuccess(String objectId, Integer orderId, String partnerDocument, double partnerDocumentAmount, String deliveryType) {
        // The loading dialog opened by verifyStatusOrder stays up here; it is hidden when the
        // delivery result arrives through onOrderDelivered or onStatusOrderChange.
        model.orderDelivered(objectId, orderId, partnerDocument, partnerDocumentAmount, deliveryType);
    }

    @Override
    public void onVerifyStatusFail(ParseException e) {
        if(getView() != null) {
            getView().hideLoading();
            getView().showError(e);
        }
    }

    @Override
    public void confirmIssuedBill(String objectId, Boolean isIssuedBill) {
        if (getView() != null)
            getView().showLoading(R.string.loading);
        model.confirmIssuedBill(objectId, isIssuedBill);
    }

    @Override
    public void confirmIssuedBillSuccess() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    @Override
    public void confirmIssuedBillFail(ParseException e) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showError(e);
        }
    }

    @Override
    public void onStatusOrderChange(int messageId, boolean isReloading) {
        if(getView() != null) {
            getView().hideLoading();
            getView().showStatusOrderMessage(messageId, isReloading);
        }
    }

    @Override
    public void onOrderDelivered(Integer orderId, boolean delivered) {
        if (getView() != null) {
            getView().hideLoading();
            getView().orderDeliveredResult(orderId, delivered);
        }
    }

    @Override
    public void callRequest(String orderObjectId, int orderId, String territory, HugoUserManager.CallRequestOptions option) {
        // The base class handling runs first, then the model starts the call-request flow for the
        // given order.
        super.callRequest(orderObjectId, orderId, territory, option);
        model.callRequest(orderObjectId, orderId, territory, option);
    }

    @Override
    public void onCallRequest(boolean sent, String message) {
        super.onCallRequest(sent, message);
        if (getView() != null) {
            getView().requested(sent, message);
        }
    }
}
