/*
 * Declares two contracts: a presenter side with connectivity checks, result callbacks and
 * lifecycle hooks, and a view side that renders status and test results, dialogs, loading state
 * and messages. StatusAppActivity implements the view side.
 */
package com.selvelin.partner.statusapp.activity;

public interface IStatusApp {

    /**
     * StatusAppActivity calls checkNetworkNavigation, checkPushyConnectivity, onStop and onDestroy
     * on its presenter, which also exposes these methods.
     */
    interface RequiredPresenterOps {

        void checkNetworkNavigation(String host);

        void onGetNavigationStatus(boolean isOnline, double latency);

        void checkPushyConnectivity(String playerId);

        void onCheckPushy(boolean isOnline);

        void onTestFinish(int signal, double linkSpeed);

        void onStop();

        void onDestroy();

    }

    interface RequiredViewOps {

        void initNavigationStatus(boolean isOnline, double latency);

        void initPushyStatus(boolean isOnline);

        void initTestResult(int signal, double linkSpeed);

        void callRequestSent(boolean success, String message);

        void showLoading(int message);

        void hideLoading();

        void showMessage(int message,int icon, boolean recycled);
    }

}
