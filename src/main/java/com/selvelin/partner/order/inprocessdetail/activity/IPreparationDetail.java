/*
 * Contract between the order preparation screen and its presenter: the presenter fetches an order
 * and then its products, reporting each fetch through a success or failure callback. The view
 * renders the results and exposes hooks for messages, Parse errors and a loading dialog.
 */
package com.selvelin.partner.order.inprocessdetail.activity;

import com.parse.ParseException;
import com.selvelin.partner.models.Order;

interface IPreparationDetail {
    interface RequiredViewOps {
        void initOrderDetail(Order parseOrder);

        void initProductsDetail(Object orderDetails);

        void callRequestSent(boolean success, String info);

        void showMessage(int messageResource, int duration, boolean isError);

        void showError(ParseException error);

        void showLoading(int messageResource);

        void hideLoading();
    }

    interface RequiredPresenterOps {
        void onStop();

        void onDestroy();

        void getOrder(String objectId);

        void getProductsOrder(Order order);

        void onGetOrderSuccess(Order order);

        void onGetOrderFail(ParseException e);

        void onGetProductsSuccess(Object products);

        void onGetProductsFail(int messageResource);
    }
}
