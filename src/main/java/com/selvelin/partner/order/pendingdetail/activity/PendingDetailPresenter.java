/*
 * Drives the pending-order detail screen. It loads the order, then its delivery times, fetches the
 * order's products when asked, and accepts an order or marks it ready. A loading indicator is
 * shown before each order load and status check, and the matching result or failure callbacks hide
 * it. Accepting and readying take two steps. The presenter stores the order id (and delivery time)
 * in fields and asks the model to verify the order's status. On success it replays the stored
 * action against the model.
 */
package com.selvelin.partner.order.pendingdetail.activity;

import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.DeliveredTime;
import com.selvelin.partner.models.Order;

/**
 * Presenter of the pending-order detail. Accepting and readying first verify that the order is
 * still pending; the verified action then runs.
 */
public class PendingDetailPresenter extends BasePresenter<IPendingDetail.RequiredViewOps, PendingDetailModel>
        implements IPendingDetail.RequiredPresenterOps {

    /**
     * Action codes sent through the model's status check and returned to onVerifyStatusSuccess,
     * which uses them to pick between accepting and readying.
     */
    static final int ACCEPT_ORDER = 1;
    static final int READY_ORDER = 2;

    /**
     * Set by acceptOrder or orderReady and read when verification succeeds, so a second request
     * made before the first check returns changes the values used.
     */
    private String mOrderObjectId;
    private Integer mDeliveredTimeId;

    /**
     * Callbacks that arrive after the view has detached throw here rather than being ignored.
     */
    @Override
    public IPendingDetail.RequiredViewOps getView() throws NullPointerException {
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
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public void getOrder(String orderId) {
        // The indicator stays up after the order arrives and is hidden by onGetOrderFail,
        // onGetProductsSuccess or onGetProductsFail.
        getView().showLoading(R.string.loading);
        model.getOrder(orderId);
    }

    @Override
    public void onGetOrderSuccess(Order order) {
        getView().initOrderDetail(order);
        // Delivery times are requested only after the order has loaded, and neither of their
        // callbacks touches the loading indicator.
        model.getDeliveredTimes();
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
        getView().showMessage(messageId, 0, false);
    }

    @Override
    public void onGetDeliveredTimesSuccess(DeliveredTime[] deliveredTimes) {
        getView().initDeliveredTimes(deliveredTimes);
    }

    @Override
    public void onGetDeliveredTimesFail() {
        getView().cannotLoadDeliveredTimes();
    }

    @Override
    public void acceptOrder(String orderId, Integer deliveredTimeId) {
        // Both values are kept in fields because the status check reports back only the action
        // code.
        mOrderObjectId = orderId;
        mDeliveredTimeId = deliveredTimeId;
        verifyStatusOrder(orderId, ACCEPT_ORDER);
    }

    @Override
    public void onAcceptOrderResult(boolean completed) {
        getView().hideLoading();
        if (completed) {
            getView().showOrderAcceptMessage();
        } else {
            getView().showMessage(R.string.error_order_accept_failed, 0, true);
        }
    }

    @Override
    public void orderReady(String orderId) {
        mOrderObjectId = orderId;
        verifyStatusOrder(orderId, READY_ORDER);
    }

    @Override
    public void onOrderReady(boolean completed) {
        getView().hideLoading();
        if (completed) {
            getView().gotoMain();
        } else {
            getView().showOrderReadyFailMessage();
        }
    }

    @Override
    public void verifyStatusOrder(String orderId, int action) {
        getView().showLoading(R.string.loading);
        model.verifyStatusOrder(orderId, action);
    }

    @Override
    public void onVerifyStatusSuccess(int action) {
        // Any action other than ACCEPT_ORDER counts as readying; for example, action 2 calls
        // model.orderReady with the id stored by orderReady. The loading shown by
        // verifyStatusOrder stays up until onAcceptOrderResult, onOrderReady or
        // onStatusOrderChange hides it.
        if (action == ACCEPT_ORDER) {
            model.acceptOrder(mOrderObjectId, mDeliveredTimeId);
        } else {
            model.orderReady(mOrderObjectId);
        }
    }

    @Override
    public void onVerifyStatusFail(ParseException e) {
        getView().hideLoading();
        getView().showError(e);
    }

    /**
     * isOrderDelivered: the order has left the pending state, so the message closes the screen.
     */
    @Override
    public void onStatusOrderChange(int messageId, boolean isOrderDelivered) {
        getView().hideLoading();
        getView().showStatusOrderMessage(messageId, isOrderDelivered);
    }

    @Override
    public void callRequest(String orderObjectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        // The base class handles the request first, then the model sends it, and the outcome
        // returns through onCallRequest.
        super.callRequest(orderObjectId, orderId, territory, options);
        model.callRequest(orderObjectId, orderId, territory, options);
    }

    @Override
    public void onCallRequest(boolean sent, String message) {
        super.onCallRequest(sent, message);
        getView().callRequestSent(sent, message);
    }
}
