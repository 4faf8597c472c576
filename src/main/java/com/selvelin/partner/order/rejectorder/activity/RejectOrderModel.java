/*
 * Model for the reject-order screen. It calls Parse cloud functions in the background and reports
 * the results to RejectOrderPresenter. getRejectReasonList loads the reason subjects.
 * verifyStatusOrder checks the order's current status and calls rejectOrder, which sends the log
 * and reason, only when that status is not one of four codes; for those codes it reports a message
 * id instead. callRequest gives the shared HugoUserManager this model as its listener, so the
 * outcome comes back through requested.
 */
package com.selvelin.partner.order.rejectorder.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.listeners.ICallRequest;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.RejectReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RejectOrderModel extends BaseModel<Context, RejectOrderPresenter>implements ICallRequest {
    private static final String TAG = "PendingOrdersModel";
    private HugoUserManager mUserManager;

    @Override
    public void attachPresenter(Context view, RejectOrderPresenter presenter) {
        super.attachPresenter(view, presenter);
    }

    public void setUserManager(HugoUserManager userManager) {
        mUserManager = userManager;
    }

    public void getRejectReasonList(){

        final HashMap<String, Object> params = new HashMap<>();
        // Each cloud call in this class also sends AppApplication.language under the key lang.
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("partnerrejectreasonlist", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                if(e==null && object!=null){
                    try{
                        // The reply is cast to a list of maps. A reply of another shape throws
                        // here and is reported as a load failure, as are a ParseException and a
                        // null reply.
                        List<HashMap<String, Object>> result = (List<HashMap<String, Object>>) object;
                        final List<RejectReason> rejectReasonList = new ArrayList<>();

                        for(HashMap<String, Object> value : result){
                            // Only the subject entry of each map is kept.
                            rejectReasonList.add(new RejectReason((String) value.get("subject")));
                        }
                        presenter.onLoadRejectList(rejectReasonList);
                    }catch (Exception e1){
                        presenter.onFailLoadRejectList();
                    }
                }else{
                    presenter.onFailLoadRejectList();
                }
            }
        });
    }

    public void verifyStatusOrder(final String objectId, final String orderLog, final String reason){
        final HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", objectId);
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("verifystatusorder", params, new FunctionCallback<String>() {
            @Override
            public void done(String status, ParseException e) {
                // If the presenter has detached in the meantime, the result is dropped with only a
                // log line.
                if(isPresenterAttached()) {
                    if (e == null) {
                        // Any of these four codes stops the rejection and reports the matching
                        // message. Any other status, including null, goes on to rejectOrder with
                        // the same arguments.
                        if (status != null && (TextUtils.equals(status, "OCH") || TextUtils.equals(status, "OC")
                                || TextUtils.equals(status, "OP") || TextUtils.equals(status, "OR")) )
                            presenter.onStatusOrderChange(getMessageStatus(status));
                        else
                            rejectOrder(objectId, orderLog, reason);
                    }  else
                         presenter.onVerifyStatusFail(e);
                } else
                    Log.e(TAG,"Presenter is unavailable");
            }
        });
    }

    private void rejectOrder(String objectId, String orderLog, String reason) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", objectId);
        params.put("log", orderLog);
        params.put("reason", reason);
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("orderrejected", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                try {
                    if(isPresenterAttached()) {
                        // Success is judged only by the absence of an error; the returned object
                        // is ignored.
                        presenter.onRejectOrderResult(e == null);
                    } else
                        Log.e(TAG,"Presenter is unavailable");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private int getMessageStatus(String status){
        // Stays 0 for an unknown code, though verifyStatusOrder passes only the four codes handled
        // below.
        int messageId =0;
        switch (status){
            case "OC":
                messageId = R.string.error_order_was_cancelled_reject;
                break;
            case "OR":
                messageId = R.string.error_order_was_rejected_reject;
                break;
            case "OP":
                messageId = R.string.error_order_was_preparation_reject;
                break;
            case "OCH":
                messageId = R.string.error_order_was_changed_reject;
                break;

        }

        return messageId;
    }

    @Override
    public void cancelTask() {

    }

    @Override
    public void onDestroy() {

    }

    public void callRequest(String orderObjectId, int orderId, String territory, HugoUserManager.CallRequestOptions option) {
        // The listener is set before the dialog opens, so the answer reaches requested on this
        // model.
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, orderObjectId, orderId, territory, option);
    }

    @Override
    public void requested(boolean request, String message) {
        if (isPresenterAttached()) {
            presenter.onCallRequest(request, message);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }
}
