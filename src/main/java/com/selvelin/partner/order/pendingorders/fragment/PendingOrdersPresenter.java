/*
 * Forwards load requests and lifecycle calls from the fragment to the model, and hands the model's
 * results back to the attached view.
 */
package com.selvelin.partner.order.pendingorders.fragment;

import com.parse.ParseException;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.models.Order;

import java.util.List;

public class PendingOrdersPresenter extends BasePresenter<IPendingOrders.RequiredViewOps, PendingOrdersModel> implements IPendingOrders.RequiredPresenterOps {

    @Override
    public void attachView(IPendingOrders.RequiredViewOps view, PendingOrdersModel model) {
        super.attachView(view, model);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public IPendingOrders.RequiredViewOps getView() throws NullPointerException {
        // Throws when no view is attached, so the success and failure callbacks throw rather than
        // being silently dropped.
        if (!isViewAttached()) throw new NullPointerException("View is unavailable");
        return view;
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        // After this the model drops incoming results, since it checks for a presenter before
        // forwarding.
        model.detachPresenter();
    }

    @Override
    public void onGetOrdersSuccess(List<Order> orderList) {
        getView().initPreparationOrders(orderList);
    }

    @Override
    public void onGetOrdersFail(ParseException error) {
        getView().showError(error);
    }

    @Override
    public void getPendingOrders() {
        model.getOrders();
    }

}
