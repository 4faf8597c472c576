/*
 * Shows a partner's archived orders, either as a flat list of today's orders or as weekly groups,
 * and lets the user look up one order by its number. The activity is the view in a small MVP trio:
 * setUpMVP builds an ArchivePresenter and an ArchiveModel, and the search box, the segment control
 * and the end of onCreate ask the presenter for data. The presenter answers through
 * initOrdersHistory, initWeeklyOrders or showError. Tapping a row opens a detail screen, or a
 * per-week screen for a weekly group. While the screen is started it also listens on the default
 * EventBus for order events that update the pending-order counter or open a call request.
 */
package com.selvelin.partner.archive.archive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.BaseActivity;
import com.selvelin.partner.adapters.ArchiveOrdersAdapter;
import com.selvelin.partner.adapters.ArchiveOrdersGroupedAdapter;
import com.selvelin.partner.archive.archiveorderdetail.activity.ArchiveOrderDetailActivity;
import com.selvelin.partner.archive.archiveordersbyweek.activity.ArchiveOrdersByWeekActivity;
import com.selvelin.partner.common.RecyclerViewEmptySupport;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.OrderHistory;
import com.selvelin.partner.models.OrderHistoryWeekly;
import com.selvelin.partner.services.PlayerManagerService;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArchiveActivity extends BaseActivity implements IArchive.RequiredViewOps {
    /**
     * ArchiveActivity_ViewBinding writes these fields directly when ButterKnife.bind runs, so they
     * must stay non-private and are usable only after that call.
     */
    @BindView(R.id.activity_archive)
    CoordinatorLayout activityArchive;
    @BindView(R.id.total_orders)
    TextView mTotalOrders;
    @BindView(R.id.order_enqueued_layout)
    RelativeLayout mOrderCountLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_input)
    EditText mSearchInput;
    @BindView(R.id.search_btn)
    ImageButton searchBtn;
    @BindView(R.id.orders_rg)
    SegmentedGroup mOrdersRg;
    @BindView(R.id.recycle_view)
    RecyclerViewEmptySupport mRecyclerView;
    @BindView(R.id.no_result)
    LinearLayout mNotResultLayout;
    @BindView(R.id.pb)
    ContentLoadingProgressBar mPb;

    private FirebaseAnalytics mFirebaseAnalytics;

    private ArchiveOrdersAdapter mArchiveOrdersAdapter;
    private ArchiveOrdersGroupedAdapter mArchiveGroupedOrdersAdapter;

    /**
     * Created in setUpMVP and used by every listener set in onCreate, so it must exist before any
     * of those listeners can fire.
     */
    private ArchivePresenter mPresenter;
    private HugoUserManager mUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive);

        // Binding must come before any view field below is read. setUpMVP must come before the
        // listeners and the closing getCurrentHistory call, since they all use mPresenter.
        ButterKnife.bind(this);
        setUpMVP();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.archives);
                if (mOrderCountLayout != null) {
                    // This plain listener replaces the debounced one the binding already attached
                    // to the same view; both call onViewClicked.
                    mOrderCountLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewClicked();
                        }
                    });
                }
            }
        }

        // The spinner starts visible because the first load is requested at the end of onCreate;
        // initOrdersHistory, initWeeklyOrders or showError hide it again.
        if (mPb != null)
            mPb.setVisibility(View.VISIBLE);


        final LinearLayoutManager llm = new LinearLayoutManager(ArchiveActivity.this);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(llm);
            // The no_result layout is registered as the list's empty view; resetForNewOrders hides
            // it again before each new request.
            mRecyclerView.setEmptyView(findViewById(R.id.no_result));
        }

        if (mSearchInput != null) {
            mSearchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                    // The keyboard's Done or Search action, or a hardware Enter press, starts the
                    // same search as the button. Because || short-circuits, event is read only
                    // when actionId is neither Done nor Search.
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_SEARCH ||
                            (event.getAction() == KeyEvent.ACTION_DOWN &&
                                    (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        hideKeyboard();
                        getSearchValue();
                        // Returning true marks the action as handled; any other action returns
                        // false and is left to the default handling.
                        return true;
                    }
                    return false;
                }
            });
        }

        if (searchBtn != null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    getSearchValue();
                }
            });
        }

        if (mOrdersRg != null) {
            mOrdersRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A segment change reloads from scratch, with today's list or the weekly
                    // groups, then clears the search text so an old term is not shown against the
                    // new list.
                    switch (checkedId) {
                        case R.id.today_rd:
                            mPresenter.getCurrentHistory();
                            break;
                        case R.id.weekly_rd:
                            mPresenter.getWeeklyHistory();
                            break;
                    }
                    hideKeyboard();
                    mSearchInput.setText("");
                }
            });
        }

        // Loads today's orders once at creation; later loads come from segment changes or from
        // search.
        mPresenter.getCurrentHistory();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the @Subscribe handlers below run
        // only while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Archive Order Screen");
        // Logs a screen_view analytics event on every resume, so returning from a detail screen
        // counts again.
        mFirebaseAnalytics.logEvent("screen_view", bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onStop() {
        // The presenter and the bus are released before super.onStop, the reverse of the order in
        // onStart.
        mPresenter.onStop();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // presenter.onDestroy detaches the model from the presenter first, so requests still in
        // flight find no presenter and are only logged. Then the view itself is detached.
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

        // The up arrow stops PlayerManagerService before closing;
        // onMessageEvent(PendingOrdersEvent) is what starts that service.
        if (id == android.R.id.home) {
            Intent intent = new Intent(getBaseContext(), PlayerManagerService.class);
            stopService(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initOrdersHistory(OrderHistory[] historyArray) {
        // A new adapter is always built, so a later resetForNewOrders clears the current one. It
        // is attached only when there are rows; an empty array leaves the list with no adapter.
        mPb.setVisibility(View.GONE);
        mArchiveOrdersAdapter = new ArchiveOrdersAdapter(historyArray);
        if (historyArray.length > 0) {
            mRecyclerView.setAdapter(mArchiveOrdersAdapter);
            mArchiveOrdersAdapter.ViewOrderCallbackListener(new ICallback<OrderHistory>() {
                @Override
                public void success(OrderHistory history) {
                    // A row tap opens the detail screen with the order number and the record's
                    // object id as extras.
                    if (history != null) {
                        Intent intent = new Intent(ArchiveActivity.this, ArchiveOrderDetailActivity.class);
                        intent.putExtra("order_id", history.getOrder_id());
                        intent.putExtra("order_object_id", history.get_id());
                        startActivity(intent);
                    }
                }

                @Override
                public void error(String error) {

                }
            });
        } else
            mRecyclerView.setAdapter(null);
    }

    @Override
    public void initWeeklyOrders(OrderHistoryWeekly[] weeklyArray) {
        mPb.setVisibility(View.GONE);
        mArchiveGroupedOrdersAdapter = new ArchiveOrdersGroupedAdapter(weeklyArray);
        // Follows the same rule as initOrdersHistory: the grouped adapter is attached only for a
        // non-empty array.
        if (weeklyArray.length > 0) {
            mRecyclerView.setAdapter(mArchiveGroupedOrdersAdapter);
            mArchiveGroupedOrdersAdapter.ViewOrderCallbackListener(new ICallback<OrderHistoryWeekly>() {
                @Override
                public void success(OrderHistoryWeekly weekly) {
                    // A week tap passes both the raw start and end values and their display text
                    // to the by-week screen.
                    Intent intent = new Intent(ArchiveActivity.this, ArchiveOrdersByWeekActivity.class);
                    intent.putExtra("start_date", weekly.getStart_of_week());
                    intent.putExtra("end_date", weekly.getEnd_of_week());
                    intent.putExtra("start_date_s", weekly.getStart_of_week_txt());
                    intent.putExtra("end_date_s", weekly.getEnd_of_week_txt());

                    startActivity(intent);
                }

                @Override
                public void error(String error) {

                }
            });
        } else
            mRecyclerView.setAdapter(null);
    }

    /**
     * Called before every new load. Both adapters are cleared because either may be showing, the
     * no-result view is hidden, and the spinner stays up until a result or an error arrives.
     */
    @Override
    public void resetForNewOrders(){
        if(mArchiveOrdersAdapter != null)
            mArchiveOrdersAdapter.clear();

        if(mArchiveGroupedOrdersAdapter != null)
            mArchiveGroupedOrdersAdapter.clear();

        if(mNotResultLayout != null)
            mNotResultLayout.setVisibility(View.GONE);

        if(mPb != null)
            mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Any window token from this screen works here; the search input's is used because
            // that field is bound for the whole life of the activity.
            inputManager.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void callRequestSent(boolean status, String eMessage) {
        // On success a fixed string is shown; on failure the message from the call request is
        // shown as is.
        String message = status ? getString(R.string.call_request_contact_success) : eMessage;
        Utils.showSimpleAlertDialog(ArchiveActivity.this, message);
    }

    @Override
    public void showToast(int message, int duration, boolean isError) {
        Utils.showSnackBar(this,
                activityArchive,
                duration,
                message,
                isError);
    }

    @Override
    public void showError(ParseException e) {
        // Clearing the adapter drops the previous rows so they are not taken for the failed
        // request's result; the error itself goes to validateParseError.
        mPb.setVisibility(View.GONE);
        mRecyclerView.setAdapter(null);
        validateParseError(e);
    }

    @OnClick(R.id.order_enqueued_layout)
    public void onViewClicked() {
        // Tapping the pending-order counter only closes the archive screen.
        finish();
    }

    /**
     * EventBus priority orders this handler only against other subscribers of the same event type.
     * A pending-order event starts PlayerManagerService and asks for a fresh pending count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onMessageEvent(PendingOrdersEvent event) {
        startService(new Intent(ArchiveActivity.this, PlayerManagerService.class));
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    public void onMessageEvent(UpdateOrderCounter event) {
        // The count is shown as decimal text; for example, a total of 3 becomes "3".
        mTotalOrders.setText(String.valueOf(event.total));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 3)
    public void onMessageEvent(OrderCanceledEvent event) {
        // A cancelled order refreshes the pending count and opens a call request for that order
        // with NEED_ORDER_INFORMATION; the outcome comes back through callRequestSent.
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        mPresenter.callRequest(event.getObjectId(),
                event.getOrderId(),
                mUserManager.getTerritory(),
                HugoUserManager.CallRequestOptions.NEED_ORDER_INFORMATION);
    }

    private void setUpMVP() {
        // The model is given this activity as its Context, along with the presenter and the user
        // manager it reads partner and location ids from. Only then does the presenter get the
        // view and the model.
        mUserManager = new HugoUserManager(this);
        mPresenter = new ArchivePresenter();
        ArchiveModel model = new ArchiveModel();
        model.attachPresenter(this, mPresenter);
        model.setUserManager(mUserManager);
        mPresenter.attachView(this, model);
    }

    /**
     * Only text that is not blank starts a search. Old rows are cleared before the request, and the
     * trimmed text is sent with the checked segment's id.
     */
    private void getSearchValue() {
        if (mSearchInput != null) {
            String searchText = mSearchInput.getText().toString();
            if (!searchText.trim().isEmpty()) {
                resetForNewOrders();
                String text = searchText.trim();
                // Only the segment id is sent; ArchiveModel.search runs the same order-number
                // lookup for either segment and does nothing when none is checked.
                int checkedRgId = mOrdersRg.getCheckedRadioButtonId();
                mPresenter.searchHistory(checkedRgId, text);
            } else {
                // Blank text such as "   " sends no request; the spinner is hidden and a hint is
                // shown instead.
                if (mPb != null) {
                    mPb.setVisibility(View.GONE);
                }
                showToast(R.string.please_type_a_search_term, Toast.LENGTH_LONG, false);
            }
        } else {
            if (mPb != null) {
                mPb.setVisibility(View.GONE);
            }
        }
    }
}
