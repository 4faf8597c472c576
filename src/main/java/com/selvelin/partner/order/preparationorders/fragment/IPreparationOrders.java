/*
 * Defines the contract between the preparation-orders screen and its presenter. The presenter side
 * takes requests from the view and results from the model. The view side receives order lists, tab
 * counts, dialogs and loading state to display.
 */
package com.selvelin.partner.order.preparationorders.fragment;

import com.parse.ParseException;
import com.selvelin.partner.models.Order;

import java.util.List;

public interface IPreparationOrders {

    /**
     * Calls the presenter receives. Each request (getPreparationOrders, verifyStatusOrder,
     * confirmIssuedBill) has matching success, fail or result callbacks that the model invokes
     * when its background Parse work ends.
     */
    interface RequiredPresenterOps {
        void getPreparationOrders();
        void onStatusOrderChange(int res, boolean isReloading);
        void onDestroy();
        void onStop();
        void onVerifyStatusFail(ParseException e);
        void onVerifyStatusSuccess(String orderObjectId, Integer orderId, String partnerDocument, double partnerDocumentAmount, String deliveryType);
        void verifyStatusOrder(String orderObjectId, Integer orderId, String partnerDocument, double partnerDocumentAmount, String deliveryType);
        void filterOrderByDeliveryType(List<Order> ordersInProcess, String deliveryType);
        void onGetOrdersSuccess(List<Order> ordersInProcess, int total_orders_delivery_type, int total_orders_takeout_type);
        void onGetOrdersFail(ParseException e);
        void onOrderDelivered(Integer orderId, boolean success);
        void confirmIssuedBill(String orderId, Boolean invoicesIssued);
        void confirmIssuedBillSuccess();
        void confirmIssuedBillFail(ParseException e);
    }

    /**
     * Calls the fragment implements. The message passed to showStatusOrderMessage is a string
     * resource id. isReloading true makes the dialog fetch the orders again once it is closed.
     */
    interface RequiredViewOps {
        void initPreparationOrders(List<Order> ordersInProcess, int total_orders_delivery_type, int total_orders_takeout_type);
        void initFilteredOrders(List<Order> orders);
        void orderDeliveredResult(Integer order_id, boolean success);
        void requested(boolean success, String message);
        void showError(ParseException e);
        void showLoading(int message);
        void hideLoading();
        void showStatusOrderMessage(int message, boolean isReloading);
        void showMessage(int message);
    }
}
