/*
 * Loads the signed-in partner user and logs out for the entertainment screen. loadProfile
 * registers this model as listener on the profile manager; the reply arrives in
 * setInfoPartnerUser, which updates the stored app version for that partner user and hands it to
 * the presenter, while showParseError turns manager errors into a failed load. logoutPartner signs
 * out of Parse and reports the outcome. Both managers must be set before loadProfile.
 */
package com.selvelin.partner.entertainment;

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

public class EntertainmentModel extends BaseModel<Context, EntertainmentPresenter> implements IPartnerUserListener {
    private static final String TAG = "AdministrativeModel";

    private HugoProfileManager mHugoProfileManager;
    private HugoPartnerUserManager mHugoPartnerManager;

    @Override
    public void cancelTask() {

    }

    @Override
    public void onDestroy() {

    }

    public void attachPresenter(Context context, EntertainmentPresenter presenter) {
        super.attachPresenter(context, presenter);
    }

    public void setHugoProfileManager(HugoProfileManager hugoProfileManager) {
        this.mHugoProfileManager = hugoProfileManager;
    }

    public void setHugoPartnerUserManager(HugoPartnerUserManager hugoPartnerUserManager) {
        this.mHugoPartnerManager = hugoPartnerUserManager;
    }

    /**
     * The listener is registered before getProfile so the reply reaches this model.
     */
    public void loadProfile() {
        mHugoProfileManager.partnerUserListener(this);
        mHugoProfileManager.getProfile(false);
    }

    /**
     * Sends the partner user's object id together with the running app version to the partner user
     * manager.
     */
    private void updateAppVersion(PartnerUser partnerUser) {
        mHugoPartnerManager.updatePartnerUserVersion(partnerUser.getObjectId(), Utils.getAppVersion());
    }

    /**
     * Profile manager errors reach the presenter as a failed profile load.
     */
    @Override
    public void showParseError(ParseException e) {
        presenter.onGetProfileFail(e);
    }

    //Listener
    @Override
    public void setInfoPartnerUser(PartnerUser partnerUser, Boolean reload) {
        // The version update and the presenter call both happen only while a presenter is
        // attached. An exception from either is printed and shown as a failed load.
        try {
            if (isPresenterAttached()) {
                updateAppVersion(partnerUser);
                presenter.onGetProfileSuccess(partnerUser);
            } else {
                Log.e(TAG, "Presenter is unavailable");
            }

        } catch (Exception e) {
            e.printStackTrace();
            presenter.onGetProfileFail(new ParseException(e));
        }
    }

    @Override
    public void setUserVersion() {

    }

    @Override
    public void initConnectionReport(String script) {

    }

    @Override
    public void showError(Exception ex) {

    }

    /**
     * A null exception means the logout succeeded. If the presenter throws while handling the
     * outcome, it is sent again as false, but only while a view is attached.
     */
    public void logoutPartner() {
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                if (isPresenterAttached()) {
                    try {
                        presenter.onLogoutResult((e == null));

                    } catch (Exception ee) {
                        ee.printStackTrace();
                        if (presenter.isViewAttached()) presenter.onLogoutResult(false);
                    }
                } else {
                    Log.e(TAG, "Presenter is unavailable");
                }
            }
        });
    }
}
