/*
 * Fetches a partner's earnings from the "getpartnerearning" Parse cloud function in daily, weekly
 * or pending mode, turns each reply into display rows for EarningPresenter, and forwards call
 * requests through the user manager. Each load builds the same four parameters from the user
 * manager and the app language; only "type" differs. Replies arrive in background callbacks that
 * first check whether a presenter is still attached, and drop and log the result when it is not.
 * setUserManager and attachPresenter must both run before any load or call request.
 */
package com.selvelin.partner.earning.aerning.activity;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.interfaces.IRowVariant;
import com.selvelin.partner.listeners.ICallRequest;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Earning;
import com.selvelin.partner.models.WeekRow;
import com.selvelin.partner.models.WeeklyRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarningModel extends BaseModel<Context, EarningPresenter> implements ICallRequest {
    private static final String TAG = "EarningModel";

    /**
     * Supplies the partner and location ids for every request and handles call requests; a load
     * that runs before setUserManager reaches a null reference here.
     */
    private HugoUserManager mUserManager;

    @Override
    public void cancelTask() {

    }

    @Override
    public void onDestroy() {

    }

    public void attachPresenter(Context context, EarningPresenter presenter) {
        super.attachPresenter(context, presenter);
    }

    public void setUserManager(HugoUserManager userManager) {
        this.mUserManager = userManager;
    }

    /**
     * Daily earnings come back as typed Earning objects and go through loadEarnings, which puts a
     * summary row on top. Any exception thrown by the presenter inside the callback is printed and
     * swallowed.
     */
    public void loadTodayEarnings() {
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_id", mUserManager.getPartnerId());
        params.put("location_id", mUserManager.getLocationId());
        params.put("type", "daily");
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("getpartnerearning", params, new FunctionCallback<List<Earning>>() {
            public void done(List<Earning> result, ParseException e) {
                if (isPresenterAttached()) {
                    try {
                        // An error, or a null result with no error, is reported as a failure; in
                        // the second case the presenter receives a null exception.
                        if (e != null || result == null) {
                            presenter.onGetEarningFail(e);
                        } else {
                            loadEarnings(result);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "Presenter is unavailable");
                }
            }
        });
    }

    /**
     * Weekly entries arrive as untyped server objects, so they are read by key instead of going
     * through loadEarnings. The whole request sits in a try: an exception while building it, such
     * as a missing user manager, is printed and the presenter gets no callback.
     */
    public void loadWeeklyEarnings(){
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("partner_id", mUserManager.getPartnerId());
            params.put("location_id", mUserManager.getLocationId());
            params.put("type", "weekly");
            params.put("lang", AppApplication.language);

            ParseCloud.callFunctionInBackground("getpartnerearning", params, new FunctionCallback<List<Object>>() {
                public void done(List<Object> result, ParseException e) {
                    if (isPresenterAttached()) {
                        try {
                            if (e != null || result == null) {
                                presenter.onGetEarningFail(e);
                            } else {
                                List<IRowVariant> newEarningList = new ArrayList<>();
                                // The generic list is serialized with Gson and reparsed with
                                // org.json so each entry can be read by key; e.g.
                                // {"week_group":"W1","week_total":120.5,"week_total_orders":7}
                                // becomes WeeklyRow("W1", 7, 120.5), with orders before total in
                                // the constructor.
                                String json = new Gson().toJson(result);
                                try {
                                    JSONArray jsonArray = new JSONArray(json);
                                    int length = jsonArray.length();
                                    for (int i = 0; i < length; i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String weekGroup = jsonObject.getString("week_group");
                                        Double weekTotal = jsonObject.getDouble("week_total");
                                        Integer weekTotalOrders = jsonObject.getInt("week_total_orders");
                                        WeeklyRow weeklyRow = new WeeklyRow(weekGroup, weekTotalOrders, weekTotal);
                                        newEarningList.add(weeklyRow);
                                    }
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                    presenter.onGetEarningFail(new ParseException(jsonException));
                                    return;
                                }
                                // An empty result shows as an empty list rather than an error.
                                presenter.onGetEarningSuccess(newEarningList);
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "Presenter is unavailable");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadTodayEarnings with type "pending": typed Earning results go through
     * loadEarnings, and errors or a null result are reported as a failure.
     */
    public void loadPendingEarnings(){
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_id", mUserManager.getPartnerId());
        params.put("location_id", mUserManager.getLocationId());
        params.put("type", "pending");
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("getpartnerearning", params, new FunctionCallback<List<Earning>>() {
            public void done(List<Earning> result, ParseException e) {
                if (isPresenterAttached()) {
                    try {
                        if (e != null || result == null) {
                            presenter.onGetEarningFail(e);
                        } else {
                            loadEarnings(result);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "Presenter is unavailable");
                }
            }
        });
    }

    /**
     * Builds the row list for daily and pending results: a WeekRow holding the entry count and the
     * sum of getTotalPartner, followed by the entries themselves. For totals 10.0, 5.5 and 4.5 the
     * list is WeekRow(3, 20.0) and then the three earnings, four rows in all. An empty input gives
     * an empty list, which is still passed on as a success.
     */
    private void loadEarnings(List<Earning> earningList){
        List<IRowVariant> newEarningList = new ArrayList<>();

        if(earningList.size() > 0) {
            Double weekTotal = 0.0;
            for (Earning earning : earningList) {
                weekTotal += earning.getTotalPartner();
            }
            WeekRow weekRow = new WeekRow(earningList.size(), weekTotal);
            newEarningList.add(weekRow);
            newEarningList.addAll(earningList);
        }

        if (isPresenterAttached()) {
            presenter.onGetEarningSuccess(newEarningList);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    /**
     * Registers this model as the listener before opening the dialog so the outcome can come back
     * through requested(); the dialog uses the context given in attachPresenter.
     */
    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, objectId, orderId, territory, options);
    }

    /**
     * Relays the call request outcome to the presenter, or only logs when the screen has gone.
     */
    @Override
    public void requested(boolean result, String message) {
        if (isPresenterAttached()) {
            presenter.onCallRequest(result, message);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

}
