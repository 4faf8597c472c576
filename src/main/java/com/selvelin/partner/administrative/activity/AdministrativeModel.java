/*
 * Does the data work for AdministrativePresenter: it loads the signed-in partner user through
 * HugoProfileManager and logs out through Parse, reporting each result to the presenter held by
 * BaseModel. attachPresenter and both setters must run before loadProfile or logoutPartner,
 * because those methods use the managers and the presenter directly. loadProfile registers this
 * model as the IPartnerUserListener, so the profile arrives later in setInfoPartnerUser or, on
 * failure, in showParseError. setInfoPartnerUser and the logout callback first check that the
 * presenter is still attached; when it is not, they only log.
 */
package com.selvelin.partner.administrative.activity;

import android.content.Context;
import android.util.Log;

import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.listeners.IPartnerUserListener;
import com.selvelin.partner.managers.HugoPartnerUserManager;
import com.selvelin.partner.managers.HugoProfileManager;
import com.selvelin.partner.models.PartnerUser;

public class AdministrativeModel extends BaseModel<Context, AdministrativePresenter> implements IPartnerUserListener {

    private static final String TAG = "AdministrativeModel";

    private HugoProfileManager mHugoProfileManager;
    private HugoPartnerUserManager mHugoPartnerManager;

    public AdministrativeModel() {
    }

    @Override
    public void attachPresenter(Context context, AdministrativePresenter presenter) {
        super.attachPresenter(context, presenter);
    }

    public void setHugoProfileManager(HugoProfileManager hugoProfileManager) {
        this.mHugoProfileManager = hugoProfileManager;
    }

    public void setHugoPartnerUserManager(HugoPartnerUserManager hugoPartnerUserManager) {
        this.mHugoPartnerManager = hugoPartnerUserManager;
    }

    public void loadProfile() {
        // The listener is set before getProfile so that the result has a receiver.
        mHugoProfileManager.partnerUserListener(this);
        mHugoProfileManager.getProfile(false);
    }

    private void updateAppVersion(PartnerUser mPartnerUser) {
        // Sends the partner user's object id and Utils.getAppVersion to HugoPartnerUserManager. A
        // null mPartnerUser throws here, and setInfoPartnerUser catches it.
        mHugoPartnerManager.updatePartnerUserVersion(mPartnerUser.getObjectId(), Utils.getAppVersion());
    }

    public void logoutPartner() {
        // Logout runs in the background, so done may arrive after the activity has gone; that is
        // why the presenter's attachment is checked first.
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                if (isPresenterAttached()) {
                    try {
                        // A null ParseException means logout succeeded. If delivering that throws,
                        // false is sent so the view, while still attached, gets an answer.
                        presenter.onLogoutResult(e == null);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        if (presenter.isViewAttached()) presenter.onLogoutResult(false);
                    }
                } else {
                    Log.e(TAG, "Presenter is unavailable");
                }
            }
        });
    }

    // region IPartnerUSerListener methods
    @Override
    public void setInfoPartnerUser(PartnerUser mPartnerUser, Boolean reload) {
        if (isPresenterAttached()) {
            try {
                // The version update runs first. If it or the view throws, the failure is shown
                // instead.
                updateAppVersion(mPartnerUser);
                presenter.onGetProfileSuccess(mPartnerUser);
            } catch (Exception e) {
                e.printStackTrace();
                presenter.onGetProfileFail(new ParseException(e));
            }
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    @Override
    public void showParseError(ParseException e) {
        try {
            // Unlike the other callbacks, this checks only for a null presenter and ignores a null
            // exception. Anything thrown while reporting is swallowed.
            if (e != null && presenter != null) {
                presenter.onGetProfileFail(e);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void cancelTask() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initConnectionReport(String message) {

    }

    @Override
    public void setUserVersion() {

    }

    @Override
    public void showError(Exception e) {

    }
    //endregion
}
