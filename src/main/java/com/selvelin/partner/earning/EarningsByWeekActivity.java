/*
 * Shows the earnings for one week as a list that starts with a summary row. The week comes from
 * the "week" intent extra. onCreate binds the views, creates the user manager and titles the
 * toolbar with the week. Then, if the list view is bound, it calls loadEarnings, which queries the
 * Parse cloud function "getpartnerearning" in the background. The callback sums the partner totals
 * into a WeekRow placed before the earning rows and passes the list to setAdapter, which opens an
 * order's detail when its row is tapped. Between onStart and onStop the activity is registered on
 * the default EventBus, so order-counter and pending-order events reach it on the main thread.
 */
package com.selvelin.partner.earning;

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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.BaseActivity;
import com.selvelin.partner.adapters.EarningVariantAdapter;
import com.selvelin.partner.archive.archiveorderdetail.activity.ArchiveOrderDetailActivity;
import com.selvelin.partner.common.RecyclerViewEmptySupport;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.interfaces.IRowVariant;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Earning;
import com.selvelin.partner.models.WeekRow;
import com.selvelin.partner.services.PlayerManagerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EarningsByWeekActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.total_orders)
    TextView mTotalOrders;
    @BindView(R.id.no_result)
    LinearLayout emptyView;
    @BindView(R.id.order_enqueued_layout)
    RelativeLayout mOrderCountLayout;
    @BindView(R.id.recycle_view)
    RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.pb)
    ContentLoadingProgressBar pb;
    /**
     * Week label taken from the launching intent; it is used as the toolbar title and sent as the
     * week_group query parameter.
     */
    private String week;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Created in setUpMVP before loadEarnings runs; it supplies the partner and location ids for
     * the earnings query and for pending-order counts.
     */
    private HugoUserManager mUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_earnings_by_week);

        ButterKnife.bind(this);

        // Must run before loadEarnings, which reads mUserManager to build its parameters.
        setUpMVP();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // getStringExtra returns null when the extra is absent, so both the title and the
        // week_group parameter would then be null.
        week = this.getIntent().getStringExtra("week");

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setTitle(week);

                // The close-on-tap listener is attached only when both the toolbar and its action
                // bar exist.
                if (mOrderCountLayout != null) {
                    mOrderCountLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setEmptyView(emptyView);
            // Earnings are requested only when the list view is bound, because the callback's
            // results are shown through recyclerView.
            loadEarnings();
        }
    }

    private void setUpMVP() {
        mUserManager = new HugoUserManager(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so events are delivered only while the screen is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Earnings By Week Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the bar shows only the up button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up button stops PlayerManagerService before closing the screen. System back does
            // not reach this branch.
            stopService(new Intent(getBaseContext(), PlayerManagerService.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress bar, then requests this partner's and location's earnings for the week in
     * the background. The callback either builds the row list or clears the list and reports the
     * Parse error.
     */
    private void loadEarnings() {
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("partner_id", mUserManager.getPartnerId());
        param.put("location_id", mUserManager.getLocationId());
        param.put("type", "byweek");
        param.put("week_group", week);
        param.put("lang", AppApplication.language);
        ParseCloud.callFunctionInBackground("getpartnerearning", param, new FunctionCallback<List<Earning>>() {
            @Override
            public void done(List<Earning> response, ParseException e) {
                try {
                    if (e == null) {
                        List<IRowVariant> rowVariants = new ArrayList<>();
                        // An empty response adds no summary row, so setAdapter receives an empty
                        // list and sets a null adapter.
                        if (response.size() > 0) {
                            Double totalEarning = 0d;
                            for (Earning earning : response) {
                                // For example, three earnings with partner totals 10.5, 20 and 4.5
                                // give WeekRow(3, 35.0), followed by those three earning rows.
                                totalEarning += earning.getTotalPartner();
                            }
                            WeekRow weekRow = new WeekRow(response.size(), totalEarning);
                            rowVariants.add(weekRow);
                            rowVariants.addAll(response);
                        }
                        setAdapter(rowVariants);
                    } else {
                        // On error the list is emptied and the bar hidden before the error is
                        // passed to validateParseError from BaseActivity.
                        recyclerView.setAdapter(null);
                        pb.setVisibility(View.GONE);
                        validateParseError(e);
                    }
                } catch (Exception error) {
                    // Exceptions raised while building the rows are printed and not rethrown, so
                    // they never leave the callback.
                    error.printStackTrace();
                }
            }
        });
    }

    private void setAdapter(final List<IRowVariant> rowVariants) {
        // The adapter is built on every call but installed only when there are rows. Both paths
        // end by hiding the progress bar.
        EarningVariantAdapter orderAdapter = new EarningVariantAdapter(rowVariants, EarningsByWeekActivity.this);

        if (rowVariants.size() > 0) {
            recyclerView.setAdapter(orderAdapter);
            // Tapping an earning opens ArchiveOrderDetailActivity with both the order's display id
            // and its object id.
            orderAdapter.ViewOrderCallbackListener(new ICallback<Earning>() {
                @Override
                public void success(Earning earning) {
                    Intent viewOrder = new Intent(EarningsByWeekActivity.this, ArchiveOrderDetailActivity.class);
                    viewOrder.putExtra("order_id", earning.getOrderIdHugo());
                    viewOrder.putExtra("order_object_id", earning.getOrderId());
                    startActivity(viewOrder);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOrderCounter updateOrderCounter) {
        // Runs on the main thread and shows the posted total in the order-count view.
        mTotalOrders.setText(String.valueOf(updateOrderCounter.total));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingOrdersEvent pendingOrdersEvent) {
        // Starts PlayerManagerService and asks HugoOrderManager to recount pending orders for this
        // partner and location.
        startService(new Intent(this, PlayerManagerService.class));
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }
}
