/*
 * onCreate wires the views, builds the view–presenter–model triple in setUpMVP, then asks the
 * presenter for the order named by the intent extras. The callbacks then run in a chain:
 * initOrderDetail fills the header and requests the products, initProductsDetail renders them, and
 * initDeliveredTimes turns the offered times into radio buttons. Accepting maps the checked button
 * back into mDeliveredTimes. EventBus handlers are live only between onStart and onStop.
 * Accepting, a status change with finishOnClose, and a successful rejection all leave through
 * gotoMain.
 */
package com.selvelin.partner.order.pendingdetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.BaseActivity;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.DeliveredTime;
import com.selvelin.partner.models.Order;
import com.selvelin.partner.models.OrderDetail;
import com.selvelin.partner.order.rejectorder.activity.RejectOrderActivity;
import com.selvelin.partner.services.PlayerManagerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a new (pending) order with its products, and lets the partner accept it with one of the
 * delivery times the server offers, mark it ready, reject it, or ask for help. It finishes with
 * RESULT_OK once the order has left the pending list.
 */
public class PendingDetailActivity extends BaseActivity implements IPendingDetail.RequiredViewOps, View.OnClickListener {

    /**
     * Request code for the reject screen; onActivityResult matches on it so only that screen's
     * RESULT_OK closes this one.
     */
    private static final int REJECT_REQUEST = 2;

    private TextView mTotalOrders;
    private TextView mOrderCode;
    private TextView mClientName;
    private ImageView mDeliveryTypeIcon;
    private TextView mDeliveryTypeLabel;
    private TextView mTotal;
    private TextView mPaymentType;
    private LinearLayout mProducts;
    private RadioGroup mDeliveredTimesGroup;

