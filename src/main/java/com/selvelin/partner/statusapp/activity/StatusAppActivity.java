/*
 * Android screen that reports device, app version, network, battery, background-service and
 * push-notification status, and lets the user restart the alarm service or toggle
 * PlayerManagerService. onCreate binds views, wires the presenter and model, fills the static
 * fields, then asks the presenter to check navigation to a host. Results come back through the
 * RequiredViewOps methods, and initTestResult in turn asks the presenter to check push
 * connectivity. The battery receiver and the EventBus subscription are registered in onStart and
 * removed in onStop, so both are active only while the screen is visible. Order events recount
 * pending orders, and a cancellation also triggers a presenter call request.
 */
package com.selvelin.partner.statusapp.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvelin.partner.R;
import com.selvelin.partner.activities.BaseActivity;
import com.selvelin.partner.common.HugoPreference;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.managers.HugoActivityManager;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.services.AlarmManagerService;
import com.selvelin.partner.services.PlayerManagerService;
import com.selvelin.partner.widgets.PlayPauseDrawable;

import info.hoang8f.widget.FButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatusAppActivity extends BaseActivity implements IStatusApp.RequiredViewOps {
    private final static int REQUEST_WRITE_FILE = 1;

    @BindView(R.id.activityStatus)
    LinearLayout activityStatus;
    @BindView(R.id.total_orders)
    TextView totalOrders;
    @BindView(R.id.order_enqueued_layout)
    RelativeLayout orderEnqueuedLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textViewVersionApp)
    TextView textViewVersionApp;
    @BindView(R.id.textViewDevice)
    TextView textViewDevice;
    @BindView(R.id.textViewVersionAndroid)
    TextView textViewVersionAndroid;
    @BindView(R.id.linearTest)
    LinearLayout linearTest;
    @BindView(R.id.textViewSpeed)
    TextView textViewSpeed;
    @BindView(R.id.textViewLatency)
    TextView textViewLatency;
    @BindView(R.id.textViewIntensity)
    TextView textViewIntensity;
    @BindView(R.id.textViewBattery)
    TextView textViewBattery;
    @BindView(R.id.textViewSaveMode)
    TextView textViewSaveMode;
    @BindView(R.id.textViewWifi)
    TextView textViewWifi;
    @BindView(R.id.textViewNavigation)
    TextView textViewNavigation;
    @BindView(R.id.textViewWifiSuggest)
    TextView textViewWifiSuggest;
    @BindView(R.id.textViewNotification)
    TextView textViewNotification;
    @BindView(R.id.textViewToken)
    TextView textViewToken;
    @BindView(R.id.playerPlayPauseButton)
    AppCompatImageView playerPlayPauseButton;
    @BindView(R.id.textViewService)
    TextView textViewService;
    @BindView(R.id.restartServiceButton)
    FButton restartServiceButton;
    /**
     * Flag behind the play/pause button: set true after a click starts PlayerManagerService and
     * false after a click stops it. It starts false, matching the drawable's initial state.
     */
    private boolean isPlay = false;
    private PlayPauseDrawable playerPlayPauseDrawable;
    private StatusAppPresenter mPresenter;
    /**
     * Last battery level read from an ACTION_BATTERY_CHANGED broadcast, 0 until the first one
     * arrives.
     */
    private int level = 0;
    private HugoUserManager mUserManager;
    private HugoActivityManager hugoActivityManager;
    /**
     * Preference store named "user_manager", created in onCreate; initTestResult and
     * initPushyStatus read "player_id" from it.
     */
    private HugoPreference preference;
    String userApp = "";

    /**
     * Registered in onStart for ACTION_BATTERY_CHANGED, a sticky broadcast, so it fires once on
     * registration with the current state and again on each change.
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "level" extra reads as 0. The value is shown with a percent sign appended,
            // so a level of 57 is passed to the label as "57%".
            level = intent.getIntExtra("level", 0);
            textViewBattery.setText(getResources().getString(R.string.battery_label, level + "%"));
            // Power-save mode is only re-read when a battery broadcast arrives, not when the mode
            // itself changes.
            textViewSaveMode.setText(Utils.isEnergySaveModeActive(StatusAppActivity.this) ? getString(R.string.activado) : getString(R.string.desactivado));

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_app);
        // Must run before any bound view field is touched, since it fills them from the layout
        // just set.
        ButterKnife.bind(this);

        // Runs early because hugoActivityManager is read in the service check below and mPresenter
        // is used at the end of onCreate.
        setUpMVP();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.estado));
                if (orderEnqueuedLayout != null) {
                    // Tapping the enqueued-orders banner closes the screen. The listener is only
                    // attached when both the toolbar and its action bar exist.
                    orderEnqueuedLayout.setOnClickListener(view -> finish());
                }
            }
        }

        // userApp stays an empty string when the launching intent has no such extra.
        if(getIntent().hasExtra("userApp")){
            userApp = getIntent().getExtras().getString("userApp");
        }


        textViewDevice.setText(Utils.getDeviceName());
        textViewVersionApp.setText(getResources().getString(R.string.version_app_label, Utils.getAppVersion()));
        textViewVersionAndroid.setText(Utils.getAndroidVersion());

        // The label and icon follow general internet availability; the name shown comes from
        // Utils.getNetworkName.
        if (Utils.isInternetAvailable(this)) {
            textViewWifi.setText(getResources().getString(R.string.wifi_on_label, Utils.getNetworkName(this)));
            textViewWifi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_signal_wifi, 0, 0, 0);
        } else {
            textViewWifi.setText(getResources().getString(R.string.wifi_off_label));
            textViewWifi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_signal_wifi_off, 0, 0, 0);
        }

        // Created before the presenter check starts at the end of onCreate, because initTestResult
        // reads player_id from it.
        preference = HugoPreference.newInstance(this, "user_manager");

        // The service counts as running only when the activity manager's flag and the
        // AlarmManagerService check both agree. Otherwise the restart button is made visible.
        if (hugoActivityManager.isServiceRunning() && Utils.isMyServiceRunning(AlarmManagerService.class, this)) {
            textViewService.setText(getString(R.string.service_running_label));
        } else {
            textViewService.setText(getString(R.string.service_no_running_label));
            restartServiceButton.setVisibility(View.VISIBLE);
        }

        // Starts the status chain. Navigation results arrive through initNavigationStatus, and the
        // push check is started from initTestResult.
        mPresenter.checkNetworkNavigation(getString(R.string.status_ping_host));
        setUpPlayPauseButton();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister calls in onStop; registering twice without a
        // stop in between would not be balanced.
        EventBus.getDefault().register(this);
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Receivers are removed before the presenter's own stop hook runs, so no event or battery
        // update reaches the view during that teardown.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mBatInfoReceiver);
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter's cleanup runs while the view is still attached; detachView follows.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving with the up arrow also stops PlayerManagerService, whether it was
                // started by the play button or by a pending-orders event.
                stopService(new Intent(getBaseContext(), PlayerManagerService.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initNavigationStatus(boolean isOnline, double latency) {
        // The navigation text is visible only when online, and the Wi-Fi suggestion only when
        // offline, so exactly one of the two is shown.
        textViewNavigation.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        textViewNavigation.setText(isOnline ? getString(R.string.cuentas) : getString(R.string.verifica));
        textViewWifiSuggest.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        // The latency is formatted with String.valueOf(double), so 42 becomes "42.0".
        latencyText = String.valueOf(latency);
        textViewLatency.setText(getResources().getString(R.string.latency_label, latencyText));
    }
    /**
     * Values cached from the last result callbacks: the push state and the formatted speed,
     * latency and intensity strings.
     */
    boolean isOnlinePushy;
    String speedText, latencyText, intensity;
    @Override
    public void initTestResult(int signal, double linkSpeed) {
        linearTest.setVisibility(View.VISIBLE);
        // The cast truncates toward zero, so a link speed of 12.9 is shown as "12".
        speedText = String.valueOf((int) linkSpeed);
        textViewSpeed.setText(getResources().getString(R.string.speed_label, speedText));
        // Branches are tested top to bottom against StatusAppModel's thresholds, so a signal that
        // satisfies several takes the first. A signal above GOOD_BANDWIDTH falls through to the
        // desconocida string.
        if (signal <= StatusAppModel.POOR_BANDWIDTH) {
            intensity = getString(R.string.media);
        } else if (signal <= StatusAppModel.AVERAGE_BANDWIDTH) {
            intensity = getString(R.string.alta);
        } else if (signal <= StatusAppModel.GOOD_BANDWIDTH) {
            intensity = getString(R.string.excelente);
        } else {
            intensity = getString(R.string.desconocida);
        }
        textViewIntensity.setText(getResources().getString(R.string.intensity_label, intensity));

        // With a stored player_id, the presenter checks push connectivity for it. Without one, the
        // off state is shown here directly.
        if(!TextUtils.equals(preference.getString("player_id",""),"")){


            mPresenter.checkPushyConnectivity(preference.getString("player_id",""));
        }else{
            textViewNotification.setText(getResources().getString(R.string.push_off_label));
            textViewNotification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_off, 0, 0, 0);
            textViewToken.setVisibility( View.GONE);
            // The token text is set with the stored id (empty here) even though the token view is
            // hidden.
            textViewToken.setText(getResources().getString(R.string.push_token_label, preference.getString("player_id","")));

        }

    }

    @Override
    public void initPushyStatus(boolean isOnline) {
        // Stores the latest push state before updating the notification row.
        isOnlinePushy = isOnline;
                if (isOnline){
            textViewNotification.setText(getResources().getString(R.string.push_on_label));
            textViewNotification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_on, 0, 0, 0);
            // The token row is shown only for an online push state and displays the stored
            // player_id.
            textViewToken.setVisibility( View.VISIBLE);
            textViewToken.setText(getResources().getString(R.string.push_token_label, preference.getString("player_id","")));

        }else {
            textViewNotification.setText(getResources().getString(R.string.push_off_label));
            textViewNotification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_off, 0, 0, 0);
            textViewToken.setVisibility( View.GONE);

        }



    }

    @Override
    public void callRequestSent(boolean success, String message) {
        // On failure, the message itself becomes the dialog text.
        Utils.showSimpleAlertDialog(this, success ? getString(R.string.call_request_contact_success) : message);
    }

    @Override
    public void showLoading(int message) {
        // message is a string resource id. hideLoading dismisses the dialog through the same Utils
        // helper.
        Utils.showProgressDialog(this, message);
    }

    @Override
    public void hideLoading() {
        Utils.dismissProgressDialog();
    }

    @Override
    public void showMessage(int message, int icon, boolean recycled) {
        // message is a string resource id, shown as a long toast.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.restartServiceButton)
    public void onViewClicked(View view) {
        // The restart sends the stop-foreground action through a PendingIntent first, then starts
        // the service with the start-foreground action. Only send() can throw CanceledException,
        // and if it does, the start step is skipped.
        switch (view.getId()) {
            case R.id.restartServiceButton:
                try {
                    Intent stopIntent = new Intent(this, AlarmManagerService.class);
                    stopIntent.setAction("com.selvelin.partner.action.stopforeground");
                    PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);
                    stopPendingIntent.send();

                    Intent startIntent = new Intent(this, AlarmManagerService.class);
                    startIntent.setAction("com.selvelin.partner.action.startforeground");
                    startService(startIntent);
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * EventBus priority orders delivery only among subscribers of the same event type on the same
     * thread mode. Each handler here takes a different event, so the values matter only relative
     * to other subscribers elsewhere.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingOrdersEvent pendingOrdersEvent) {
        // A pending-orders event starts PlayerManagerService and leaves it running until the play
        // button, the up arrow or other code stops it.
        Intent playIntent = new Intent(this, PlayerManagerService.class);
        startService(playIntent);
        // The recount is keyed by the partner and location ids held by the user manager.
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOrderCounter updateOrderCounter) {
        // Shows the event's total as a plain number in the orders banner.
        totalOrders.setText(String.valueOf(updateOrderCounter.total));
    }

    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderCanceledEvent canceledEvent) {
        // A cancellation recounts pending orders and then asks the presenter for a call request
        // for that order, using the user's territory and the NEED_ORDER_INFORMATION option.
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        mPresenter.callRequest(canceledEvent.getObjectId(), canceledEvent.getOrderId(), mUserManager.getTerritory(),
                HugoUserManager.CallRequestOptions.NEED_ORDER_INFORMATION);
    }

    /**
     * Creates the managers, presenter and model, then links them both ways. The model receives the
     * activity and the presenter before the presenter receives the view and the model.
     */
    private void setUpMVP() {
        hugoActivityManager = new HugoActivityManager(this);
        mUserManager = new HugoUserManager(this);
        mPresenter = new StatusAppPresenter();
        StatusAppModel model = new StatusAppModel(this);
        model.attachPresenter(this, mPresenter);
        model.setUserManager(mUserManager);
        mPresenter.attachView(this, model);
    }

    /**
     * The drawable starts in its non-play state to match isPlay being false. Each click flips the
     * flag, starts or stops the service and toggles the drawable, so all three stay in step.
     */
    private void setUpPlayPauseButton() {
        playerPlayPauseDrawable = new PlayPauseDrawable(this);
        playerPlayPauseDrawable.setPlay(false);
        playerPlayPauseButton.setImageDrawable(playerPlayPauseDrawable);
        // SRC_IN tints the drawable's visible pixels with colorAccent.
        playerPlayPauseButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        playerPlayPauseButton.setOnClickListener(view -> {
            if (isPlay) {
                isPlay = false;
                stopService(new Intent(this, PlayerManagerService.class));
            } else {
                isPlay = true;
                startService(new Intent(this, PlayerManagerService.class));
            }
            playerPlayPauseDrawable.togglePlayPause();
        });
    }
}
