/*
 * Lists archived orders between two timestamps passed in the launching Intent. onCreate binds the
 * views and wires the activity, presenter and model together. It then sets up the toolbar and asks
 * the presenter for the history only when both dates are positive; the result comes back through
 * initOrdersHistory or showError. While started, the activity is registered on the default
 * EventBus and handles pending-order, counter and cancellation events on the main thread. Tapping
 * a row opens the order detail screen with that row's ids.
 */
package com.selvelin.partner.archive.archiveordersbyweek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.BaseActivity;
import com.selvelin.partner.adapters.ArchiveOrdersAdapter;
import com.selvelin.partner.archive.archiveorderdetail.activity.ArchiveOrderDetailActivity;
import com.selvelin.partner.common.DividerItemDecoration;
import com.selvelin.partner.common.RecyclerViewEmptySupport;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.OrderHistory;
import com.selvelin.partner.services.PlayerManagerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArchiveOrdersByWeekActivity
        extends BaseActivity
        implements IArchiveOrdersByWeek.RequiredViewOps {
    /**
     * Created in setUpMVP and shared with the model; the event handlers read the partner id,
     * location id and territory from it.
     */
    private HugoUserManager mUserManager;
    private ArchiveOrdersByWeekPresenter mPresenter;
    /**
     * Bounds of the requested range, read from the "start_date" and "end_date" extras. A missing
     * extra gives -1, which makes onCreate skip loading.
     */
    private long
            mStartDate,
            mEndDate;
    @BindView(R.id.total_orders)
    TextView mTotalOrders;
    @BindView(R.id.order_enqueued_layout)
    RelativeLayout mOrderCountLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycle_view)
    RecyclerViewEmptySupport
            mRecyclerView;
    @BindView(R.id.pb)
    ContentLoadingProgressBar
            mPb;
    @BindView(R.id.heading)
    TextView
            mHeading;
    private FirebaseAnalytics
            mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_orders_by_week);
        ButterKnife.bind(this);
        // Must run before the presenter is used further down in onCreate, because mPresenter is
        // created here.
        setUpMVP();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowTitleEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(R.string.archives);
                // Looks the count layout up again inside the toolbar and replaces the bound field;
                // tapping it closes the screen.
                mOrderCountLayout = toolbar.findViewById(R.id.order_enqueued_layout);
                if (mOrderCountLayout != null) {
                    mOrderCountLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            }
        }


        Intent intent = getIntent();
        mStartDate = intent.getLongExtra("start_date", -1);
        mEndDate = intent.getLongExtra("end_date", -1);
        // The heading is built from the preformatted "start_date_s" and "end_date_s" extras, not
        // from the numeric bounds.
        if (mHeading != null) {
            final String title =
                    "Registro de órdenes:" + '\n' +
                            "Desde: " + intent.getStringExtra("start_date_s") + " " + '\n' +
                            "Hasta: " + intent.getStringExtra("end_date_s");

            mHeading.setText(title);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reassigns the list from the same id that ButterKnife already bound.
        mRecyclerView =  findViewById(R.id.recycle_view);

        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.addItemDecoration(
                    new DividerItemDecoration(this));
            // Registers the no_result view with the list's setEmptyView.
            mRecyclerView.setEmptyView(findViewById(R.id.no_result));
        }
        // Both bounds must be positive. For example, if "start_date" is missing, mStartDate is -1,
        // so the progress bar is hidden, the adapter is cleared and a long toast is shown instead
        // of a request.
        if (mStartDate > 0 && mEndDate > 0) {
            mPb.setVisibility(View.VISIBLE);
            mPresenter.getOrdersHistory(mStartDate, mEndDate);
        } else {
            mPb.setVisibility(View.GONE);
            mRecyclerView.setAdapter(null);
            Toast.makeText(this, R.string.cannot_load_archive_group_orders, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop, so events are delivered only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Archive Order Screen");
        mFirebaseAnalytics.logEvent("screen_view", bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Unregisters first so that no event handler runs after the presenter has been told to
        // stop.
        EventBus.getDefault().unregister(this);
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // presenter.onDestroy unlinks the model from the presenter, so a late cloud result only
        // logs; the view is detached after that.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation stops PlayerManagerService before closing the screen.
                stopService(new Intent(this.getBaseContext(), PlayerManagerService.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initOrdersHistory(OrderHistory[] orders) {
        mPb.setVisibility(View.GONE);
        final ArchiveOrdersAdapter adapter = new ArchiveOrdersAdapter(orders);
        // An empty result leaves the list with no adapter instead of the empty adapter built
        // above.
        if (orders.length > 0) {
            mRecyclerView.setAdapter(adapter);
            // A row tap opens the detail screen with the row's order id and object id as extras;
            // the error callback does nothing.
            adapter.ViewOrderCallbackListener(new ICallback<OrderHistory>() {
                @Override
                public void success(OrderHistory response) {
                    Intent intent = new Intent(
                            ArchiveOrdersByWeekActivity.this,
                            ArchiveOrderDetailActivity.class);
                    intent.putExtra("order_id", response.getOrder_id());
                    intent.putExtra("order_object_id", response.get_id());
                    startActivity(intent);
                }

                @Override
                public void error(String message) {

                }
            });
        } else {
            mRecyclerView.setAdapter(null);
        }
    }

    @Override
    public void callRequestSent(final boolean success, final String message) {
        // On success a fixed string resource is shown; on failure, the message passed in by the
        // model is shown.
        Utils.showSimpleAlertDialog(
                this,
                success ? getString(R.string.call_request_contact_success) : message
        );
    }

    @Override
    public void showError(ParseException e) {
        // Hides the progress bar and clears the list before validateParseError handles the
        // exception.
        mPb.setVisibility(View.GONE);
        mRecyclerView.setAdapter(null);
        validateParseError(e);
    }

    /**
     * Each handler takes a different event type, so the priorities only order this activity
     * against other subscribers of the same event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingOrdersEvent event) {
        Intent intent = new Intent(this, PlayerManagerService.class);
        // Starts PlayerManagerService and asks for a fresh pending-order count for this partner
        // and location.
        this.startService(intent);
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final UpdateOrderCounter event) {
        // Shows the count carried by the event in the toolbar counter.
        mTotalOrders.setText(String.valueOf(event.total));
    }

    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final OrderCanceledEvent event) {
        // On a cancellation, recounts pending orders and opens a call request that needs the order
        // information; the outcome arrives in callRequestSent.
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        mPresenter.callRequest(
                event.getObjectId(),
                event.getOrderId(),
                mUserManager.getTerritory(),
                HugoUserManager.CallRequestOptions.NEED_ORDER_INFORMATION
        );
    }

    private void setUpMVP() {
        // The model gets this activity as its context, the presenter and the user manager, and
        // then the presenter gets this view and the model, so both sides are linked before any
        // request is made.
        mUserManager = new HugoUserManager(this);
        mPresenter = new ArchiveOrdersByWeekPresenter();
        final ArchiveOrdersByWeekModel model = new ArchiveOrdersByWeekModel();
        model.attachPresenter(this, mPresenter);
        model.setUserManager(mUserManager);
        mPresenter.attachView(this, model);
    }
}