    private PendingDetailPresenter mPresenter;
    private HugoUserManager mUserManager;
    /**
     * Set by initDeliveredTimes; the accept handler indexes it by radio id minus 1000, so it must
     * match the buttons currently in the group.
     */
    private DeliveredTime[] mDeliveredTimes;
    /**
     * Boxed so initOrderDetail can call toString on it; getIntExtra gives -1 when the extra is
     * missing.
     */
    private Integer mOrderId;
    /**
     * Passed to every presenter call; it may be null if the extra is absent, since loading is
     * gated on mOrderId instead.
     */
    private String mOrderObjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_detail);
        mTotalOrders = findViewById(R.id.total_orders);
        mOrderCode = findViewById(R.id.textViewOrderCode);
        mClientName = findViewById(R.id.textViewClientName);
        mDeliveryTypeIcon = findViewById(R.id.imageViewDeliveryTypeIcon);
        mDeliveryTypeLabel = findViewById(R.id.textViewDeliveryTypeLabel);
        mTotal = findViewById(R.id.textViewTotal);
        mPaymentType = findViewById(R.id.textViewPaymentType);
        mProducts = findViewById(R.id.products);
        mDeliveredTimesGroup = findViewById(R.id.radioGroupDeliveredTimes);
        // One listener serves all five views; onClick dispatches on the view id.
        for (int id : new int[]{R.id.order_enqueued_layout, R.id.buttonAccept, R.id.buttonReady, R.id.buttonReject, R.id.call_request_btn}) {
            findViewById(id).setOnClickListener(this);
        }
        // Must run before the intent is read below, because getOrder needs mPresenter and
        // mUserManager.
        setUpMVP();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_order_detail);
        }

        // -1 when no order_id extra was passed, which skips the load below and leaves the fields
        // unfilled.
        mOrderId = getIntent().getIntExtra("order_id", -1);
        mOrderObjectId = getIntent().getStringExtra("order_object_id");
        // The numeric id only decides whether to load; the presenter is given the object id.
        if (mOrderId > 0) {
            mPresenter.getOrder(mOrderObjectId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the three event handlers run only while
        // the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog so it does not outlive the visible screen.
        hideLoading();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter hears of destruction before it drops its view reference.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful rejection leaves; a cancelled reject screen comes back here with the
        // order still shown.
        if (requestCode == REJECT_REQUEST && resultCode == RESULT_OK) {
            gotoMain();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation also stops the player service, unlike the enqueued-layout tap, which
            // only finishes. Neither sets a result, so the caller gets the default rather than
            // RESULT_OK.
            stopService(new Intent(getBaseContext(), PlayerManagerService.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_enqueued_layout:
                finish();
                break;
            case R.id.buttonAccept:
                // -1 means no time was chosen; otherwise the id is 1000 plus the index, e.g. id
                // 1002 selects mDeliveredTimes[2] and sends that time's server id.
                int checked = mDeliveredTimesGroup.getCheckedRadioButtonId();
                if (checked == -1) {
                    Toast.makeText(this, R.string.select_delivered_time_required, Toast.LENGTH_LONG).show();
                } else {
                    mPresenter.acceptOrder(mOrderObjectId, mDeliveredTimes[checked - 1000].getId());
                }
                break;
            case R.id.buttonReady:
                mPresenter.orderReady(mOrderObjectId);
                break;
            case R.id.buttonReject:
                gotoReject();
                break;
            case R.id.call_request_btn:
                // Asks for help with this order in the partner's territory; the outcome returns
                // through the model's requested callback.
                mPresenter.callRequest(mOrderObjectId, mOrderId, mUserManager.getTerritory(), HugoUserManager.CallRequestOptions.NEED_ORDER_HELP);
                break;
        }
    }

    //region MVP methods

    @Override
    public void initOrderDetail(Order order) {
        // The code shown is the intent extra, not a value read from order.
        mOrderCode.setText(getString(R.string.order_id_value, mOrderId.toString()));
        mClientName.setText(order.getClientName() != null ? order.getClientName() : getString(R.string.not_available));
        // Any delivery type other than exactly "takeout", including null, is shown as delivery.
        if (TextUtils.equals(order.getDeliveryType(), "takeout")) {
            mDeliveryTypeIcon.setImageResource(R.drawable.ic_takeout_icon);
            mDeliveryTypeLabel.setBackgroundResource(R.drawable.ic_shape_takeout);
            mDeliveryTypeLabel.setText(R.string.order_op_takeout_tab);
        } else {
            mDeliveryTypeIcon.setImageResource(R.drawable.ic_delivery_icon);
            mDeliveryTypeLabel.setBackgroundResource(R.drawable.ic_shape_delivery);
            mDeliveryTypeLabel.setText(R.string.order_op_delivery_tab);
        }
        // The sub-total is formatted with the user's decimal and thousands separators, then
        // combined with the currency through the cash_label format.
        String cash = Utils.formatCash(order.getSubTotal(), mUserManager.getDecimalPointSymbol(), mUserManager.getThousandsSepSymbol());
        mTotal.setText(getString(R.string.cash_label, mUserManager.getCurrency(), cash));
        mPaymentType.setText(order.getPaymentType());

        // Hands the loaded order on so its products are fetched only after the header is filled.
        mPresenter.getProductsOrder(order);
    }

    @Override
    public void initProductsDetail(Object jsonResponse) {
        // Cleared first so a repeated load replaces the product views rather than appending to
        // them.
        mProducts.removeAllViews();
        OrderDetail.renderOrderDetail(this, getSupportFragmentManager(), jsonResponse, mProducts);
    }

    /**
     * Each time becomes a radio button whose id is 1000 plus its index in the array.
     */
    @Override
    public void initDeliveredTimes(DeliveredTime[] delivered) {
        mDeliveredTimes = delivered;
        // Rebuilt from scratch with ids restarting at 1000, so the array and the buttons are
        // replaced together.
        mDeliveredTimesGroup.removeAllViews();
        for (int i = 0; i < delivered.length; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(1000 + i);
            radioButton.setText(delivered[i].getLabel());
            mDeliveredTimesGroup.addView(radioButton);
        }
    }

    @Override
    public void hideLoading() {
        Utils.dismissProgressDialog();
    }

    @Override
    public void showLoading(int messageId) {
        Utils.showProgressDialog(this, messageId);
    }

    @Override
    public void showMessage(int messageId, int duration, boolean error) {
        // Snackbar anchored on this screen's root layout.
        Utils.showSnackBar(this, findViewById(R.id.activity_pending_detail), duration, messageId, error);
    }

    @Override
    public void showError(ParseException e) {
        validateParseError(e);
    }

    @Override
    public void cannotLoadDeliveredTimes() {
        showMessage(R.string.error_cannot_load_delivered_times, 0, true);
    }

    /**
     * finishOnClose: the order is no longer pending, so closing the message leaves the screen.
     */
    @Override
    public void showStatusOrderMessage(int messageId, boolean finishOnClose) {
        // Not cancelable, so the only way out is Close; with finishOnClose false it just dismisses
        // and the order stays on screen.
        new AlertDialog.Builder(this)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.close, (dialog, which) -> {
                    if (finishOnClose) {
                        gotoMain();
                    }
                })
                .show();
    }

    @Override
    public void gotoReject() {
        Intent intent = new Intent(this, RejectOrderActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("order_object_id", mOrderObjectId);
        // The reject screen gets both ids; its RESULT_OK is handled in onActivityResult.
        startActivityForResult(intent, REJECT_REQUEST);
    }

    @Override
    public void gotoMain() {
        // Shared exit for acceptance, status changes and rejection.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showOrderAcceptMessage() {
        // OK goes straight to gotoMain, so an accepted order closes the screen once acknowledged.
        new AlertDialog.Builder(this)
                .setMessage(R.string.order_accepted_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> gotoMain())
                .show();
    }

    @Override
    public void showOrderReadyFailMessage() {
        Utils.showSimpleAlertDialog(this, getString(R.string.error_order_ready_failed));
    }

    @Override
    public void callRequestSent(boolean sent, String message) {
        // On failure the message passed back is shown as it is.
        Utils.showSimpleAlertDialog(this, sent ? getString(R.string.call_request_contact_success) : message);
    }

    //endregion

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingOrdersEvent event) {
        // A new pending order restarts the player service and asks for a fresh pending count.
        startService(new Intent(this, PlayerManagerService.class));
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOrderCounter event) {
        mTotalOrders.setText(String.valueOf(event.total));
    }

    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderCanceledEvent event) {
        // The cancelled order may be a different one from the order shown; the recount and the
        // information call request use the event's ids.
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        mPresenter.callRequest(event.getObjectId(), event.getOrderId(), mUserManager.getTerritory(),
                HugoUserManager.CallRequestOptions.NEED_ORDER_INFORMATION);
    }

    private void setUpMVP() {
        // One user manager is shared by the activity and the model. The model gets its presenter
        // and both managers before the presenter is attached, so it is complete before the
        // presenter first uses it.
        mUserManager = new HugoUserManager(this);
        mPresenter = new PendingDetailPresenter();
        PendingDetailModel model = new PendingDetailModel();
        model.attachPresenter(this, mPresenter);
        model.setUserManager(mUserManager);
        model.setHugoOrderManager(new HugoOrderManager(this));
        mPresenter.attachView(this, model);
    }
}
