/*
 * Pairs the two contracts of the login screen: the presenter drives loading state, dialogs and
 * navigation through RequiredViewOps, while the view forwards lifecycle events and credentials
 * through RequiredPresenterOps.
 */
package com.selvelin.partner.login.activity;

import android.content.Context;
import android.content.Intent;

interface ILogin {

    /**
     *  Required view operations that LoginActivity
     *  should provide for LoginPresenter
     */
    interface RequiredViewOps{

        void showLoading();
        void hideLoading();
        void whichWay(Intent intent);
        void showSimpleMessage(int title, int message);

        /**
         * Supplies the Context the presenter needs to build the navigation Intent.
         */
        Context getActivityContext();
    }

    /**
     *  Required presenter operations for LoginPresenter
     */
    interface RequiredPresenterOps {
        void onStop();
        void onDestroy();
        void login(String email, String password);
        void hideLoading();
        void showMessage(int title, int message);
        void whichWay();
    }
}
