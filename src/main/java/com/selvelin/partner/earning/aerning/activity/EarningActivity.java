/*
 * Shows the partner's earnings in a list that a segmented filter switches between today, weekly
 * and pending views. Loading goes through a presenter and model created in setUpMVP. The activity
 * asks EarningPresenter for data and receives results back through the IEarning.RequiredViewOps
 * methods, mainly initEarningVariant, showProgressBar and showError. Tapping an earning opens its
 * order detail, and tapping a week opens EarningsByWeekActivity for that week. The activity
 * listens on the default EventBus between onStart and onStop, and stops and detaches the presenter
 * in onStop and onDestroy.
 */
package com.selvelin.partner.earning.aerning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.BaseActivity;
import com.selvelin.partner.adapters.EarningVariantAdapter;
import com.selvelin.partner.archive.archiveorderdetail.activity.ArchiveOrderDetailActivity;
import com.selvelin.partner.common.RecyclerViewEmptySupport;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.earning.EarningsByWeekActivity;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.interfaces.IRowVariant;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Earning;
import com.selvelin.partner.services.PlayerManagerService;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EarningActivity extends BaseActivity implements IEarning.RequiredViewOps{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.total_orders)
    TextView mTotalOrders;
    @BindView(R.id.no_result)
    LinearLayout mResultsLayout;
    @BindView(R.id.earning_filter)
    SegmentedGroup earning_filter;
    @BindView(R.id.order_enqueued_layout)
    RelativeLayout mOrderCountLayout;
    @BindView(R.id.recycle_view)
    RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.pb)
    ContentLoadingProgressBar pb;
    private EarningPresenter mPresenter;
    private HugoUserManager mUserManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the adapter from the latest initEarningVariant call so a filter change can clear it
     * before new data arrives. It is null until the first result.
     */
    private EarningVariantAdapter earningVariantAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_earning);

        ButterKnife.bind(this);

        // Must run before mPresenter is used below, since it creates the presenter and model.
        setUpMVP();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setTitle(R.string.ganancias);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setEmptyView(mResultsLayout);
            // The first load uses the same request as the today filter, and runs only when the
            // list view is bound.
            mPresenter.getCurrentEarning();
        }

        if (earning_filter != null) {
            earning_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The old adapter is cleared and the empty view hidden before the new request,
                    // so stale rows do not stay visible while it loads.
                    if (earningVariantAdapter != null) earningVariantAdapter.clear();
                    if (mResultsLayout != null) mResultsLayout.setVisibility(View.GONE);
                    // A checked id other than these three makes no request.
                    switch (checkedId) {
                        case R.id.today:
                            mPresenter.getCurrentEarning();
                            break;
                        case R.id.weekly:
                            mPresenter.getWeeklyEarning();
                            break;
                        case R.id.pending:
                            mPresenter.getPendingEarning();
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Earnings Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The presenter is stopped before EventBus registration ends and before super.onStop.
        mPresenter.onStop();

        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter's onDestroy runs before detachView, and both run before super.onDestroy.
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
        int id = item.getItemId();
        if (id == android.R.id.home) {
            stopService(new Intent(getBaseContext(), PlayerManagerService.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initEarningVariant(final List<IRowVariant> rowVariants) {
        earningVariantAdapter = new EarningVariantAdapter(rowVariants, EarningActivity.this);

        if (rowVariants.size() > 0) {
            recyclerView.setAdapter(earningVariantAdapter);
            earningVariantAdapter.ViewOrderCallbackListener(new ICallback<Earning>() {
                @Override
                public void success(Earning earning) {
                    Intent viewOrder = new Intent(EarningActivity.this, ArchiveOrderDetailActivity.class);
                    viewOrder.putExtra("order_id", earning.getOrderIdHugo());
                    viewOrder.putExtra("order_object_id", earning.getOrderId());
                    startActivity(viewOrder);
                }

                @Override
                public void error(String message) {

                }
            });
            // Weekly rows report a week value. It becomes the "week" extra that
            // EarningsByWeekActivity reads for its title and query.
            earningVariantAdapter.ViewWeeklyCallbackListener(new ICallback<String>() {
                @Override
                public void success(String weekValue) {
                    Intent viewWeek = new Intent(EarningActivity.this, EarningsByWeekActivity.class);
                    viewWeek.putExtra("week", weekValue);
                    startActivity(viewWeek);
                }

                @Override
                public void error(String message) {

                }
            });
        } else {
            recyclerView.setAdapter(null);
        }

        pb.setVisibility(View.GONE);
    }

    @Override
    public void callRequestSent(boolean success, String message) {
        // On success a fixed confirmation string is shown; otherwise the supplied message is
        // shown.
        Utils.showSimpleAlertDialog(this, success ? getString(R.string.call_request_contact_success) : message);
    }

    @Override
    public void showProgressBar() {
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(ParseException error) {
        // Empties the list and hides the bar, then passes the error to validateParseError from
        // BaseActivity.
        recyclerView.setAdapter(null);
        pb.setVisibility(View.GONE);
        validateParseError(error);
    }

    /**
     * The generated binding wires this to clicks on the order-count layout; it closes the screen.
     */
    @OnClick(R.id.order_enqueued_layout)
    public void onViewClicked() {
        finish();
    }

    /**
     * EventBus priorities only order subscribers of the same event type on the same thread mode,
     * so these three values do not order these handlers against each other.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingOrdersEvent pendingOrdersEvent) {
        startService(new Intent(this, PlayerManagerService.class));
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOrderCounter updateOrderCounter) {
        mTotalOrders.setText(String.valueOf(updateOrderCounter.total));
    }

    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderCanceledEvent orderCanceledEvent) {
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        mPresenter.callRequest(
                orderCanceledEvent.getObjectId(),
                orderCanceledEvent.getOrderId(),
                mUserManager.getTerritory(),
                HugoUserManager.CallRequestOptions.NEED_ORDER_INFORMATION
        );
    }

    /**
     * The model is attached to both this view and the presenter and given the same user manager
     * the activity uses. Only then is the presenter attached to the view and model.
     */
    private void setUpMVP() {
        mUserManager = new HugoUserManager(this);
        mPresenter = new EarningPresenter();
        EarningModel model = new EarningModel();
        model.attachPresenter(this, mPresenter);
        model.setUserManager(mUserManager);
        mPresenter.attachView(this, model);
    }
}
