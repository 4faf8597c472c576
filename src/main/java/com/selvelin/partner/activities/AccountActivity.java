/*
 * Shows the signed-in partner's profile, location details, pending-order total and daily
 * connection report. onCreate binds the views, creates the user and profile managers, sets up the
 * toolbar and calls loadProfile, which opens a progress dialog and asks HugoProfileManager for the
 * profile and the report. Results come back through the IPartnerUserListener callbacks:
 * setInfoPartnerUser fills the fields, initConnectionReport sets the report text, and
 * showParseError hides the dialog and hands the error to BaseActivity. Between onStart and onStop
 * the activity is registered on the default EventBus, so order-counter and pending-order events
 * reach it on the main thread.
 */
package com.selvelin.partner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ParseException;
import com.squareup.picasso.Picasso;
import com.selvelin.partner.R;
import com.selvelin.partner.common.AssetsUrl;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.listeners.IPartnerUserListener;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoProfileManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.PartnerUser;
import com.selvelin.partner.services.PlayerManagerService;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity encargado de contener la funcionalidad para mostar la información de la cuenta, totales
 * y el reporte de conexión del día.
 */

public class AccountActivity extends BaseActivity implements IPartnerUserListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they must not be read before
     * that call.
     */
    @BindView(R.id.cover) ImageView mCover;
    @BindView(R.id.avatar) CircleImageView mAvatar;
    @BindView(R.id.name) TextView mName;
    @BindView(R.id.position) TextView mPosition;
    @BindView(R.id.partner_id) TextView mPartnerId;
    @BindView(R.id.total_orders) TextView mTotalOrders;
    @BindView(R.id.textViewReport) TextView textViewReport;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.account) TextView mAccountNumber;
    @BindView(R.id.partner_name) TextView mPartnerName;
    @BindView(R.id.location_name) TextView mLocationName;
    @BindView(R.id.location_address) TextView mLocationAddress;
    @BindView(R.id.phone) TextView mPhone;
    @BindView(R.id.order_enqueued_layout) RelativeLayout mOrderCountLayout;

    /**
     * Both managers are created in setUpMVP before loadProfile runs, because loadProfile uses them
     * at once.
     */
    private HugoProfileManager mHugoProfileManager;
    private HugoUserManager mUserManager;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        setUpMVP();
        // Analytics is fetched here so onResume can log a screen view every time the screen comes
        // to the front.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowTitleEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(R.string.title_account);
                if (mOrderCountLayout != null) {
                    // The order counter closes the account screen when tapped, but only when the
                    // toolbar and its action bar exist. Otherwise the listener is never attached.
                    mOrderCountLayout.setOnClickListener(v -> finish());
                }
            }
        }
        // Runs after setUpMVP and ButterKnife.bind, since the profile callbacks write into the
        // bound views.
        loadProfile();
    }

    private void setUpMVP() {
        mUserManager = new HugoUserManager(this);
        mHugoProfileManager = new HugoProfileManager(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the screen
        // is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle params = new Bundle();
        params.putString("screen_name", "Account Screen");
        mFirebaseAnalytics.logEvent("screen_view", params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The super call dismisses BaseActivity's own dialog. This call dismisses the separate
        // Utils dialog that loadProfile opened.
        hideLoading();
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop mirrors the registration in onStart. EventBus
        // complains about a subscriber registered twice, so the two calls must stay paired.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button stops the player service before closing, just like the back button
                // in BaseActivity.onBackPressed.
                stopService(new Intent(getBaseContext(), PlayerManagerService.class));
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadProfile() {
        showLoading(R.string.loading);
        // The listener is set before the requests, so the profile and report callbacks reach this
        // activity.
        mHugoProfileManager.partnerUserListener(this);
        mHugoProfileManager.getProfile(false);
        // The report is requested for the stored location id, and its text arrives through
        // initConnectionReport.
        mHugoProfileManager.getDailyConnectionReport(mUserManager.getLocationId());
    }

    private void showLoading(int message){
        Utils.showProgressDialog(this, message);
    }

    private void hideLoading() {
        Utils.dismissProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar gets no menu items besides
        // the up button.
        return true;
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOrderCounter count) {
        // Replaces the total-orders text with the event's total as a plain number.
        mTotalOrders.setText(String.valueOf(count.total));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingOrdersEvent event) {
        // A pending-orders event restarts the player service and asks for a fresh count for the
        // stored partner and location.
        startService(new Intent(this, PlayerManagerService.class));
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Override
    public void setInfoPartnerUser(PartnerUser partnerUser, Boolean isOnline) {
        // Any exception is logged and the remaining fields keep their previous text. A null
        // partner leaves the cover and logo unloaded and the partner id not available.
        try {
            hideLoading();
            if (mCover != null && partnerUser.getPartner() != null) {
                // The cover URL is built from the partner's object id and cover file name inside a
                // fixed size folder.
                String assetCover = AssetsUrl.getAssetUrl(this,"partner/"+partnerUser.getPartner().getObjectId()+"/cover/__1440-960-720-480__/"+partnerUser.getPartner().getCover(), 480);
                Picasso.with(this).load(assetCover).into(mCover);
            }
            if (mAvatar != null && partnerUser.getPartner() != null) {
                String assetAvatar;
                assetAvatar= AssetsUrl.getAssetUrl(this,"partner/"+partnerUser.getPartner().getObjectId()+"/logo/__132-88-44__/"+partnerUser.getPartner().getLogo(), 44);
                // The avatar shows the default drawable while Picasso loads it. The cover has no
                // placeholder.
                Picasso.with(this).load(assetAvatar).placeholder(R.drawable.default_avatar).into(mAvatar);
            }
            // Each text field below follows the same rule: when the source object or its value is
            // null, the field shows the not-available string.
            if(mPosition != null){
                if(partnerUser.getProfile() != null && partnerUser.getProfile().getPosition()!= null){
                    mPosition.setText(partnerUser.getProfile().getPosition());}
                else
                {
                    mPosition.setText(getString(R.string.not_available));
                }
            }
            if(mName != null){
                if(partnerUser.getProfile() != null && partnerUser.getProfile().getName()!= null) {
                    mName.setText(partnerUser.getProfile().getName());
                }else
                {
                    mName.setText(getString(R.string.not_available));
                }
            }
            if(mPartnerId != null){
                // Only a partner id greater than zero is shown, so 0 or a negative id falls back
                // to not available.
                if(partnerUser.getPartner() != null && partnerUser.getPartner().getPartnerId() > 0){
                    mPartnerId.setText(String.valueOf(partnerUser.getPartner().getPartnerId()));
                }else
                {
                    mPartnerId.setText(getString(R.string.not_available));
                }
            }
            if(mLocationName != null){
                if (partnerUser.getLocation() != null && partnerUser.getLocation().getName() != null) {
                    mLocationName.setText(partnerUser.getLocation().getName());
                } else {
                    mLocationName.setText(getString(R.string.not_available));
                }
            }
            if(mLocationAddress != null){
                if(partnerUser.getLocation() != null && partnerUser.getLocation().getAddress()!= null) {
                    mLocationAddress.setText(partnerUser.getLocation().getAddress());
                }else
                {
                    mLocationAddress.setText(getString(R.string.not_available));
                }
            }
            if(mPartnerName != null){
                if(partnerUser.getPartner() != null && partnerUser.getPartner().getName()!= null) {
                    mPartnerName.setText(partnerUser.getPartner().getName());
                }else
                {
                    mPartnerName.setText(getString(R.string.not_available));
                }
            }
            if(mPhone != null){
                if(partnerUser.getLocation() != null && partnerUser.getLocation().getPhone()!= null) {
                    mPhone.setText(partnerUser.getLocation().getPhone());
                }else
                {
                    mPhone.setText(getString(R.string.not_available));
                }
            }
            if(mAccountNumber != null){
                if(partnerUser.getLocation() != null && partnerUser.getLocation().getAccount()!= null) {
                    mAccountNumber.setText(partnerUser.getLocation().getAccount());
                }else
                {
                    mAccountNumber.setText(getString(R.string.not_available));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVersion() {

    }

    @Override
    public void initConnectionReport(String reportMessage) {
        // The report message is shown exactly as the profile manager delivered it.
        textViewReport.setText(reportMessage);
    }

    @Override
    public void showError(Exception e) {

    }
    @Override
    public void showParseError(ParseException e) {
        // The loading dialog is hidden first, so an error toast or session dialog does not appear
        // behind it.
        hideLoading();
        validateParseError(e);
    }

}
