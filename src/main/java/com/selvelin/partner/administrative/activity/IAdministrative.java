/*
 * Defines the screen's two contracts: RequiredViewOps, which AdministrativeActivity implements so
 * the presenter can drive it, and RequiredPresenterOps, which AdministrativePresenter implements
 * to take both the activity's requests and the model's results.
 */
package com.selvelin.partner.administrative.activity;

import com.parse.ParseException;
import com.selvelin.partner.models.PartnerUser;

interface IAdministrative {

    interface RequiredViewOps {

        void initProfile(PartnerUser partnerUser);

        void onLogout(boolean result);

        void showLoading(int id);

        void hideLoading();

        void showParseError(ParseException e);
    }

    interface RequiredPresenterOps {
        /**
         * Called on a particular view's onStop event
         */
        void onStop();

        /**
         * Called on a particular view's onDestroy event
         */
        void onDestroy();

        void getPartnerProfile();

        void onGetProfileSuccess(PartnerUser partnerUser);

        void onGetProfileFail(ParseException e);

        void logout();

        void onLogoutResult(boolean result);
    }
}
