/*
 * Connects the status screen's view to StatusAppModel and chains its checks.
 * checkNetworkNavigation shows a loading message and pings the host. When the ping result arrives
 * it is shown and the speed test starts, and only the speed result hides the loading message. The
 * Pushy check and call requests follow the same request-then-callback path. onStop cancels running
 * work, and onDestroy detaches from the model so that late results are only logged.
 */
package com.selvelin.partner.statusapp.activity;

import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;

public class StatusAppPresenter extends BasePresenter<IStatusApp.RequiredViewOps, StatusAppModel>
        implements IStatusApp.RequiredPresenterOps {

    @Override
    public void attachView(IStatusApp.RequiredViewOps view, StatusAppModel statusAppModel) {
        super.attachView(view, statusAppModel);
    }

    /**
     * Throws instead of returning null, so any callback below fails with NullPointerException if
     * it arrives while no view is attached.
     */
    @Override
    public IStatusApp.RequiredViewOps getView() throws NullPointerException {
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

    @Override
    public void onDestroy() {
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public void checkNetworkNavigation(String urlHost) {
        getView().showLoading(R.string.test_network_message);
        model.isReachable(urlHost);
    }

    @Override
    public void onGetNavigationStatus(boolean success, double timeTaken) {
        getView().initNavigationStatus(success, timeTaken);
        // The speed test starts only after the ping result arrives, whether or not the ping
        // succeeded.
        model.speedTest();
    }

    @Override
    public void onTestFinish(int bandwidth, double speed) {
        getView().hideLoading();
        getView().initTestResult(bandwidth, speed);
    }

    @Override
    public void checkPushyConnectivity(String token) {
        getView().showLoading(R.string.test_network_message);
        model.checkPushyToken(token);
    }

    @Override
    public void onCheckPushy(boolean status) {
        getView().hideLoading();
        getView().initPushyStatus(status);
    }

    @Override
    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        super.callRequest(objectId, orderId, territory, options);
        model.callRequest(objectId, orderId, territory, options);
    }

    @Override
    public void onCallRequest(boolean result, String description) {
        super.onCallRequest(result, description);
        getView().callRequestSent(result, description);
    }
}
