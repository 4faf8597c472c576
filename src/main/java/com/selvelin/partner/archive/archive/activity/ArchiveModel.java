/*
 * Fetches archive data from the Parse Cloud function partnerhistory, returns it to
 * ArchivePresenter, and starts call requests through HugoUserManager. search, getTodayOrders and
 * getAllOrders differ only in their extra parameter and result type: an order number, nothing, or
 * weekly=true. Each callback turns the loosely typed response into an array of model objects with
 * Gson and hands it to the presenter, or hands over a ParseException on failure. setUserManager
 * must be called before any request, since every request reads the partner and location ids from
 * it.
 */
package com.selvelin.partner.archive.archive.activity;

import android.content.Context;
import android.util.Log;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.listeners.ICallRequest;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.OrderHistory;
import com.selvelin.partner.models.OrderHistoryWeekly;

import java.util.HashMap;
import java.util.List;

public class ArchiveModel extends BaseModel<Context, ArchivePresenter> implements ICallRequest {
    private static final String TAG = "ArchiveModel";

    /**
     * Set once by the activity; call-request outcomes also come back through it once
     * callRequestListener is set.
     */
    private HugoUserManager mUserManager;

    @Override
    public void attachPresenter(Context context, ArchivePresenter presenter) {
        super.attachPresenter(context, presenter);
    }

    public void setUserManager(HugoUserManager userManager) {
        mUserManager = userManager;
    }

    public void search(int checkedId, String text) {
        // With no checked segment nothing is sent and no presenter callback follows, so the
        // spinner shown by resetForNewOrders stays up.
        if (checkedId != RadioGroup.NO_ID) {
            // text must be a decimal int, for example "1042" gives 1042; Integer.parseInt throws
            // NumberFormatException for anything else, before any request is made.
            int orderId = Integer.parseInt(text);
            HashMap<String, Object> params = new HashMap<>();
            params.put("partner_id", mUserManager.getPartnerId());
            params.put("location_id", mUserManager.getLocationId());
            params.put("order_id", orderId);
            params.put("lang", AppApplication.language);
            ParseCloud.callFunctionInBackground("partnerhistory", params, new FunctionCallback<List<Object>>() {
                @Override
                public void done(List<Object> resp, ParseException er) {
                    // The response can arrive after the screen is gone. Results reach the
                    // presenter only while isPresenterAttached() holds; otherwise they are logged
                    // and dropped.
                    if (isPresenterAttached()) {
                        try {
                            if (er == null) {
                                Gson gson = new Gson();
                                // Writing the untyped list back to JSON and parsing it as
                                // OrderHistory[] fills the typed fields in one step; the same
                                // round trip is used in the other two requests.
                                OrderHistory[] result = gson.fromJson(gson.toJson(resp), OrderHistory[].class);
                                presenter.onSearchSuccess(result);
                            } else
                                presenter.onGetHistoryFail(er);
                        } catch (Exception e) {
                            // Exceptions from the mapping or from the presenter are printed and
                            // shown as a failure.
                            e.printStackTrace();
                            presenter.onGetHistoryFail(new ParseException(e));
                        }
                    } else
                        Log.e(TAG, "Presenter is unavailable");
                }
            });
        }
    }

    public void getTodayOrders() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("partner_id", mUserManager.getPartnerId());
        params.put("location_id", mUserManager.getLocationId());
        params.put("lang", AppApplication.language);
        // Same function as search, but without order_id; the result goes to
        // onGetCurrentHistorySuccess.
        ParseCloud.callFunctionInBackground("partnerhistory", params, new FunctionCallback<List<Object>>() {
            @Override
            public void done(List<Object> resp, ParseException er) {
                if (isPresenterAttached()) {
                    try {
                        if (er == null) {
                            Gson gson = new Gson();
                            OrderHistory[] result = gson.fromJson(gson.toJson(resp), OrderHistory[].class);
                            presenter.onGetCurrentHistorySuccess(result);
                        } else
                            presenter.onGetHistoryFail(er);
                    } catch (Exception e) {
                        e.printStackTrace();
                        presenter.onGetHistoryFail(new ParseException(e));
                    }
                } else
                    Log.e(TAG, "Presenter is unavailable");
            }
        });
    }

    public void getAllOrders() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("partner_id", mUserManager.getPartnerId());
        params.put("location_id", mUserManager.getLocationId());
        // The weekly flag is the only added parameter, and the response is read as
        // OrderHistoryWeekly[] instead of OrderHistory[].
        params.put("weekly", true);
        params.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("partnerhistory", params, new FunctionCallback<List<Object>>() {
            @Override
            public void done(List<Object> resp, ParseException er) {
                if (isPresenterAttached()) {
                    try {
                        if (er == null) {
                            Gson gson = new Gson();
                            OrderHistoryWeekly[] result = gson.fromJson(gson.toJson(resp), OrderHistoryWeekly[].class);
                            presenter.onGetWeeklyHistorySuccess(result);
                        } else
                            presenter.onGetHistoryFail(er);
                    } catch (Exception e) {
                        e.printStackTrace();
                        presenter.onGetHistoryFail(new ParseException(e));
                    }
                } else
                    Log.e(TAG, "Presenter is unavailable");
            }
        });
    }

    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        // The listener must be set before the dialog opens, so that the outcome reaches
        // requested() on this model.
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, objectId, orderId, territory, options);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requested(boolean status, String eMessage) {
        if (isPresenterAttached()) {
            presenter.onCallRequest(status, eMessage);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    @Override
    public void cancelTask() {

    }
}
