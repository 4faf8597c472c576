/*
 * Passes ArchiveActivity's requests to ArchiveModel and the model's results back to the activity.
 * Loading today's list or the weekly groups first resets the view, so old rows clear and the
 * spinner shows. Search results and today's results both end in initOrdersHistory, weekly groups
 * in initWeeklyOrders, and failures in showError.
 */
package com.selvelin.partner.archive.archive.activity;

import com.parse.ParseException;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.OrderHistory;
import com.selvelin.partner.models.OrderHistoryWeekly;

public class ArchivePresenter extends BasePresenter<IArchive.RequiredViewOps, ArchiveModel> implements IArchive.RequiredPresenterOps {

    @Override
    public void attachView(IArchive.RequiredViewOps view, ArchiveModel model) {
        super.attachView(view, model);
    }

    @Override
    public IArchive.RequiredViewOps getView() throws NullPointerException {
        if (isViewAttached())
            return this.view;

        throw new NullPointerException("View is unavailable");
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        // After detachPresenter, the model's pending callbacks see no presenter and only log.
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public void searchHistory(int checkedId, String text) {
        model.search(checkedId, text);
    }

    @Override
    public void onSearchSuccess(OrderHistory[] result) {
        getView().initOrdersHistory(result);
    }

    @Override
    public void getCurrentHistory() {
        getView().resetForNewOrders();
        model.getTodayOrders();
    }

    @Override
    public void onGetCurrentHistorySuccess(OrderHistory[] result) {
        getView().initOrdersHistory(result);
    }

    @Override
    public void getWeeklyHistory() {
        getView().resetForNewOrders();
        model.getAllOrders();
    }

    @Override
    public void onGetWeeklyHistorySuccess(OrderHistoryWeekly[] result) {
        getView().initWeeklyOrders(result);
    }

    @Override
    public void onGetHistoryFail(ParseException e) {
        getView().showError(e);
    }

    @Override
    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        super.callRequest(objectId, orderId, territory, options);
        // The base handling runs first, then the model opens the call dialog; the outcome returns
        // through onCallRequest.
        model.callRequest(objectId, orderId, territory, options);
    }

    @Override
    public void onCallRequest(boolean status, String eMessage) {
        super.onCallRequest(status, eMessage);
        getView().callRequestSent(status, eMessage);
    }
}
