/*
 * Contract between the earnings view and its presenter: the view shows progress, earning rows,
 * errors and call request outcomes, and the presenter starts the three earning loads and receives
 * their results.
 */
package com.selvelin.partner.earning.aerning.activity;

import com.parse.ParseException;
import com.selvelin.partner.interfaces.IRowVariant;

import java.util.List;

interface IEarning {
    interface RequiredViewOps {
        void showProgressBar();

        void initEarningVariant(List<IRowVariant> list);

        void showError(ParseException e);

        void callRequestSent(boolean result, String message);
    }

    interface RequiredPresenterOps {
        void onStop();

        void onDestroy();

        void getCurrentEarning();

        void getWeeklyEarning();

        void getPendingEarning();

        void onGetEarningSuccess(List<IRowVariant> earningList);

        void onGetEarningFail(ParseException e);
    }
}
