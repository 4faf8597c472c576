/*
 * Contract for the reject-order screen. RequiredViewOps lists what the presenter may ask the
 * activity to show or do. RequiredPresenterOps lists the requests the activity makes, plus the
 * callbacks the model reports back through, such as the reject-reason list, the status check and
 * the rejection result.
 */
package com.selvelin.partner.order.rejectorder.activity;

import com.parse.ParseException;
import com.selvelin.partner.models.RejectReason;

import java.util.List;

public interface IRejectOrder {
    interface RequiredViewOps {
        void initRejectList(List<RejectReason> rejectReasons);
        void callRequestSent(boolean send, String message);
        void showMessage(int resId, int duration, boolean isError);
        void showError(ParseException error);
        void showOrderRejectMessage();
        void showLoading(int resId);
        void hideLoading();
        void showStatusOrderMessage(int codeStatus);
        void gotoMain();
    }

    interface RequiredPresenterOps {
        void getRejectList();
        void onLoadRejectList(List<RejectReason> rejectReasons);
        void onFailLoadRejectList();
        void verifyStatusOrder(String objectId, String log, String reason);
        void onVerifyStatusFail(ParseException e);
        void onRejectOrderResult(boolean rejected);
        void onStatusOrderChange(int message);
        void onStop();
        void onDestroy();
    }
}
