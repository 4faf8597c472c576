/*
 * Fetches data for the order detail screen and hands results to its presenter. Order info is
 * requested through the order manager with this model registered as the listener. Products come
 * from the productsbyorderv2 cloud function, and call requests go through the user manager's
 * dialog with this model as the listener. Each result path checks for a presenter before calling
 * it, since answers arrive asynchronously.
 */
package com.selvelin.partner.archive.archiveorderdetail.activity;

import android.content.Context;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.listeners.ICallRequest;
import com.selvelin.partner.listeners.IOrderListener;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveOrderDetailModel extends BaseModel<Context, ArchiveOrderDetailPresenter> implements ICallRequest, IOrderListener {
    private static final String TAG = "ArchiveOrderDetailModel";
    private HugoUserManager mUserManager;
    private HugoOrderManager mHugoOrderManager;

    @Override
    public void attachPresenter(Context mContext, ArchiveOrderDetailPresenter mPresenter) {
        super.attachPresenter(mContext, mPresenter);
    }

    /**
     * Both managers must be set before the request methods below, which dereference them.
     */
    public void setHugoOrderManager(HugoOrderManager hugoOrderManager) {
        mHugoOrderManager = hugoOrderManager;
    }

    public void setUserManager(HugoUserManager userManager) {
        mUserManager = userManager;
    }

    public void getOrderDetail(final String orderObjectId) {
        // Registers this model first so the result comes back through setOrderInfo or showError.
        mHugoOrderManager.orderListener(this);
        mHugoOrderManager.getOrderInfoV2(orderObjectId);
    }

    public void getProductsDetail(Order order) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", order.getOrderId());
        params.put("partner_id", mUserManager.getPartnerId());
        // The request carries the order number, the partner id and the app's current language.
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("productsbyorderv2",
                params,
                new FunctionCallback<Object>() {
                    @Override
                    public void done(Object object, ParseException e) {
                        if (isPresenterAttached()) {
                            try {
                                // A backend error and an empty result both map to the same message
                                // id.
                                if (e == null && object != null) {
                                    presenter.onGetProductsSuccess(object);
                                } else {
                                    presenter.onGetProductsFail(R.string.error_cannot_load_order_detail);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Log.e(TAG, "Presenter is unavailable");
                        }
                    }
                });
    }

    @Override
    public void requested(boolean success, String message) {
        if (isPresenterAttached()) {
            presenter.onCallRequest(success, message);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    public void callRequest(String orderObjectId, int orderId, String territory, HugoUserManager.CallRequestOptions callRequestOptions) {
        // The listener is set before the dialog opens so the outcome reaches requested. The dialog
        // uses the context stored by attachPresenter.
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, orderObjectId, orderId, territory, callRequestOptions);
    }

    @Override
    public void setOrderInfo(Order order) {
        if (isPresenterAttached()) {
            presenter.onGetOrderSuccess(order);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    @Override
    public void showError(ParseException e) {
        try {
            // Null errors are ignored, and exceptions from the presenter are swallowed.
            if (e != null && presenter != null) {
                presenter.onGetOrderFail(e);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * The pending-count and order-list callbacks have empty bodies, so those results are dropped
     * on this screen.
     */
    @Override
    public void setCountOrdersPending(int total) {

    }

    @Override
    public void setPendingOrders(List<Order> result) {

    }

    @Override
    public void setOrdersInProcess(List<Order> result) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void cancelTask() {

    }
}
