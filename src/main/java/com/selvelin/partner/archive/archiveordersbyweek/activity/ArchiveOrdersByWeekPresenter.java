/*
 * Presenter for the archived-orders-by-week screen: it passes the view's requests to the model and
 * turns the model's results into view calls. getView throws NullPointerException once the view is
 * detached. Stopping cancels the model's task, and destroying unlinks the model.
 */
package com.selvelin.partner.archive.archiveordersbyweek.activity;

import com.parse.ParseException;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.OrderHistory;

class ArchiveOrdersByWeekPresenter
    extends
            BasePresenter<IArchiveOrdersByWeek.RequiredViewOps,
                          ArchiveOrdersByWeekModel>
    implements
            IArchiveOrdersByWeek.RequiredPresenterOps {

    @Override
    public void attachView(
        IArchiveOrdersByWeek.RequiredViewOps view,
        ArchiveOrdersByWeekModel model
    ) {
        super.attachView(view, model);
    }

    @Override
    public IArchiveOrdersByWeek.RequiredViewOps getView()
        throws NullPointerException
    {
        if (isViewAttached())
            return view;
        else throw new NullPointerException("View is unavailable");
    }

    /**
     * Only asks the model to cancel; unlinking waits for onDestroy.
     */
    @Override public void onStop() { model.cancelTask(); }

    @Override
    public void onDestroy() {
        model.onDestroy();
        // After this, the model's callbacks log instead of reaching the presenter.
        model.detachPresenter();
    }

    @Override
    public void getOrdersHistory(long start_date, long end_date) {
        model.getOrders(start_date, end_date);
    }

    @Override
    public void onGetOrdersSuccess(OrderHistory[] orders) {
        // No loading state is handled here; the activity hides its progress bar in
        // initOrdersHistory and showError.
        getView().initOrdersHistory(orders);
    }

    @Override
    public void onGetOrdersFail(ParseException e) {
        getView().showError(e);
    }

    @Override
    public void callRequest(
        String object_id,
        int order_id,
        String territory,
        HugoUserManager.CallRequestOptions options
    ) {
        // The base class handles the request first, then the model opens the call request dialog;
        // the result returns through onCallRequest.
        super.callRequest(object_id, order_id, territory, options);
        model.callRequest(object_id, order_id, territory, options);
    }

    @Override
    public void onCallRequest(
        boolean success,
        String message
    ) {
        super.onCallRequest(success, message);
        getView().callRequestSent(success, message);
    }
}
