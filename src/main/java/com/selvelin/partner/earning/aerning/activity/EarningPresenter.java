/*
 * Sits between the earnings view and EarningModel: each get*Earning call shows the progress bar
 * and then starts the matching model load, and the model's success or failure callbacks are handed
 * to the view. getView throws NullPointerException once the view is detached, so the model's
 * callbacks catch and print such exceptions.
 */
package com.selvelin.partner.earning.aerning.activity;

import com.parse.ParseException;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.interfaces.IRowVariant;
import com.selvelin.partner.managers.HugoUserManager;

import java.util.List;

public class EarningPresenter
        extends BasePresenter<IEarning.RequiredViewOps, EarningModel>
        implements IEarning.RequiredPresenterOps {

    @Override
    public void attachView(IEarning.RequiredViewOps view, EarningModel model) {
        super.attachView(view, model);
    }

    /**
     * Throwing instead of returning null makes a detached view fail at the call itself rather than
     * later.
     */
    @Override
    public IEarning.RequiredViewOps getView() throws NullPointerException {
        if (isViewAttached()) {
            return view;
        } else {
            throw new NullPointerException("View is unavailable");
        }
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    /**
     * After detachPresenter, replies that arrive late find no presenter in the model and are only
     * logged.
     */
    @Override
    public void onDestroy() {
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public void getCurrentEarning() {
        getView().showProgressBar();
        model.loadTodayEarnings();
    }

    @Override
    public void getWeeklyEarning() {
        getView().showProgressBar();
        model.loadWeeklyEarnings();
    }

    @Override
    public void getPendingEarning() {
        getView().showProgressBar();
        model.loadPendingEarnings();
    }

    @Override
    public void onGetEarningSuccess(List<IRowVariant> list) {
        getView().initEarningVariant(list);
    }

    @Override
    public void onGetEarningFail(ParseException e) {
        getView().showError(e);
    }

    /**
     * The base class handles the request first; the model then opens the call request dialog, and
     * the answer returns through onCallRequest.
     */
    @Override
    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        super.callRequest(objectId, orderId, territory, options);
        model.callRequest(objectId, orderId, territory, options);
    }

    @Override
    public void onCallRequest(boolean result, String message) {
        super.onCallRequest(result, message);
        getView().callRequestSent(result, message);
    }
}
