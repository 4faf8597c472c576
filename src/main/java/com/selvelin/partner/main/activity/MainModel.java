/*
 * Performs the main screen's background work and reports results to MainPresenter. It calls Parse
 * Cloud functions directly for the currency and the disabled-item count, and logs out through
 * ParseUser. Profile, pending-order, location and call requests go through managers injected by
 * the setters. Before each manager request it registers itself as that manager's listener, so the
 * listener callbacks land here and are forwarded to the presenter. Most callbacks first check that
 * a presenter is present and otherwise only log.
 */
package com.selvelin.partner.main.activity;

import android.content.Context;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.R;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.listeners.ICallRequest;
import com.selvelin.partner.listeners.IOrderListener;
import com.selvelin.partner.listeners.IPartnerLocationListener;
import com.selvelin.partner.listeners.IPartnerUserListener;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoPartnerLocationManager;
import com.selvelin.partner.managers.HugoPartnerUserManager;
import com.selvelin.partner.managers.HugoProfileManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;
import com.selvelin.partner.models.PartnerLocation;
import com.selvelin.partner.models.PartnerUser;

import java.util.HashMap;
import java.util.List;

public class MainModel extends BaseModel<Context, MainPresenter>
        implements
            ICallRequest,
            IPartnerUserListener,
            IOrderListener,
            IPartnerLocationListener {

    private static final String TAG = "MainModel";

    /**
     * The user manager also supplies the country, partner id and location id, which are read when
     * each request is built.
     */
    private HugoUserManager mUserManager;
    private HugoProfileManager mHugoProfileManager;
    private HugoOrderManager mHugoOrderManager;
    private HugoPartnerUserManager mHugoPartnerManager;
    private HugoPartnerLocationManager mHugoPartnerLocationManager;

    @Override
    public void attachPresenter(Context context, MainPresenter presenter) {
        super.attachPresenter(context, presenter);
    }

    public void setUserManager(HugoUserManager userManager) {
        mUserManager = userManager;
    }

    public void setHugoProfileManager(HugoProfileManager hugoProfileManager) {
        mHugoProfileManager = hugoProfileManager;
    }

    public void setHugoOrderManager(HugoOrderManager orderManager) {
        mHugoOrderManager = orderManager;
    }

    public void setHugoPartnerUserManager(HugoPartnerUserManager partnerManager) {
        mHugoPartnerManager = partnerManager;
    }

    public void setHugoPartnerLocationManager(HugoPartnerLocationManager hugoPartnerLocationManager) {
        mHugoPartnerLocationManager = hugoPartnerLocationManager;
    }

    @Override
    public void cancelTask() {

    }

    /**
     * Registers this model as the call-request listener before opening the dialog, so the outcome
     * arrives in requested.
     */
    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, objectId, orderId, territory, options);
    }

    /**
     * Fetches currency formatting for the user's country and stores the symbol, decimal point and
     * thousands separator in the user manager. The presenter is not notified. On error only a log
     * line is written and the stored values are left untouched.
     */
    public void getCurrency() {
        HashMap<String, String> form = new HashMap<>();
        form.put("country", mUserManager.getCountry());
        form.put("api", "V2");
        form.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("getcurrency", form, (object, e) -> {
            if (e == null) {
                // The response is read as a string map, so a key missing from it passes null to
                // the matching setter.
                HashMap<String, String> response = (HashMap<String, String>) object;
                mUserManager.setCurrency(response.get("symbol"));
                mUserManager.setDecimalPointSymbol(response.get("dec_point"));
                mUserManager.setThousandsSepSymbol(response.get("thousands_sep"));
            } else {
                Log.e(TAG, "Currency not unavailable");
            }
        });

    }

    /**
     * The manager reports back through this model's IPartnerUserListener methods, such as
     * setInfoPartnerUser or the error callbacks.
     */
    public void loadProfile(boolean needVerifyProfile) {
        mHugoProfileManager.partnerUserListener(this);
        mHugoProfileManager.getProfile(needVerifyProfile);
    }

    /**
     * Records the running app version on the partner user each time a profile is delivered.
     */
    private void updateAppVersion(PartnerUser partnerUser) {
        mHugoPartnerManager.updatePartnerUserVersion(partnerUser.getObjectId(), Utils.getAppVersion());
    }

    /**
     * Counts pending orders for the partner and location stored in the user manager. The total
     * arrives in setCountOrdersPending.
     */
    public void countPendingOrders() {
        mHugoOrderManager.orderListener(this);
        mHugoOrderManager.getCountPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    public void countDisabledProducts(String partner_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_id", partner_id);
        params.put("location_id", mUserManager.getLocationId());
        params.put("api", "V2");
        params.put("lang", AppApplication.language);

        // Sums the two counts, for example 3 disabled products plus 2 disabled options gives 5.
        // Any error is reported as 0, so the view still receives a total.
        ParseCloud.callFunctionInBackground("countdisabledproducts", params, (FunctionCallback<HashMap>) (response, e) -> {
            if (isPresenterAttached()) {
                if (e == null) {
                    int total = ((int) response.get("products_disabled")) + ((int) response.get("options_disabled"));
                    presenter.onDisabledProductsFound(total);
                } else {
                    presenter.onDisabledProductsFound(0);
                }
            } else {
                Log.e(TAG, "Presenter is unavailable");
            }
        });
    }

    /**
     * A null location skips the network call and immediately reports failure through
     * changeAvailability. The presenter's loading message is therefore still cleared.
     */
    public void changeLocationAvailability(PartnerLocation partnerLocation, boolean available) {
        if (isPresenterAttached()) {
            if (partnerLocation != null) {
                mHugoPartnerLocationManager.partnerLocationListener(this);
                mHugoPartnerLocationManager.updateAvailabilityPartnerLocation(partnerLocation.getObjectId(), available);
            } else {
                changeAvailability(false);
            }
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    public void logoutPartner() {
        // Parse passes a null exception on success, which becomes true for the presenter.
        ParseUser.logOutInBackground(e -> {
            if (isPresenterAttached()) {
                presenter.onLogoutResult(e == null);
            } else {
                Log.e(TAG, "Presenter is unavailable");
            }
        });
    }

    /**
     * Maps the flag to a message resource: true sends the success message and false sends the
     * error message. The flag itself is passed through unchanged.
     */
    public void changeAvailability(Boolean available) {
        if (isPresenterAttached()) {
            if (available) {
                presenter.onChangeAvailabilityResult(R.string.success_location_is_available, true);
            } else {
                presenter.onChangeAvailabilityResult(R.string.error_when_try_to_change_location_status, false);
            }
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    /**
     * Receives the result of the call-request dialog and forwards it to the presenter's
     * onCallRequest.
     */
    @Override
    public void requested(boolean success, String message) {
        if (isPresenterAttached()) {
            presenter.onCallRequest(success, message);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    @Override
    public void setPendingOrders(List<Order> orders) {

    }

    @Override
    public void setOrdersInProcess(List<Order> orders) {}

    /**
     * Only whether any order is pending is reported. A total of 0 gives false, and 1 or more gives
     * true.
     */
    @Override
    public void setCountOrdersPending(int total) {
        presenter.onPendingOrdersFound(total > 0);
    }

    @Override
    public void setOrderInfo(Order order) {

    }

    /**
     * Errors thrown while forwarding are swallowed, including the NullPointerException the
     * presenter's getView throws when no view is attached.
     */
    @Override
    public void showError(ParseException e) {
        try {
            if (e != null && presenter != null) {
                presenter.onGetProfileFail(e);
            }
        } catch (Exception ignored) { }
    }

    /**
     * The app version is updated before the presenter is notified. An exception from either step
     * is printed and stops the forwarding.
     */
    @Override
    public void setInfoPartnerUser(PartnerUser partnerUser, Boolean needVerify) {
        try {
            if (isPresenterAttached()) {
                updateAppVersion(partnerUser);
                presenter.onGetProfileSuccess(partnerUser, needVerify);
            } else {
                Log.e(TAG, "Presenter is unavailable");
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVersion() {

    }

    /**
     * Both the location manager's result and error callbacks funnel into changeAvailability, so
     * the flag alone decides which message the view shows.
     */
    @Override
    public void onChangeAvailabilityResult(Boolean available) {
        changeAvailability(available);
    }

    @Override
    public void showError(Boolean available) {
        changeAvailability(available);
    }

    /**
     * Behaves the same as showError(ParseException): the error goes to onGetProfileFail, and
     * failures while forwarding are ignored.
     */
    @Override
    public void showParseError(ParseException e) {
        try {
            if (e != null && presenter != null) {
                presenter.onGetProfileFail(e);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void showError(Exception e) {
        try {
            if (e != null && presenter != null) {
                presenter.onGetProfileFail(e);
            }
        } catch (Exception ignored) { }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initConnectionReport(String orderId) {

    }
}
