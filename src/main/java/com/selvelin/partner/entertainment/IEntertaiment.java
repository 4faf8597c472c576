/*
 * Contract between the entertainment presenter and its view. The view shows loading, errors, the
 * profile and the logout outcome. The presenter takes lifecycle calls, user requests and result
 * callbacks.
 */
package com.selvelin.partner.entertainment;

import com.parse.ParseException;
import com.selvelin.partner.models.PartnerUser;

interface IEntertaiment {
    interface RequiredViewOps {
        void showParseError(ParseException error);
        void showLoading(int bodyMessageID);
        void hideLoading();
        void initProfile(PartnerUser user);
        void onLogout(boolean logout);
    }

    interface RequiredPresenterOps {
        void onStop();
        void onDestroy();
        void getPartnerProfile();
        void onGetProfileSuccess(PartnerUser user);
        void onGetProfileFail(ParseException error);
        void logout();
        void onLogoutResult(boolean logout);
    }
}
