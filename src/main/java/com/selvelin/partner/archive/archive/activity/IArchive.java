/*
 * Defines the view and presenter contracts of the order archive screen in a model-view-presenter
 * split. The presenter side pairs requests for current, weekly and searched history with success
 * callbacks that carry record arrays, plus one shared failure callback. The view side lets
 * results, messages, errors and a reset for new orders be pushed back to the screen.
 */
package com.selvelin.partner.archive.archive.activity;

import com.parse.ParseException;
import com.selvelin.partner.models.OrderHistory;
import com.selvelin.partner.models.OrderHistoryWeekly;

interface IArchive {
    interface RequiredViewOps {
        void callRequestSent(boolean success, String message);
        void showToast(int message, int duration, boolean isError);
        void initOrdersHistory(OrderHistory[] orders);
        void initWeeklyOrders(OrderHistoryWeekly[] orders);
        void hideKeyboard();
        void showError(ParseException e);
        void resetForNewOrders();
    }
    /**
     * searchHistory takes the checked segment's id together with the search text. onStop and
     * onDestroy forward the view's lifecycle.
     */
    interface RequiredPresenterOps {
        void getCurrentHistory();
        void getWeeklyHistory();
        void searchHistory(int checkedId, String text);
        void onGetCurrentHistorySuccess(OrderHistory[] result);
        void onSearchSuccess(OrderHistory[] result);
        void onGetHistoryFail(ParseException e);
        void onGetWeeklyHistorySuccess(OrderHistoryWeekly[] weeklyHistory);
        void onStop();
        void onDestroy();
    }
}
