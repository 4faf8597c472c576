/*
 * Presenter for the reject-order screen. It passes the activity's requests to RejectOrderModel and
 * turns the model's callbacks into view calls. A status check ends in either a status message or
 * the rejection result, and each of these paths hides the loading dialog that verifyStatusOrder
 * opened before showing its outcome.
 */
package com.selvelin.partner.order.rejectorder.activity;

import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.RejectReason;

import java.util.List;

public class RejectOrderPresenter extends BasePresenter<IRejectOrder.RequiredViewOps,  RejectOrderModel> implements IRejectOrder.RequiredPresenterOps {


    @Override
    public void attachView(IRejectOrder.RequiredViewOps view, RejectOrderModel model) {
        super.attachView(view, model);
    }

    @Override
    public IRejectOrder.RequiredViewOps getView() {
        // Yields null once the view has been detached.
        if(isViewAttached())
            return view;
        return null;
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        // After this the model has no presenter, so model callbacks that check isPresenterAttached
        // only log.
        model.detachPresenter();
    }

    @Override
    public void getRejectList() {
        model.getRejectReasonList();
    }

    @Override
    public void onLoadRejectList(List<RejectReason> rejectReasons) {
        if(getView()!=null)
            getView().initRejectList(rejectReasons);
    }

    @Override
    public void onFailLoadRejectList() {

    }

    @Override
    public void verifyStatusOrder(String objectId, String orderLog, String reason) {
        getView().showLoading(R.string.loading);
        model.verifyStatusOrder(objectId, orderLog, reason);
    }

    @Override
    public void onVerifyStatusFail(ParseException e) {
        getView().hideLoading();
        getView().showError(e);
    }

    @Override
    public void onRejectOrderResult(boolean rejected) {
        getView().hideLoading();
        // A successful rejection closes the screen with RESULT_OK; a failed one shows a message
        // and keeps the screen open.
        if(rejected)
            getView().gotoMain();
        else
            getView().showOrderRejectMessage();
    }

    @Override
    public void onStatusOrderChange(int messageId) {
        getView().hideLoading();
        getView().showStatusOrderMessage(messageId);
    }

    @Override
    public void callRequest(String orderObjectId, int orderId, String territory, HugoUserManager.CallRequestOptions option) {
        super.callRequest(orderObjectId, orderId, territory, option);
        model.callRequest(orderObjectId, orderId, territory, option);
    }

    @Override
    public void onCallRequest(boolean request, String message) {
        // Base handling runs first, then the view shows the outcome.
        super.onCallRequest(request, message);
        getView().callRequestSent(request, message);
    }
}
