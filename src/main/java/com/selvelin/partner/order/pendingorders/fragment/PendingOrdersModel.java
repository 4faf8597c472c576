/*
 * Fetches the pending orders for the current partner and location through HugoOrderManager and
 * relays the listener callbacks to the presenter. Only pending-order results and errors are
 * forwarded; the other listener callbacks do nothing.
 */
package com.selvelin.partner.order.pendingorders.fragment;

import android.content.Context;

import com.parse.ParseException;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.listeners.IOrderListener;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;

import java.util.List;

public class PendingOrdersModel extends BaseModel<Context, PendingOrdersPresenter> implements IOrderListener {
    private HugoOrderManager mHugoOrderManager;
    private HugoUserManager mUserManager;

    public PendingOrdersModel(HugoUserManager hugoUserManager) {
        mUserManager = hugoUserManager;
    }

    public void setHugoOrderManager(HugoOrderManager hugoOrderManager) {
        mHugoOrderManager = hugoOrderManager;
    }

    @Override
    public void attachPresenter(Context context, PendingOrdersPresenter presenter) {
        super.attachPresenter(context, presenter);
    }

    /**
     * setHugoOrderManager must have run first; the model registers itself as the order listener
     * before each request, so results come back to setPendingOrders or showError.
     */
    public void getOrders() {
        mHugoOrderManager.orderListener(this);
        mHugoOrderManager.getPendingOrdersV2(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Override
    public void setOrdersInProcess(List<Order> orders) {

    }

    @Override
    public void setPendingOrders(List<Order> orders) {
        // Orders that arrive after the screen has gone are dropped.
        if (presenter != null) {
            presenter.onGetOrdersSuccess(orders);
        }
    }

    @Override
    public void setCountOrdersPending(int count) {

    }

    @Override
    public void setOrderInfo(Order order) {

    }

    @Override
    public void cancelTask() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showError(ParseException e) {
        // A null exception is ignored, and so is an error that arrives after the presenter has
        // been detached.
        if (e != null) {
            if (presenter != null) {
                presenter.onGetOrdersFail(e);
            }
        }
    }
}
