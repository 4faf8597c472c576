/*
 * Loads an in-process order and its products for the preparation detail screen, and passes each
 * result to the attached presenter. getOrder registers this model as the order manager's listener
 * and then requests the order; the result comes back through setOrderInfo or showError.
 * getProducts calls the Parse cloud function "productsbyorderv2" with the order's ids, the partner
 * id and the language, then reports either the response or a string-resource error. callRequest
 * registers this model with the user manager and opens its call-request dialog, whose outcome
 * arrives in requested. Both managers must be set through the setters before these calls.
 */
package com.selvelin.partner.order.inprocessdetail.activity;

import android.content.Context;
import android.util.Log;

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

/**
 * This is a Model class. It shouldn't reference a view but only business data.
 *
 */

public class PreparationDetailModel extends BaseModel<Context, PreparationDetailPresenter> implements ICallRequest, IOrderListener {
    /**
     * Tag for the log lines written when a result arrives and no presenter is attached.
     */
    private static final String TAG = "PreparationDetailModel";

    //region Properties
    private HugoOrderManager mHugoOrderManager;
    private HugoUserManager mUserManager;

    //endregion

    //region Override Methods

    @Override
    public void attachPresenter(Context view, PreparationDetailPresenter presenter) {
        super.attachPresenter(view, presenter);

    }

    //endregion

    //region Constructor

    public PreparationDetailModel() {
    }

    //endregion

    //region Getter && Setter

    public void setHugoOrderManager(HugoOrderManager hugoOrderManager) {
        mHugoOrderManager = hugoOrderManager;
    }

    public void setUserManager(HugoUserManager userManager) {
        // Must be set before getProducts or callRequest, since both dereference mUserManager.
        mUserManager = userManager;
    }

    //endregion

    //region Logic

    public void getOrder(String orderId) {
        // The listener is registered before the request is made, so the manager's reply can reach
        // setOrderInfo.
        mHugoOrderManager.orderListener(this);
        mHugoOrderManager.getOrderInfoV2(orderId);
    }

    public void getProducts(Order order) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("object_id", order.getObjectId());
        params.put("order_id", order.getOrderId());
        params.put("partner_id", mUserManager.getPartnerId());
        params.put("lang", AppApplication.language);
        // The lambda runs after the background call finishes, possibly after the screen has gone
        // away.
        ParseCloud.callFunctionInBackground("productsbyorderv2",params, (o, e) -> {
            try {
                // This check keeps a late response from reaching a presenter that has been
                // detached.
                if (isPresenterAttached()) {
                    // A null result is treated as a failure even when no exception is reported.
                    if (e == null && o != null) {
                        presenter.onGetProductsSuccess(o);
                    } else {
                        presenter.onGetProductsFail(R.string.error_cannot_load_order_detail);
                    }
                } else {
                    Log.e(TAG, "Presenter is unavailable");
                }
            } catch (Exception ex) {
                // Exceptions thrown while the presenter or view handles the result are printed and
                // swallowed here, so they do not leave the callback.
                ex.printStackTrace();
            }
        });
    }

    public void callRequest(String orderObjectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, orderObjectId, orderId, territory, options);
    }

    //endregion

    //region IOrderListener

    @Override
    public void setOrderInfo(Order order) {
        if (isPresenterAttached()) {
            presenter.onGetOrderSuccess(order);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    /**
     * This screen uses only the single-order result, so the count and list callbacks are left
     * empty.
     */
    @Override
    public void setCountOrdersPending(int count) {

    }

    @Override
    public void setPendingOrders(List<Order> orders) {

    }

    @Override
    public void setOrdersInProcess(List<Order> orders) {

    }

    @Override
    public void showError(ParseException e) {
        try {
            // A null exception is ignored, and any exception raised while the presenter handles
            // the error is swallowed.
            if (e != null && presenter != null) {
                presenter.onGetOrderFail(e);
            }
        } catch (Exception ex) {

        }
    }

    //endregion

    //region ICallRequest

    @Override
    public void requested(boolean sent, String message) {
        // Reports whether the call request was sent, along with the message for the view.
        if (isPresenterAttached()) {
            presenter.onCallRequest(sent, message);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    //endregion


    @Override
    public void cancelTask() {

    }

    /**
     * This model holds no resources of its own to release.
     */
    @Override
    public void onDestroy() {

    }


}
