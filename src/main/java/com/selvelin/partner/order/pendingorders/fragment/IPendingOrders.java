/*
 * Defines the two contracts of the pending-orders screen: the presenter side takes load requests,
 * results and lifecycle calls, and the view side receives the order list or a Parse error.
 */
package com.selvelin.partner.order.pendingorders.fragment;

import com.parse.ParseException;
import com.selvelin.partner.models.Order;

import java.util.List;

public interface IPendingOrders {

    interface RequiredPresenterOps {
        void onGetOrdersSuccess(List<Order> orderList);
        void onGetOrdersFail(ParseException exception);
        void getPendingOrders();
        void onStop();
        void onDestroy();

    }

    interface RequiredViewOps {
        void showLoading();

        void showMessage(int message);

        void hideLoading();

        void initPreparationOrders(List<Order> orders);

        void showError(ParseException error);
    }

}
