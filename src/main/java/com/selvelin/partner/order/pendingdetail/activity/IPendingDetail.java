package com.selvelin.partner.order.pendingdetail.activity;

import com.parse.ParseException;
import com.selvelin.partner.models.DeliveredTime;
import com.selvelin.partner.models.Order;

/**
 * This is a  Contract Class for PendingDetail. It contains subsequent interfaces and  abstract methods
 * which will be implemented by class member of PendingDetail such as Presenter, Model and View.
 */

interface IPendingDetail {

    /**
     * Operations the pending-detail screen provides, which its presenter calls.
     */
    interface RequiredViewOps {
        void initOrderDetail(Order order);
        void initProductsDetail(Object jsonResponse);
        void initDeliveredTimes(DeliveredTime[] delivered);

        void hideLoading();
        void showLoading(int messageId);

        void showMessage(int messageId, int duration, boolean error);
        void showError(ParseException e);

        void cannotLoadDeliveredTimes();

        void showStatusOrderMessage(int messageId, boolean finishOnClose);

        void gotoReject();

        void gotoMain();

        void showOrderAcceptMessage();

        void showOrderReadyFailMessage();

        void callRequestSent(boolean sent, String message);
    }

    //region Presenter
    interface RequiredPresenterOps {
        void getOrder(String orderId);

        void onGetOrderSuccess(Order order);

        void onGetOrderFail(ParseException e);

        void getProductsOrder(Order order);

        void onGetProductsSuccess(Object jsonResponse);

        void onGetProductsFail(int messageId);

        /**
         * Presenter for Order Accept
         */
        void onGetDeliveredTimesSuccess(DeliveredTime[] deliveredTimes);

        void onGetDeliveredTimesFail();

        /**
         * deliveredTimeId is a boxed Integer, so null is allowed by the type.
         */
        void acceptOrder(String orderId, Integer deliveredTimeId);

        void onAcceptOrderResult(boolean completed);

        /**
         * Presenter for Order Ready
         */
        void orderReady(String orderId);

        void onOrderReady(boolean completed);

        /**
         * Presenter for Verify Status Order
         */
        void verifyStatusOrder(String orderId, int action);

        void onVerifyStatusSuccess(int action);

        void onVerifyStatusFail(ParseException e);
        void onStatusOrderChange(int messageId, boolean isOrderDelivered);


        /**
         * Lifecycle hooks forwarded from the screen, following the same pattern as the in-process
         * presenter.
         */
        void onDestroy();

        void onStop();
    }
    //endregion
}
