/*
 * Screen where a partner picks a reason and rejects one order. onCreate wires the activity,
 * RejectOrderPresenter and RejectOrderModel together, reads the order id and object id from the
 * launching intent and requests the reason list; initRejectList then turns that list into radio
 * buttons. Confirming the dialog builds a log line and sends the order to the presenter, which
 * first checks the order's current status. The screen then either finishes with RESULT_OK or shows
 * a message. While started, it also listens on the default EventBus for order events that update
 * the pending-orders counter and react to cancellations.
 */
package com.selvelin.partner.order.rejectorder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.BaseActivity;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.RejectReason;
import com.selvelin.partner.services.PlayerManagerService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RejectOrderActivity extends BaseActivity implements IRejectOrder.RequiredViewOps {
    @BindView(R.id.activity_reject)
    CoordinatorLayout activityReject;
    @BindView(R.id.total_orders)
    TextView mTotalOrders;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.order_id)
    TextView mOrderIdTv;
    @BindView(R.id.reject_order_reasons)
    RadioGroup mRejectReasons;
    /**
     * Holds the reasons in the same order as the radio buttons, so a button id minus 1000 indexes
     * straight into this list.
     */
    List<RejectReason> rejectReasonList = new ArrayList<>();

    private RejectOrderPresenter mPresenter;
    private HugoUserManager mUserManager;

    /**
     * Read with a default of -1 when the intent carries no order_id; the label is set only for
     * positive ids.
     */
    Integer mOrderId;
    private String mOrderObjectId;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_order);
        ButterKnife.bind(this);
        // Must run before mPresenter and mUserManager are used, including the getRejectList call
        // at the end of onCreate and the event handlers.
        setUpMVP();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle("");
            }
        }

        Intent intent = getIntent();
        mOrderId = intent.getIntExtra("order_id", -1);
        mOrderObjectId = intent.getStringExtra("order_object_id");

        if (mOrderId > 0) {
            // An id of 512, for example, is shown as HO-512.
            if (mOrderIdTv != null)
                mOrderIdTv.setText("HO-" + mOrderId);
        }

        mPresenter.getRejectList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so the subscriber methods below run only
        // while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Revoke Order Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog whenever the screen leaves the foreground.
        hideLoading();
    }


    @Override
    protected void onStop() {
        // Unregistering first stops event delivery before the presenter cancels its model work.
        EventBus.getDefault().unregister(this);
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter tears down and unlinks the model before the view itself is detached.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Leaving by the up arrow stops PlayerManagerService before finishing.
            stopService(new Intent(getBaseContext(), PlayerManagerService.class));
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void gotoMain() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.order_enqueued_layout, R.id.reject_order})
    public void onViewClicked(View view) {
        // Both buttons stop PlayerManagerService first; order_enqueued_layout then just closes the
        // screen, while reject_order opens the confirmation dialog.
        stopService(new Intent(getBaseContext(), PlayerManagerService.class));
        switch (view.getId()) {
            case R.id.order_enqueued_layout:
                finish();
                break;
            case R.id.reject_order:
                rejectOrderAlertDialog();
                break;
        }

    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingOrdersEvent event) {
        // Starts PlayerManagerService again before recounting pending orders for the current
        // partner and location.
        startService(new Intent(this, PlayerManagerService.class));
        //Calcular el total de pedidos pendientes
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOrderCounter orderCounter) {
        // Shows the total carried by the event in the counter view.
        mTotalOrders.setText(String.valueOf(orderCounter.total));
    }

    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderCanceledEvent event) {
        //Recalcular el total de pedidos pendientes
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        // Besides recounting, a cancelled order opens a call request asking for order information,
        // using the ids from the event and the user's territory.
        mPresenter.callRequest(event.getObjectId(), event.getOrderId(), mUserManager.getTerritory(),
                HugoUserManager.CallRequestOptions.NEED_ORDER_INFORMATION);
    }

    private void setUpMVP() {
        // The activity serves both as the model's context and as the presenter's view; the model
        // gets this same HugoUserManager instance for call requests.
        mUserManager = new HugoUserManager(this);
        mPresenter = new RejectOrderPresenter();
        RejectOrderModel model = new RejectOrderModel();
        model.attachPresenter(this, mPresenter);
        model.setUserManager(mUserManager);
        mPresenter.attachView(this, model);
    }

    @Override
    public void initRejectList(List<RejectReason> rejectReasons) {
        // Reasons are appended, not replaced. Radio button ids start at 1000, so the third reason
        // (i = 2) gets id 1002.
        rejectReasonList.addAll(rejectReasons);
        for (int i = 0; i < rejectReasons.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(1000 + i);
            radioButton.setText(rejectReasons.get(i).getSubject());
            mRejectReasons.addView(radioButton);
        }
    }

    @Override
    public void callRequestSent(boolean send, String message) {
        // On success a fixed confirmation text is shown; on failure the message from the call
        // request is shown.
        Utils.showSimpleAlertDialog(this, send ? getString(R.string.call_request_contact_success) : message);
    }

    @Override
    public void showMessage(int message, int duration, boolean isError) {
        Utils.showSnackBar(this, activityReject, duration, message, isError);
    }

    @Override
    public void showError(ParseException e) {
        validateParseError(e);
    }

    @Override
    public void showOrderRejectMessage() {
        // The dialog has only an OK button and leaves the user on this screen.
        new AlertDialog.Builder(this)
                .setMessage(R.string.order_rejected_error_message_failed)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void rejectOrderAlertDialog() {
        // getCheckedRadioButtonId yields -1 when nothing is selected; in that case a toast is
        // shown instead of the dialog.
        final int reasonOption = mRejectReasons.getCheckedRadioButtonId();
        if (reasonOption != -1) {
            try {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.revoke_order_msg)
                        .setPositiveButton(getResources().getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Maps the button id back to its reason, so id 1002 gives index 2.
                                // The id is captured when the dialog opens, not when Yes is
                                // tapped.
                                String reason = rejectReasonList.get(reasonOption - 1000).getSubject();
                                // Without a connection nothing is sent, and an error snackbar is
                                // shown instead.
                                if (Utils.isInternetAvailable(RejectOrderActivity.this))
                                    mPresenter.verifyStatusOrder(mOrderObjectId,
                                            createOrderLog(), reason);
                                else
                                    showMessage(R.string.internet_error_message_connection_is_not_available,
                                            0, true);
                            }
                        }).setNegativeButton(getResources().getString(R.string.no), null).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else{
            Toast.makeText(this, R.string.select_option_required, Toast.LENGTH_LONG).show();
        }
    }

    ///Formato de la bitacora "Fecha &#& Fecha en segundos &#& Motivo &#& Rechazada por el comercio"
    private String createOrderLog(){
        Date date =  new Date();
        Locale locale = new Locale("es","ES");
        // The Spanish locale fixes the day and month names, and hh with a gives a 12-hour clock
        // with an AM/PM marker, whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE d 'de' MMMM yyyy hh:mm a", locale);
        RadioButton checkedRadioButton = findViewById(mRejectReasons.getCheckedRadioButtonId());
        String orderLog;
        orderLog  = sdf.format(date) + " &#& ";
        // Seconds are truncated, so a time of 90,500 ms since the epoch is written as 90.
        orderLog += TimeUnit.MILLISECONDS.toSeconds(date.getTime()) + " &#& ";
        // An empty reason field is written when no button is checked.
        orderLog += (checkedRadioButton!= null? checkedRadioButton.getText().toString(): "") + " &#& ";
        orderLog += "OR";//Rechazada por el comercio

        return orderLog;
    }

    @Override
    public void showLoading(int message) {
        Utils.showProgressDialog(this, message);
    }

    @Override
    public void hideLoading() {
        Utils.dismissProgressDialog();
    }

    @Override
    public void showStatusOrderMessage(int messageId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be cancelled, so the only way out is Close, which finishes with
            // RESULT_OK just as a successful rejection does through gotoMain.
            builder.setCancelable(false);
            builder.setMessage(messageId);
            builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
