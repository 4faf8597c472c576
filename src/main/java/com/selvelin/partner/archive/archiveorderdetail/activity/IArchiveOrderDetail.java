/*
 * Contracts between the archived order detail view and its presenter: the presenter drives the
 * view through RequiredViewOps, and the model reports back through the success and fail methods of
 * RequiredPresenterOps.
 */
package com.selvelin.partner.archive.archiveorderdetail.activity;

import com.parse.ParseException;
import com.selvelin.partner.models.Order;

interface IArchiveOrderDetail {
    interface RequiredViewOps {
        void initOrderInformation(Order order);

        void showError(ParseException e);

        void initProducts(Object object);

        /**
         * Takes a string resource id, such as R.string.loading, as the loading message.
         */
        void showLoading(int string_id);

        void hideLoading();

        /**
         * Takes a string resource id and a Toast duration constant such as Toast.LENGTH_SHORT.
         */
        void showToast(int string_id, int duration, boolean isError);

        void callRequestSent(boolean success, String message);
    }

    interface RequiredPresenterOps {
        void onDestroy();

        void onStop();

        void getOrder(String id);

        void onGetOrderSuccess(Order order);

        void onGetOrderFail(ParseException e);

        void getProducts(Order order);

        void onGetProductsSuccess(Object object);

        void onGetProductsFail(int string_id);
    }
}
