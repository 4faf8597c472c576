/*
 * Contracts between the options presenter and the options screen. The presenter side takes
 * requests to load or toggle a product's option items and receives their results; the view side
 * holds the screen callbacks that those results drive.
 */
package com.selvelin.partner.menu.options.activity;

import com.selvelin.partner.models.OptionItem;

import java.util.ArrayList;

public interface IOptions {

    interface RequiredPresenterOps {
        void onDestroy();
        void getOptions(String productId);
        void onGetOptionsSuccess(ArrayList<OptionItem> optionsArray);
        void onGetOptionsFail();
        void changeOptionStatus(int position,String productId, String optionId, String itemId, boolean enabled);
        /**
         * Receives the same position that was passed to changeOptionStatus, so the view can update
         * that row.
         */
        void onChangeStatusResult(int position, boolean success, boolean enabled);
        void onNoInternetConnection();
        void onStop();
    }

    interface RequiredViewOps {
        void showLoading(int stringId);
        void hideLoading();
        void updateStatus(int position, boolean enabled);
        void initOptions(ArrayList<OptionItem> optionsArray);
        void initEmptyView();
        void showMessage(int stringId, int duration,boolean isError);
        void callRequestSent(boolean success, String message);
    }
}
