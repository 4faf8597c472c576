/*
 * Declares the two contracts of the product menu screen: presenter operations that the activity,
 * adapter and model call into, and view operations the presenter calls back to draw the menu, the
 * empty state, status toggles, messages and loading.
 */
package com.selvelin.partner.menu.products.activity;

import com.selvelin.partner.models.ProductItem;

import java.util.ArrayList;

public interface IProducts {
    interface RequiredPresenterOps {
        void getMenu(String partnerId);

        void onGetMenuSuccess(ArrayList<ProductItem> categoryItems);

        void onGetMenuFail();

        void changeProductStatus(int position, String productId, boolean enabled);

        /**
         * Echoes the row position and requested state from changeProductStatus together with
         * whether the server call succeeded, so the same row can be updated.
         */
        void onChangeStatusResult(int position, boolean success, boolean enable);

        void onDestroy();

        void onStop();

        void onNoInternetConnection();
    }

    interface RequiredViewOps {
        void initMenu(ArrayList<ProductItem> categoryItems);

        void initEmptyView();

        void updateCount(int position, boolean enabled);

        void callRequestSent(boolean success, String message);

        void showMessage(int messageId, int type, boolean isError);

        void showLoading(int messageId);

        void hideLoading();

    }
}
