/*
 * Shows one archived order. On creation it reads the order number and object id from the launching
 * intent and asks the presenter to load the order. When the order arrives it fills in header
 * fields, money totals and a status timeline, then requests the product list. The presenter and
 * model are wired together in setUpMVP before anything else runs, and results come back through
 * the RequiredViewOps methods. While started, the screen also listens on the default EventBus for
 * pending-order, counter and cancellation events, which update the pending counter and open a call
 * request for cancelled orders.
 */
package com.selvelin.partner.archive.archiveorderdetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.BaseActivity;
import com.selvelin.partner.adapters.TimeLineAdapter;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;
import com.selvelin.partner.models.OrderDetail;
import com.selvelin.partner.models.TimeLineModel;
import com.selvelin.partner.services.PlayerManagerService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArchiveOrderDetailActivity extends BaseActivity implements IArchiveOrderDetail.RequiredViewOps {
    private FirebaseAnalytics mFirebaseAnalytics;
    @BindView(R.id.total_orders)
    TextView mTotalOrders;
    @BindView(R.id.order_id)
    TextView orderIdTv;
    @BindView(R.id.order_date)
    TextView orderDateTv;
    @BindView(R.id.client_name)
    TextView mClientNameTv;
    @BindView(R.id.products)
    LinearLayout mProductsContainer;
    @BindView(R.id.comments)
    TextView mComments;
    @BindView(R.id.total)
    TextView mSubTotalTv;
    @BindView(R.id.hugo_commission)
    TextView mHugoCommissionTv;
    @BindView(R.id.total_with_commission)
    TextView mSubTotalMinusHugoComissionTv;
    @BindView(R.id.comments_layout)
    CardView mCommentsLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.order_enqueued_layout)
    RelativeLayout orderCountLayout;
    @BindView(R.id.activity_archive_detail)
    CoordinatorLayout activityArchiveDetail;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Rows of the status timeline; initOrderInformation appends one row per order status and hands
     * the list to a new TimeLineAdapter.
     */
    private List<TimeLineModel> mDataList = new ArrayList<>();
    TimeLineAdapter mTimeLineAdapter;

    private ArchiveOrderDetailPresenter mPresenter;
    private HugoUserManager mUserManager;
    private HugoOrderManager mHugoOrderManager;

    /**
     * Order number from the intent, or -1 when the extra is absent; only positive values trigger
     * loading and are shown as an order label.
     */
    private Integer orderId;
    /**
     * Backend object id of the order; the presenter fetches by this id, not by orderId.
     */
    String orderObjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_order_detail);
        ButterKnife.bind(this);
        // Must run before the intent is handled, since the load below calls into mPresenter.
        setUpMVP();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Intent i = getIntent();
        orderId = i.getIntExtra("order_id", -1);
        orderObjectId = i.getStringExtra("order_object_id");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.title_order_detail);
            }
        }
        // With no order_id extra the default -1 fails this check, so nothing is fetched.
        if (orderId > 0) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setHasFixedSize(true);
            mPresenter.getOrder(orderObjectId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the event handlers below fire only while
        // the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle params = new Bundle();
        params.putString("screen_name", "Archive Order Detail Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog still open so it does not outlive the visible screen.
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
        // The presenter gets its destroy callback before the view is detached from it.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation also stops the player service before closing the screen.
                stopService(new Intent(getBaseContext(), PlayerManagerService.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initOrderInformation(Order order) {
        // hh is the 12-hour clock, so the a marker tells morning from afternoon; both formats
        // follow the device locale.
        final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
        final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        if (orderIdTv != null) {
            if (orderId > 0) {
                // For orderId 42 this reads Orden HO-42.
                orderIdTv.setText("Orden HO-" + orderId);
            } else {
                orderIdTv.setText(getString(R.string.not_available));
            }
        }
        if (orderDateTv != null) {
            if (order.getCreatedAt() != null) {
                orderDateTv.setText(dateTimeFormat.format(order.getCreatedAt()));
            } else {
                orderDateTv.setText(getString(R.string.not_available));
            }
        }
        if (mClientNameTv != null) {
            if (order.getClientName() != null) {
                mClientNameTv.setText(order.getClientName());
            } else {
                mClientNameTv.setText(getString(R.string.not_available));
            }
        }

        // Both money rows depend on the subtotal; without it, both show the not-available text.
        if (order.getSubTotal() != null) {
            if (mSubTotalTv != null) {
                String formattedSubTotal =  Utils.formatCash(order.getSubTotal(), mUserManager.getDecimalPointSymbol(), mUserManager.getThousandsSepSymbol());
                mSubTotalTv.setText(getResources().getString(R.string.cash_label, mUserManager.getCurrency(), formattedSubTotal));
            }
            if (mSubTotalMinusHugoComissionTv != null) {
                // The net amount comes from Utils, which takes the subtotal and the commission
                // percentage. It is then formatted with the user's decimal and thousands symbols.
                String subTotalMinusHugoCommission = Utils.formatCash(
                        Utils.getSubTotalMinusHugoComission(order.getSubTotal(), order.getComissionPercentage()),
                        mUserManager.getDecimalPointSymbol(),
                        mUserManager.getThousandsSepSymbol());
                mSubTotalMinusHugoComissionTv.setText(getResources().getString(R.string.cash_label, mUserManager.getCurrency(), subTotalMinusHugoCommission));
            }
        } else {
            if (mSubTotalTv != null) mSubTotalTv.setText(getString(R.string.not_available));
            if (mSubTotalMinusHugoComissionTv != null) mSubTotalMinusHugoComissionTv.setText(getString(R.string.not_available));
        }

        if (mHugoCommissionTv != null) {
            if (order.getHugoCommission() != null) {
                // The fraction is scaled and truncated, so 0.15 shows as 15 and 0.125 as 12; a
                // literal % is appended after the label.
                int percentage = (int) (order.getComissionPercentage() * 100);
                String formattedHugoComission = Utils.formatCash(order.getHugoCommission(), mUserManager.getDecimalPointSymbol(), mUserManager.getThousandsSepSymbol());
                String hugoCommissionStr = getResources().getString(R.string.percentage_commission_label, mUserManager.getCurrency(), formattedHugoComission, String.valueOf(percentage)) + "%";
                mHugoCommissionTv.setText(hugoCommissionStr);
            } else {
                mHugoCommissionTv.setText(getString(R.string.not_available));
            }
        }

        // Timestamps are collected in the same order as the status list, so index i pairs a status
        // with its time. The loop runs over the status list, so that list must not hold more than
        // these five entries.
        List<String> statusList = HugoOrderManager.getOrderStatusList();
        List<Long> timestampList = new ArrayList<>();
        timestampList.add(order.getOrderInsertedTime());
        timestampList.add(order.getPartnerAcceptedTime());
        timestampList.add(order.getPartnerDeliveredTime());
        timestampList.add(order.getDriverDeliveringTime());
        timestampList.add(order.getDriverDeliveredTime());

        int len = statusList.size();

        for (int i = 0; i < len; i++) {
            // Times are Unix seconds. A value of 0 or less means the step has not happened, which
            // leaves the time blank and marks the row incomplete.
            long unixtime = timestampList.get(i);
            String time = "";
            if (unixtime > 0) {
                // Scaled by 1000 because Date takes milliseconds.
                time = timeFormat.format(new Date(unixtime * 1000));
            }
            TimeLineModel timeLineModel = new TimeLineModel();
            timeLineModel.setEvent(statusList.get(i));
            timeLineModel.setTime(time);
            timeLineModel.setStatus(unixtime > 0);
            mDataList.add(timeLineModel);
        }
        mTimeLineAdapter = new TimeLineAdapter(mDataList, this);
        mRecyclerView.setAdapter(mTimeLineAdapter);
        if (mComments != null) {
            if (order.getFeedbackComments() != null) {
                // The comments card is made visible only when feedback exists; otherwise it keeps
                // the visibility set by the layout.
                mCommentsLayout.setVisibility(View.VISIBLE);
                mComments.setText(order.getFeedbackComments());
            }
        }
        // Products are requested only after the order arrives, since the lookup needs the order.
        mPresenter.getProducts(order);
    }

    @Override
    public void initProducts(Object products) {
        if (mProductsContainer != null) {
            mProductsContainer.removeAllViews();
            // The renderer fills the cleared container, and the field keeps the container it
            // returns.
            mProductsContainer = OrderDetail.renderOrderDetail(this, getSupportFragmentManager(), products, mProductsContainer);
        } else {
            // Reached only when the container binding is null.
            showToast(R.string.error_cannot_load_order_detail, 0, false);
        }
    }

    @Override
    public void callRequestSent(boolean success, String message) {
        // On success a fixed confirmation is shown; otherwise the request's message is shown as
        // given.
        Utils.showSimpleAlertDialog(this, success ? getString(R.string.call_request_contact_success) : message);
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
    public void showToast(int message, int duration, boolean isError) {
        Utils.showSnackBar(this, activityArchiveDetail, duration, message, isError);
    }

    @Override
    public void showError(ParseException e) {
        // Delegates to the base activity's handling of backend errors.
        validateParseError(e);
    }

    @OnClick({R.id.order_enqueued_layout, R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the pending-orders banner and the back button close this screen.
            case R.id.order_enqueued_layout:
                finish();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * MAIN mode runs these handlers on the UI thread, so they may update views directly. Priority
     * only orders them against other subscribers of the same event type.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingOrdersEvent pendingOrdersEvent) {
        // A new pending order starts the player service and requests a fresh pending count for
        // this partner and location.
        startService(new Intent(this, PlayerManagerService.class));
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOrderCounter updateOrderCounter) {
        mTotalOrders.setText(String.valueOf(updateOrderCounter.total));
    }

    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderCanceledEvent orderCanceledEvent) {
        // A cancellation refreshes the pending count and opens a call request asking for
        // information about the cancelled order.
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        mPresenter.callRequest(orderCanceledEvent.getObjectId(), orderCanceledEvent.getOrderId(), mUserManager.getTerritory(), HugoUserManager.CallRequestOptions.NEED_ORDER_INFORMATION);
    }

    private void setUpMVP() {
        // The activity and the model share the same user and order managers. The model is attached
        // to the presenter first, and then the presenter is attached to this view and the model.
        mUserManager = new HugoUserManager(this);
        mPresenter = new ArchiveOrderDetailPresenter();
        mHugoOrderManager = new HugoOrderManager(this);
        ArchiveOrderDetailModel model = new ArchiveOrderDetailModel();
        model.attachPresenter(this, mPresenter);
        model.setUserManager(mUserManager);
        model.setHugoOrderManager(mHugoOrderManager);
        mPresenter.attachView(this, model);
    }
}
