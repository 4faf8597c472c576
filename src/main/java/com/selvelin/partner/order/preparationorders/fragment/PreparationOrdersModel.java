/*
 * Holds the screen's data calls. It fetches in-process orders through the order manager and counts
 * them by type. It also calls Parse Cloud functions to check an order's status, mark it delivered
 * or finalized, and confirm invoices. Each outcome is relayed to the attached presenter, and most
 * callbacks first check that a presenter is still attached, logging otherwise. setHugoOrderManager
 * must be called before getOrders.
 */
package com.selvelin.partner.order.preparationorders.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.listeners.ICallRequest;
import com.selvelin.partner.listeners.IOrderListener;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreparationOrdersModel extends BaseModel<Context, PreparationOrdersPresenter>
        implements ICallRequest, IOrderListener {

    private static final String TAG = "PreparationOrdersModel";

    private HugoUserManager mUserManager;
    private HugoOrderManager mHugoOrderManager;

    public PreparationOrdersModel(HugoUserManager userManager) {
        mUserManager = userManager;
    }

    public void setHugoOrderManager(HugoOrderManager orderManager) {
        mHugoOrderManager = orderManager;
    }

    @Override
    public void attachPresenter(Context context, PreparationOrdersPresenter presenterOps) {
        super.attachPresenter(context, presenterOps);
    }

    /**
     * Registers this model as the manager's listener before starting the fetch, so results come
     * back in setOrdersInProcess or showError. Requires setHugoOrderManager to have been called
     * first.
     */
    public void getOrders() {
        mHugoOrderManager.orderListener(this);
        mHugoOrderManager.getOrdersInProcessV2(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    /**
     * Sends only the object id to verifystatusorder; the other arguments pass untouched to
     * onVerifyStatusSuccess. A status in the listed set ends the flow with a message and a reload.
     * Any other status, including null, lets delivery go ahead.
     */
    public void verifyStatusOrder(String orderObjectId, Integer orderId, String partnerDocument, double partnerDocumentAmount, String deliveryType) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderObjectId);

        ParseCloud.callFunctionInBackground("verifystatusorder", params, (FunctionCallback<String>) (status, e) -> {
            if (isPresenterAttached()) {
                if (e == null) {
                    // Example: status "OW" maps through getMessageStatus to error_order_was_on_way
                    // and is shown with reloading turned on.
                    if ((status != null && TextUtils.equals(status, "OC")) || TextUtils.equals(status, "OR") || TextUtils.equals(status, "OW") || TextUtils.equals(status, "ODE") || TextUtils.equals(status, "OCC") || TextUtils.equals(status, "OWN") || TextUtils.equals(status, "OD")) {
                        presenter.onStatusOrderChange(getMessageStatus(status), true);
                    } else {
                        presenter.onVerifyStatusSuccess(orderObjectId, orderId, partnerDocument, partnerDocumentAmount, deliveryType);
                    }
                } else
                    presenter.onVerifyStatusFail(e);
            } else
                Log.e(TAG, "Presenter is unavailable");
        });
    }

    /**
     * Optional fields are sent only when set: the document id when non-null, and the amount only
     * when greater than zero, so 0 is omitted. Takeout orders call finalizetakeoutorder and every
     * other type calls orderdelivered. The presenter gets success as e == null, and the result
     * value is ignored.
     */
    public void orderDelivered(String order_object_id, Integer order_id, String partner_document_id, double partner_document_amount, String deliveryType) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", order_object_id);
        if (partner_document_id != null)
            params.put("partner_document", partner_document_id);

        if (partner_document_amount > 0)
            params.put("partner_document_amount", partner_document_amount);

        String function_name = TextUtils.equals(deliveryType, "takeout") ? "finalizetakeoutorder" : "orderdelivered";
        ParseCloud.callFunctionInBackground(function_name, params, (result, e) -> {
            try {
                if (isPresenterAttached()) {
                    presenter.onOrderDelivered(order_id, e == null);
                } else
                    Log.e(TAG, "Presenter is unavailable");

            } catch (Exception es) {
                es.printStackTrace();
            }
        });
    }

    /**
     * Registers this model as the user manager's call-request listener, then opens the request
     * dialog with the model's context. The outcome returns through requested.
     */
    public void callRequest(String orderObjectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, orderObjectId, orderId, territory, options);
    }

    /**
     * Sends the object id and the invoices flag to partnerinvoiceconfirmation. The presenter
     * learns only success or the Parse error.
     */
    public void confirmIssuedBill(String order_object_id, Boolean invoices_issued) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", order_object_id);
        params.put("invoices_issued", invoices_issued);
        ParseCloud.callFunctionInBackground("partnerinvoiceconfirmation", params, (result, e) -> {
            if (isPresenterAttached()) {
                if (e == null)
                    presenter.confirmIssuedBillSuccess();
                else
                    presenter.confirmIssuedBillFail(e);
            } else
                Log.e(TAG, "Presenter is unavailable");
        });
    }

    @Override
    public void requested(boolean status, String msg) {
        if (isPresenterAttached()) {
            presenter.onCallRequest(status, msg);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    @Override
    public void cancelTask() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Maps each of the seven codes accepted in verifyStatusOrder to its message resource. Any
     * other code returns 0.
     */
    private int getMessageStatus(String status) {
        int message = 0;
        switch (status) {
            case "OC":
                message = R.string.error_order_was_cancelled_ow;
                break;
            case "OR":
                message = R.string.error_order_was_rejected_ow;
                break;
            case "OW":
                message = R.string.error_order_was_on_way;
                break;
            case "ODE":
                message = R.string.error_order_was_delivered;
                break;
            case "OCC":
                message = R.string.error_order_was_cancel_pay_partner;
                break;
            case "OWN":
                message = R.string.error_order_was_way_notified;
                break;
            case "OD":
                message = R.string.error_order_was_shipped;
                break;
        }

        return message;
    }

    @Override
    public void setOrdersInProcess(List<Order> orders) {
        int total_orders_delivery_type = 0;
        int total_orders_takeout_type = 0;

        for (int i = 0; i < orders.size(); i++) {
            if (TextUtils.equals(orders.get(i).getDeliveryType(), "takeout"))
                total_orders_takeout_type++;
            else total_orders_delivery_type++;
        }
        if (isPresenterAttached()) {
            presenter.onGetOrdersSuccess(orders, total_orders_delivery_type, total_orders_takeout_type);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    @Override
    public void setPendingOrders(List<Order> orders) {
    }

    @Override
    public void setCountOrdersPending(int number) {
    }

    @Override
    public void setOrderInfo(Order order) {
    }

    @Override
    public void showError(ParseException e) {
        if (e != null && presenter != null) {
            presenter.onGetOrdersFail(e);
        }
    }

    /**
     * Splits the list into new takeout and delivery lists in their original order and returns one
     * of them. A deliveryType other than "takeout", including null, returns the delivery list. The
     * input list is left unchanged.
     */
    public List<Order> filterOrdersByDeliveryType(List<Order> ordersInProcess, String deliveryType) {
        List<Order> takeoutOrders = new ArrayList<>();
        List<Order> deliveryOrders = new ArrayList<>();

        Order order;
        for (int i = 0; i < ordersInProcess.size(); i++) {
            order = ordersInProcess.get(i);
            if (TextUtils.equals(order.getDeliveryType(), "takeout"))
                takeoutOrders.add(order);
            else
                deliveryOrders.add(order);
        }
        return TextUtils.equals(deliveryType, "takeout") ? takeoutOrders : deliveryOrders;
    }
}
