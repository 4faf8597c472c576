/*
 * View and presenter contracts for the archive-by-week screen; the model reports through
 * onGetOrdersSuccess and onGetOrdersFail, which the presenter turns into initOrdersHistory or
 * showError.
 */
package com.selvelin.partner.archive.archiveordersbyweek.activity;

import com.parse.ParseException;
import com.selvelin.partner.models.OrderHistory;

interface IArchiveOrdersByWeek {
    interface RequiredViewOps {
        void initOrdersHistory(OrderHistory[] orders);
        /**
         * Receives the call request outcome and the message that the model passes back.
         */
        void callRequestSent(boolean success, String message);
        void showError(ParseException error);
    }

    interface RequiredPresenterOps {
        void onDestroy();
        void onStop();
        void getOrdersHistory(long start_date, long end_date);
        void onGetOrdersSuccess(OrderHistory[] orders);
        void onGetOrdersFail(ParseException error);
    }
}
