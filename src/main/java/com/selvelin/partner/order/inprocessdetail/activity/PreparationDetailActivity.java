/*
 * Shows one order being prepared. The intent supplies a numeric order id and a Parse object id,
 * and the presenter loads the order. initOrderDetail fills the header, delivery, billing,
 * driver-time and cost views, then asks the presenter for the products, which come back through
 * initProductsDetail. setUpMVP wires the activity to a presenter and model and must run before any
 * presenter call. While started, the activity listens on the default EventBus for pending-order,
 * counter and cancellation events, and its buttons either finish the screen or send a call request
 * through the presenter.
 */
package com.selvelin.partner.order.inprocessdetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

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
import com.selvelin.partner.models.Order;
import com.selvelin.partner.models.OrderDetail;
import com.selvelin.partner.services.PlayerManagerService;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class PreparationDetailActivity extends BaseActivity implements IPreparationDetail.RequiredViewOps {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_process_detail)
    CoordinatorLayout activityProcessDetail;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.total_orders)
    TextView totalOrders;
    @BindView(R.id.textViewOrderCode)
    TextView textViewOrderCode;
    @BindView(R.id.imageViewDeliveryTypeIcon)
    ImageView imageViewDeliveryTypeIcon;
    @BindView(R.id.textViewDeliveryTypeLabel)
    TextView textViewDeliveryTypeLabel;
    @BindView(R.id.cardViewNit)
    CardView cardViewNit;
    @BindView(R.id.textViewNit)
    TextView textViewNit;
    @BindView(R.id.cardViewExpress)
    CardView cardViewExpress;
    @BindView(R.id.cardViewBill)
    CardView cardViewBill;
    @BindView(R.id.textViewBillName)
    TextView textViewBillName;
    @BindView(R.id.textViewBillNit)
    TextView textViewBillNit;
    @BindView(R.id.textViewBillAddress)
    TextView textViewBillAddress;
    @BindView(R.id.products)
    LinearLayout products;
    @BindView(R.id.textViewDriverTime)
    TextView textViewDriverTime;
    @BindView(R.id.textViewTotal)
    TextView textViewTotal;
    @BindView(R.id.textViewPaymentType)
    TextView textViewPaymentType;
    @BindView(R.id.textIGTF)
    TextView textIGTF;


    /**
     * Shared with the model in setUpMVP; supplies currency symbols, separators, territory, and
     * partner and location ids.
     */
    private HugoUserManager mUserManager;
    private PreparationDetailPresenter mPresenter;
    private HugoOrderManager mHugoOrderManager;

    /**
     * Read from the order_id extra; -1 when absent. Only a positive value triggers loading, and
     * the same value is shown as the order code.
     */
    private Integer mOrderId;
    /**
     * Object id used both for fetching and for call requests; null if the intent lacks the extra.
     */
    private String mOrderObjectId;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Holds the order last passed to initOrderDetail; null until the presenter delivers one.
     */
    Order mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_process_detail);

        // Views are bound before setUpMVP so that any callback reaching the view finds its fields
        // filled.
        ButterKnife.bind(this);
        setUpMVP();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Intent intent = getIntent();
        // Defaulting to -1 makes a missing extra fail the positive check below.
        mOrderId = intent.getIntExtra("order_id", -1);
        mOrderObjectId = intent.getStringExtra("order_object_id");

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowTitleEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);

                ab.setTitle(R.string.title_order_detail);
            }
        }


        // Gated on the numeric id but fetched by object id; for example, order_id 0 or a missing
        // extra skips loading and leaves the layout unfilled.
        if (mOrderId > 0) {
            mPresenter.getOrder(mOrderObjectId);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the event handlers run only while the activity
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Order Detail Screen");

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismisses any progress dialog so it does not outlive the paused screen.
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
        // Presenter cleanup runs while the view is still attached; detaching comes after it.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the bar carries no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow also stops the player service, which the back and enqueued-layout
            // buttons below do not do.
            stopService(new Intent(getBaseContext(), PlayerManagerService.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initOrderDetail(Order order) {
        // Stored first, because the later steps read mOrder rather than the parameter.
        mOrder = order;

        orderTimeTv.setText(String.format("%s min", order.getPartnerDeliveredTimeMax()));
        orderTimeTv.setVisibility(View.VISIBLE);

        // The code shown comes from the numeric intent id, not from the fetched order.
        if (textViewOrderCode != null)
            textViewOrderCode.setText(getString(R.string.order_id_value, mOrderId.toString()));

        // Only the exact value takeout gets the takeout style; any other non-null type gets the
        // delivery style, and null leaves the layout defaults.
        if (order.getDeliveryType() != null) {
            if (TextUtils.equals(order.getDeliveryType(), "takeout")) {
                imageViewDeliveryTypeIcon.setImageResource(R.drawable.ic_takeout_icon);
                textViewDeliveryTypeLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_shape_takeout));
                textViewDeliveryTypeLabel.setText(getResources().getString(R.string.order_op_takeout_tab));
            } else {
                imageViewDeliveryTypeIcon.setImageResource(R.drawable.ic_delivery_icon);
                textViewDeliveryTypeLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_shape_delivery));
                textViewDeliveryTypeLabel.setText(getResources().getString(R.string.order_op_delivery_tab));
            }
        }

        // The express card needs both a non-null country and the service hugoexpress; every other
        // case hides it.
        if (mOrder.getCountry() != null && TextUtils.equals(mOrder.getService(), "hugoexpress")) {
            cardViewExpress.setVisibility(View.VISIBLE);
        } else {
            cardViewExpress.setVisibility(View.GONE);
        }

        // The NIT card appears only for GT orders; there, a null or empty NIT shows the
        // no_available_nit text instead.
        if (mOrder.getCountry() != null && TextUtils.equals(mOrder.getCountry(), "GT")) {
            cardViewNit.setVisibility(View.VISIBLE);

            if (mOrder.getClientNit() != null && !TextUtils.isEmpty(mOrder.getClientNit())) {
                textViewNit.setText(mOrder.getClientNit());
            } else {
                textViewNit.setText(getString(R.string.no_available_nit));
            }

        } else {
            cardViewNit.setVisibility(View.GONE);
        }

        // Bill fields are read as JSON. If any key is missing, getString throws and the whole card
        // is hidden, even when earlier lines were already set.
        if (mOrder.getBill() != null) {
            cardViewBill.setVisibility(View.VISIBLE);
            try {
                textViewBillName.setText(getString(R.string.bill_name_label, mOrder.getBill().getString("name")));
                textViewBillNit.setText(getString(R.string.bill_nit_label, mOrder.getBill().getString("nit")));
                textViewBillAddress.setText(getString(R.string.bill_address_label, mOrder.getBill().getString("address")));
            } catch (JSONException e) {
                e.printStackTrace();
                cardViewBill.setVisibility(View.GONE);
            }
        } else {
            cardViewBill.setVisibility(View.GONE);
        }

        if (textViewDriverTime != null) {

            // With no driver summary, the driver-time view keeps whatever visibility the layout
            // gives it.
            if (mOrder.getDriverSummary() != null) {

                HashMap driverSummary = (HashMap) mOrder.getDriverSummary();
                // level must be stored as an Integer, because this cast unboxes it.
                int level = (int) driverSummary.get("level");

                // Estimated driver time is the sum of the leg times (in seconds) for the summary level
                switch (level) {
                    // Level 3 sums three legs; for example, 300 + 420 + 180 seconds gives 900,
                    // shown as 15 minutes. Each leg map must be present and its time must be a
                    // Double, or the casts throw.
                    case 3:
                        HashMap leg1Data = (HashMap) driverSummary.get("time_from_driver_to_restaurant");
                        HashMap leg2Data = (HashMap) driverSummary.get("time_from_restaurant_to_client");
                        HashMap leg3Data = (HashMap) driverSummary.get("time_from_client_to_new_restaurant");
                        double totalInSeconds = (double) leg1Data.get("time") +
                                                (double) leg2Data.get("time") +
                                                (double) leg3Data.get("time");
                        // The cast truncates, so 959 seconds shows as 15 minutes, not 16.
                        int totalInMinutes = (int) (totalInSeconds / 60);
                        textViewDriverTime.setVisibility(View.VISIBLE);
                        textViewDriverTime.setText(getResources().getString(R.string.driver_time_label, String.valueOf(totalInMinutes)));
                        break;

                    // Level 2 skips the restaurant leg: 600 + 150 seconds gives 750, and
                    // truncating 12.5 shows 12 minutes.
                    case 2:
                        HashMap deliveryLegData = (HashMap) driverSummary.get("time_from_driver_to_client");
                        HashMap newRestaurantLegData = (HashMap) driverSummary.get("time_from_client_to_new_restaurant");
                        double deliveryLegTotalSeconds = (double) deliveryLegData.get("time") +
                                                (double) newRestaurantLegData.get("time");
                        int deliveryTotalTime = (int) (deliveryLegTotalSeconds / 60);
                        textViewDriverTime.setVisibility(View.VISIBLE);
                        textViewDriverTime.setText(getResources().getString(R.string.driver_time_label, String.valueOf(deliveryTotalTime)));
                        break;
                    // Level 1 uses the single leg to the restaurant when it exists and hides the
                    // view otherwise.
                    case 1:
                        if (driverSummary.get("time_from_driver_to_restaurant") != null) {
                            HashMap leg0Data = (HashMap) driverSummary.get("time_from_driver_to_restaurant");
                            double totalOneLegTimeSeconds = (double) leg0Data.get("time");
                            int totalOneLegTimeMin = (int) (totalOneLegTimeSeconds / 60);
                            textViewDriverTime.setVisibility(View.VISIBLE);
                            textViewDriverTime.setText(getResources().getString(R.string.driver_time_label, String.valueOf(totalOneLegTimeMin)));
                        } else {
                            textViewDriverTime.setVisibility(View.INVISIBLE);
                        }


                        break;
                    // Any other level hides the view but keeps its space, since it uses INVISIBLE.
                    default:
                        textViewDriverTime.setVisibility(View.INVISIBLE);
                        break;

                }




            }


        }
        // The subtotal is formatted with the user's decimal and thousands separators, then
        // cash_label combines it with the currency.
        String cash = Utils.formatCash(mOrder.getSubTotal(), mUserManager.getDecimalPointSymbol(), mUserManager.getThousandsSepSymbol());
        String totalCost = getResources().getString(R.string.cash_label, mUserManager.getCurrency(), cash);
        textViewTotal.setText(totalCost);

        // The IGTF line appears only for a positive amount; zero or a negative amount hides it.
        if (mOrder.getIGTF() > 0) {
            String cashIgtf = Utils.formatCash(mOrder.getIGTF(), mUserManager.getDecimalPointSymbol(), mUserManager.getThousandsSepSymbol());
            String IGTFCost = getResources().getString(R.string.igtf_cost, mUserManager.getCurrency(), cashIgtf);
            textIGTF.setText(IGTFCost);
            textIGTF.setVisibility(View.VISIBLE);
        } else {
            textIGTF.setVisibility(View.GONE);
        }

        textViewPaymentType.setText(mOrder.getPaymentType());

        // Products are requested only after the header is filled, and the result returns through
        // initProductsDetail.
        mPresenter.getProductsOrder(mOrder);

    }

    @Override
    public void initProductsDetail(Object orderDetails) {
        if (products != null) {
            // Old rows are cleared first so a repeated delivery does not stack duplicates; the
            // renderer returns the layout, which replaces the field.
            products.removeAllViews();
            products = OrderDetail.renderOrderDetail(PreparationDetailActivity.this, getSupportFragmentManager(), orderDetails, products);
        } else {
            // Without a products container, the failure is reported as a non-error message.
            showMessage(R.string.error_cannot_load_order_detail, 0, false);
        }
    }

    @Override
    public void callRequestSent(boolean ok, String message) {
        String text;
        if (ok) {
            // Success shows a fixed string; failure shows the text passed in unchanged.
            text = getString(R.string.call_request_contact_success);
        } else {
            text = message;
        }
        Utils.showSimpleAlertDialog(PreparationDetailActivity.this, text);
    }

    @Override
    public void showMessage(int messageResource, int duration, boolean isError) {
        Utils.showSnackBar(PreparationDetailActivity.this,
                activityProcessDetail,
                duration,
                messageResource,
                isError);    }

    @Override
    public void showError(ParseException error) {
        // Parse errors go to the base class handler rather than a snackbar.
        validateParseError(error);
    }

    @Override
    public void showLoading(int messageResource) {
        Utils.showProgressDialog(PreparationDetailActivity.this,messageResource);
    }

    @Override
    public void hideLoading() {
        Utils.dismissProgressDialog();
    }

    @OnClick({R.id.order_enqueued_layout, R.id.back_btn, R.id.call_request_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both of these views close the screen by falling through to the same finish.
            case R.id.order_enqueued_layout:
            case R.id.back_btn:
                finish();
                break;
            case R.id.call_request_btn:
                // Sends this screen's own ids and the user's territory with the order-help option.
                mPresenter.callRequest(mOrderObjectId, mOrderId, mUserManager.getTerritory(), HugoUserManager.CallRequestOptions.NEED_ORDER_HELP);
                break;
        }
    }

    /**
     * EventBus priority orders only subscribers of the same event type, so these values do not
     * order the three handlers against each other.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingOrdersEvent event) {
        // A pending-order event starts the player service and requests a new pending count for the
        // user's partner and location.
        startService(new Intent(this, PlayerManagerService.class));
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final UpdateOrderCounter event) {
        // Delivered on the main thread, so the counter view can be set directly.
        totalOrders.setText(String.valueOf(event.total));
    }

    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderCanceledEvent event) {
        // Cancellation refreshes the count and sends a call request with the canceled order's own
        // ids, which need not match the order on screen.
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        mPresenter.callRequest(event.getObjectId(), event.getOrderId(), mUserManager.getTerritory(), HugoUserManager.CallRequestOptions.NEED_ORDER_INFORMATION);
    }

    private void setUpMVP() {
        // Order matters: the managers and presenter exist before the model is linked to both, and
        // the presenter receives the model last. The getOrder call in onCreate relies on this
        // wiring.
        mUserManager = new HugoUserManager(this);
        mPresenter = new PreparationDetailPresenter();
        mHugoOrderManager = new HugoOrderManager(this);
        PreparationDetailModel model = new PreparationDetailModel();
        model.attachPresenter(this, mPresenter);
        model.setUserManager(mUserManager);
        model.setHugoOrderManager(mHugoOrderManager);
        mPresenter.attachView(this, model);

    }
}
