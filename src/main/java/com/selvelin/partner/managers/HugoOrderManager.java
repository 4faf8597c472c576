/*
 * Asks Parse Cloud functions for a single order, in-process orders, pending orders and a
 * pending-order count, then hands each result to the IOrderListener given through orderListener.
 * Every request map carries the current AppApplication.language, and most also carry an "api" tag.
 * Replies come back in an untyped callback. The code treats a reply as good only when it is a
 * HashMap whose "success" value reads as true, and it turns every other outcome into a listener
 * error. The static countPendingOrders publishes its total on the default EventBus instead of a
 * listener. The static status helpers return fixed string collections.
 */
package com.selvelin.partner.managers;

import android.content.Context;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.HugoPreference;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.listeners.IOrderListener;
import com.selvelin.partner.models.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HugoOrderManager {

    private static final String TAG = HugoOrderManager.class.getSimpleName();
    private HugoPreference mPreference;
    /**
     * Receives every result and error from the instance request methods, so orderListener must be
     * called before any of them.
     */
    private IOrderListener mOrderListener;

    public HugoOrderManager(Context context) {
        this.mPreference = HugoPreference.newInstance(context, "order_manager");
    }

    public void orderListener(IOrderListener listener) {
        this.mOrderListener = listener;
    }

    /**
     * Sends the order id under "object_id". On success the listener gets the reply's "data" cast
     * to Order; the cast and any missing keys are handled in the surrounding try.
     */
    public void getOrderInfoV2(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("object_id", orderId);
        params.put("api", "V1");
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("getorderinfo", params, (object, e) -> {
            if (e == null) {
                try {
                    // If the reply is not a HashMap, or "success" is absent or null, the exception
                    // that follows is caught below and reported like a server-side failure.
                    HashMap<String, Object> result = (HashMap<String, Object>) object;
                    if (result.containsKey("success")) {
                        // Boolean.valueOf accepts only the text "true", ignoring case, so a value
                        // such as "1" or "yes" counts as failure.
                        Boolean success = Boolean.valueOf(result.get("success").toString());
                        if (success) {
                            Order order = (Order) result.get("data");
                            mOrderListener.setOrderInfo(order);
                        } else {
                            // Server-reported failure has no Parse error of its own, so a
                            // ParseException with code 0 and an empty message stands in for it.
                            // The same pattern is used in each method of this class.
                            ParseException parseException = new ParseException(0, "");
                            mOrderListener.showError(parseException);
                        }
                    } else {
                        ParseException parseException = new ParseException(0, "");
                        mOrderListener.showError(parseException);
                    }
                } catch (Exception e1) {
                    ParseException parseException = new ParseException(0, "");
                    mOrderListener.showError(parseException);
                }
            } else {
                // Network or cloud-function errors from Parse go to the listener unchanged, unlike
                // the built errors above.
                mOrderListener.showError(e);
            }
        });
    }

    /**
     * Sends two status codes, "OP" and "ORD", as a list under "order_status". The pending-orders
     * request sends a single string instead.
     */
    public void getOrdersInProcessV2(String partnerId, String locationId) {
        List<String> orderStatus = new ArrayList<>();
        orderStatus.add("OP");
        orderStatus.add("ORD");

        HashMap<String, Object> params = new HashMap<>();
        params.put("partner_id", partnerId);
        params.put("location_id", locationId);
        params.put("order_status", orderStatus);
        params.put("api", "V2");
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("getorderinprocess", params, (object, e) -> {
            if (e == null) {
                try {
                    HashMap<String, Object> result = (HashMap<String, Object>) object;
                    if (result.containsKey("success")) {
                        Boolean success = Boolean.valueOf(result.get("success").toString());
                        if (success) {
                            // This is an unchecked cast, so the element types of the list are not
                            // checked here. A wrong element type only fails later, when the
                            // listener reads an element as an Order.
                            List<Order> orders = (List<Order>) result.get("data");
                            mOrderListener.setOrdersInProcess(orders);
                        } else {
                            ParseException parseException = new ParseException(0, "");
                            mOrderListener.showError(parseException);
                        }
                    } else {
                        ParseException parseException = new ParseException(0, "");
                        mOrderListener.showError(parseException);
                    }
                } catch (Exception e1) {
                    ParseException parseException = new ParseException(0, "");
                    mOrderListener.showError(parseException);
                }
            } else {
                mOrderListener.showError(e);
            }
        });
    }

    /**
     * Same reply handling as getOrdersInProcessV2, but filtered by the single status "OI" and
     * delivered through setPendingOrders.
     */
    public void getPendingOrdersV2(String partnerId, String locationId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("partner_id", partnerId);
        params.put("location_id", locationId);
        params.put("order_status", "OI");
        params.put("api", "V2");
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("getpendingorderpartner", params, (object, e) -> {
            if (e == null) {
                try {
                    HashMap<String, Object> result = (HashMap<String, Object>) object;
                    if (result.containsKey("success")) {
                        Boolean success = Boolean.valueOf(result.get("success").toString());
                        if (success) {
                            List<Order> orders = (List<Order>) result.get("data");
                            mOrderListener.setPendingOrders(orders);
                        } else {
                            ParseException parseException = new ParseException(0, "");
                            mOrderListener.showError(parseException);
                        }
                    } else {
                        ParseException parseException = new ParseException(0, "");
                        mOrderListener.showError(parseException);
                    }
                } catch (Exception e1) {
                    ParseException parseException = new ParseException(0, "");
                    mOrderListener.showError(parseException);
                }
            } else {
                mOrderListener.showError(e);
            }
        });
    }

    /**
     * Because the total is posted to the default EventBus rather than to a listener, this method
     * needs no instance and works before any listener is set.
     */
    public static void countPendingOrders(String partnerId, String locationId) {
        try {
            // A null id throws here and is caught below, where it is only printed. Empty ids are
            // logged and no request is sent.
            if (!partnerId.isEmpty() && !locationId.isEmpty()) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("partner_id", partnerId);
                params.put("location_id", locationId);
                params.put("pending_but_not_received", "N");
                params.put("lang", AppApplication.language);
                ParseCloud.callFunctionInBackground("countorders", params, new FunctionCallback<Object>() {
                    @Override
                    public void done(Object object, ParseException e) {
                        // Errors and empty replies are dropped without notice, so subscribers
                        // simply receive no UpdateOrderCounter event.
                        if (e == null && object != null) {
                            HashMap<String, Object> result = (HashMap<String, Object>) object;
                            EventBus.getDefault().post(new UpdateOrderCounter((Integer) result.get("total")));
                        }
                    }
                });
            } else {
                Log.d(TAG, "count pending orders, incomplete params");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same statuses and listener flow as getPendingOrdersV2, but it calls a counting function with
     * the "V1" api tag and expects a number in "data".
     */
    public void getCountPendingOrders(String partnerId, String locationId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("partner_id", partnerId);
        params.put("location_id", locationId);
        params.put("order_status", "OI");
        params.put("api", "V1");
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("getcountpendingorderpartner", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                if (e == null) {
                    try {
                        HashMap<String, Object> result = (HashMap<String, Object>) object;
                        if (result.containsKey("success")) {
                            Boolean success = Boolean.valueOf(result.get("success").toString());
                            if (success) {
                                // Casting an Object to int first casts it to Integer. A reply
                                // number that arrives as Long or Double therefore throws
                                // ClassCastException, which is reported as the generic error.
                                int countPendingOrders = (int) result.get("data");
                                mOrderListener.setCountOrdersPending(countPendingOrders);
                            } else {
                                ParseException parseException = new ParseException(0, "");
                                mOrderListener.showError(parseException);
                            }
                        } else {
                            ParseException parseException = new ParseException(0, "");
                            mOrderListener.showError(parseException);
                        }
                    } catch (Exception e1) {
                        ParseException parseException = new ParseException(0, "");
                        mOrderListener.showError(parseException);
                    }
                } else {
                    mOrderListener.showError(e);
                }
            }
        });
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers that try to add to or remove from it get
     * UnsupportedOperationException.
     */
    public static Collection<?> getArchiveStatus() {
        return Arrays.asList("ODE", "OC", "OR", "OD", "OW", "OWN");
    }

    /**
     * Builds a new modifiable list on each call with five Spanish labels. Callers may change the
     * list they get without affecting later calls.
     */
    public static List<String> getOrderStatusList() {
        List<String> orderStatusList = new ArrayList<>();
        orderStatusList.add("Orden Ingresada");
        orderStatusList.add("Orden aceptada por restaurante");
        orderStatusList.add("Orden despachada");
        orderStatusList.add("Orden va en camino");
        orderStatusList.add("Orden entregada al cliente");
        return orderStatusList;
    }
}
