/*
 * Loads archived order history for a date range from the Parse cloud function "partnerhistory",
 * and passes call requests through the user manager. Both results go back to the presenter.
 * setUserManager must be called before getOrders or callRequest, because both use mUserManager.
 * Cloud results are turned into an OrderHistory array through a Gson round trip. Each callback
 * first checks that a presenter is still attached and only logs otherwise.
 */
package com.selvelin.partner.archive.archiveordersbyweek.activity;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.listeners.ICallRequest;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.OrderHistory;

import java.util.HashMap;
import java.util.List;

public class ArchiveOrdersByWeekModel
        extends BaseModel<Context, ArchiveOrdersByWeekPresenter>
        implements ICallRequest {
    private static final String TAG = "ArchiveOrdersWeekModel";
    /**
     * Null until setUserManager is called.
     */
    private HugoUserManager mUserManager;

    public ArchiveOrdersByWeekModel() {
    }

    @Override
    public void attachPresenter(Context context,
                                ArchiveOrdersByWeekPresenter presenter) {
        super.attachPresenter(context, presenter);
    }

    public void setUserManager(HugoUserManager userManager) {
        mUserManager = userManager;
    }

    /**
     * The range is sent as "start_of_week" and "end_of_week", along with the partner id, the
     * location id and the app language.
     */
    public void getOrders(long start_date, long end_date) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("partner_id", mUserManager.getPartnerId());
        params.put("location_id", mUserManager.getLocationId());
        params.put("start_of_week", start_date);
        params.put("end_of_week", end_date);
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground(
                "partnerhistory",
                params,
                new FunctionCallback<List<Object>>() {
                    @Override
                    public void done(List<Object> orders, ParseException e) {
                        if (isPresenterAttached()) {
                            try {
                                if (e == null) {
                                    // Serializes the untyped cloud result back to JSON and parses
                                    // it as OrderHistory[], which maps the result's fields onto
                                    // the model class.
                                    Gson gson = new Gson();
                                    final OrderHistory[] historys =
                                            gson.fromJson(
                                                    gson.toJson(orders),
                                                    OrderHistory[].class
                                            );

                                    presenter.onGetOrdersSuccess(historys);
                                } else {
                                    presenter.onGetOrdersFail(e);
                                }
                            } catch (Exception ex) {
                                // Any exception here, including one thrown by the presenter or
                                // view while handling the result, is printed and shown as a
                                // failure.
                                ex.printStackTrace();
                                presenter.onGetOrdersFail(new ParseException(ex));
                            }
                        } else Log.e(TAG, "Presenter is unavailable");
                    }
                }
        );
    }

    public void callRequest(
            String object_id,
            int order_id,
            String territory,
            HugoUserManager.CallRequestOptions options) {
        // Registers this model as the listener before the dialog opens, so requested receives the
        // outcome.
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, object_id, order_id, territory, options);
    }

    @Override
    public void requested(boolean success, String message) {
        // Forwards the outcome only while a presenter is attached; otherwise it is logged and
        // dropped.
        if (isPresenterAttached()) {
            presenter.onCallRequest(success, message);
        } else Log.e(TAG, "Presenter is unavailable");
    }

    /**
     * cancelTask and onDestroy do nothing here, so a request already sent keeps running and its
     * callback relies on the isPresenterAttached check.
     */
    @Override
    public void cancelTask() {

    }

    @Override
    public void onDestroy() {

    }
}
