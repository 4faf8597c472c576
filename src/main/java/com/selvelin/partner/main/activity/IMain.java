/*
 * Defines the contract between the main screen's view and its presenter. The presenter's request
 * methods start work. Its on-prefixed methods are callbacks that report the result of that work.
 * Each callback is turned into one of the view operations, so a request and its callback form one
 * round trip.
 */
package com.selvelin.partner.main.activity;

import com.parse.ParseException;
import com.selvelin.partner.models.PartnerLocation;
import com.selvelin.partner.models.PartnerUser;

interface IMain {
    /**
     * Operations the presenter calls on the screen. showLoading takes a string resource id for the
     * message to display, and hideLoading removes that message.
     */
    interface RequiredViewOps {
        void hideLoading();
        void showLoading(int resId);
        void initProfile(PartnerUser user, boolean needVerify);
        void showParseError(ParseException e);
        void showError(Exception e);
        void onLogout(boolean result);
        void callRequestSent(boolean result, String message);
        void onChangeAvailabilityLocation(int messageId, boolean available);
        void initTotalDisabled(int total);
        void pendingOrdersFound();
        void pendingOrdersNotFound();
    }

    /**
     * Requests such as getPartnerProfile, checkPendingOrders, changeAvailabilityLocation and
     * logout pair with the callbacks onGetProfileSuccess or onGetProfileFail,
     * onPendingOrdersFound, onChangeAvailabilityResult and onLogoutResult.
     */
    interface RequiredPresenterOps {
        void onDestroy();
        void onStop();
        void getCurrency();
        void getPartnerProfile(boolean needVerify);
        void onGetProfileSuccess(PartnerUser user, boolean needVerify);
        /**
         * The two onGetProfileFail overloads let Parse errors and other exceptions reach different
         * view methods, showParseError and showError.
         */
        void onGetProfileFail(ParseException e);
        void onGetProfileFail(Exception e);
        void checkDisableProducts(String partnerId);
        void onDisabledProductsFound(int total);
        void checkPendingOrders();
        void onPendingOrdersFound(boolean show);
        void changeAvailabilityLocation(PartnerLocation location, boolean available);
        void onChangeAvailabilityResult(int messageId, boolean available);
        void logout();
        void onLogoutResult(boolean success);
    }
}
