/*
 * Each request builds a parameter map, calls a Parse Cloud function in the background and reports
 * back only if a presenter is still attached, so replies arriving after detach are dropped. Order
 * info arrives through HugoOrderManager with this model as its IOrderListener. Call requests go
 * through HugoUserManager with this model as ICallRequest. Both setters must run before any
 * request, as the calls use the managers. isSuccess reduces accept and ready replies to a boolean.
 */
package com.selvelin.partner.order.pendingdetail.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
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
import com.selvelin.partner.models.DeliveredTime;
import com.selvelin.partner.models.Order;

import java.util.HashMap;
import java.util.List;

/**
 * Model of the pending-order detail: loads the order, its products and the delivery times the
 * partner can promise, checks the order is still pending, and accepts or readies it.
 */
public class PendingDetailModel extends BaseModel<Context, PendingDetailPresenter> implements ICallRequest, IOrderListener {
    private static final String TAG = "PendingDetailModel";

    private HugoOrderManager mHugoOrderManager;
    private HugoUserManager mUserManager;

    public void setHugoOrderManager(HugoOrderManager hugoOrderManager) {
        mHugoOrderManager = hugoOrderManager;
    }

    public void setUserManager(HugoUserManager userManager) {
        mUserManager = userManager;
    }

    public void getOrder(String orderId) {
        // The listener is registered before the request so setOrderInfo or showError receives the
        // reply.
        mHugoOrderManager.orderListener(this);
        mHugoOrderManager.getOrderInfoV2(orderId);
    }

    public void getProducts(Order order) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("object_id", order.getObjectId());
        params.put("order_id", order.getOrderId());
        params.put("partner_id", mUserManager.getPartnerId());
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("productsbyorderv2", params, (o, e) -> {
            if (isPresenterAttached()) {
                // A null result without an exception also counts as a failure.
                if (e == null && o != null) {
                    presenter.onGetProductsSuccess(o);
                } else {
                    presenter.onGetProductsFail(R.string.error_cannot_load_order_detail);
                }
            }
        });
    }

    public void getDeliveredTimes() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("partner_id", mUserManager.getPartnerId());
        params.put("location_id", mUserManager.getLocationId());
        params.put("api", "V1");
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("getdeliveredtimes", params, (object, e) -> {
            // Returns before any parsing when no presenter is attached.
            if (!isPresenterAttached()) {
                return;
            }
            try {
                // A null result or a missing success key throws here and is caught, which ends in
                // the failure call below.
                HashMap<String, Object> result = (HashMap<String, Object>) object;
                if (e == null && Boolean.valueOf(result.get("success").toString())) {
                    Gson gson = new Gson();
                    List<Object> data = (List<Object>) result.get("data");
                    // Round-trips the raw list through JSON so Gson can build DeliveredTime
                    // objects by field name.
                    presenter.onGetDeliveredTimesSuccess(gson.fromJson(gson.toJson(data), DeliveredTime[].class));
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached on an error, on a false success, or on any exception above.
            presenter.onGetDeliveredTimesFail();
        });
    }

    /**
     * Only an order still inserted (OI) can be accepted or readied; any other status is reported
     * with its message.
     */
    public void verifyStatusOrder(String orderId, int action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("lang", AppApplication.language);
        // The String callback type expects the function to return a bare status code.
        ParseCloud.callFunctionInBackground("verifystatusorder", params, (FunctionCallback<String>) (status, e) -> {
            if (isPresenterAttached()) {
                if (e != null) {
                    presenter.onVerifyStatusFail(e);
                } else if (TextUtils.equals(status, "OI")) {
                    presenter.onVerifyStatusSuccess(action);
                } else {
                    // Passes true with a message picked by getMessageStatus, e.g. OC gives the
                    // cancelled message.
                    presenter.onStatusOrderChange(getMessageStatus(status), true);
                }
            } else {
                Log.e(TAG, "Presenter is unavailable");
            }
        });
    }

    public void acceptOrder(String orderId, Integer deliveredTimeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("delivered_time_id", deliveredTimeId);
        params.put("api", "V1");
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("orderaccepted", params, (object, e) -> {
            if (isPresenterAttached()) {
                presenter.onAcceptOrderResult(isSuccess(object, e));
            }
        });
    }

    public void orderReady(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("api", "V1");
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("orderready", params, (object, e) -> {
            if (isPresenterAttached()) {
                presenter.onOrderReady(isSuccess(object, e));
            }
        });
    }

    public void callRequest(String orderObjectId, int orderId, String territory, HugoUserManager.CallRequestOptions option) {
        // The listener is registered first so requested receives the dialog's outcome.
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, orderObjectId, orderId, territory, option);
    }

    private boolean isSuccess(Object object, ParseException e) {
        // True only with no exception, a map result and a success entry reading "true" in any
        // case. A missing key becomes "null" and so counts as false.
        return e == null && object instanceof HashMap
                && Boolean.valueOf(String.valueOf(((HashMap) object).get("success")));
    }

    private int getMessageStatus(String status) {
        // OC and OR get their own messages; any other non-OI code, including null, gets the
        // generic not-pending one.
        if (TextUtils.equals(status, "OC")) {
            return R.string.error_order_was_cancelled_ow;
        } else if (TextUtils.equals(status, "OR")) {
            return R.string.error_order_was_rejected_ow;
        }
        return R.string.error_order_not_pending;
    }

    //region IOrderListener

    @Override
    public void setOrderInfo(Order order) {
        if (isPresenterAttached()) {
            presenter.onGetOrderSuccess(order);
        }
    }

    @Override
    public void showError(ParseException e) {
        // A null exception is ignored, so nothing reaches the presenter in that case.
        if (e != null && isPresenterAttached()) {
            presenter.onGetOrderFail(e);
        }
    }

    /**
     * The listener's count and list callbacks are not used by this screen and stay empty.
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

    //endregion

    @Override
    public void requested(boolean sent, String message) {
        // Forwards the call request outcome, or drops it if the presenter is gone.
        if (isPresenterAttached()) {
            presenter.onCallRequest(sent, message);
        }
    }

    @Override
    public void cancelTask() {
    }

    @Override
    public void onDestroy() {
    }
}
