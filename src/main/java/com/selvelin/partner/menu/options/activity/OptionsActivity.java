/*
 * Shows the option groups and items of one product, whose "productId" and "name" arrive in the
 * launching Intent, and lets the user enable or disable single items. onCreate wires the view,
 * presenter and model together and asks the presenter to load the options. The presenter answers
 * through initOptions or initEmptyView, and each successful toggle comes back through
 * updateStatus. The screen keeps a running count of disabled items in the user manager and returns
 * "wasUpdated" to its caller when closed by home or back. While started, it also reacts to order
 * events by refreshing the pending-order badge and opening a call request.
 */
package com.selvelin.partner.menu.options.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvelin.partner.R;
import com.selvelin.partner.activities.BaseActivity;
import com.selvelin.partner.adapters.OptionsMenuAdapter;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.OptionItem;
import com.selvelin.partner.services.PlayerManagerService;
import com.selvelin.partner.widgets.stickyheader.StickyLayoutManager;
import com.selvelin.partner.widgets.stickyheader.TopSnappedStickyLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptionsActivity extends BaseActivity implements IOptions.RequiredViewOps {
    private OptionsPresenter mPresenter;
    private HugoUserManager mUserManager;

    /**
     * Count of disabled option items. It is seeded from the user manager in onCreate and written
     * back after each successful toggle.
     */
    int totalCountDisabled = 0;

    @BindView(R.id.activity_options)
    ConstraintLayout activityOptions;
    @BindView(R.id.total_orders)
    TextView totalOrders;
    @BindView(R.id.order_enqueued_layout)
    RelativeLayout orderEnqueuedLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textViewProduct)
    TextView textViewProduct;
    @BindView(R.id.recyclerViewOptions)
    RecyclerView recyclerViewOptions;
    @BindView(R.id.textViewEmpty)
    TextView textViewEmpty;
    @BindView(R.id.pb)
    ContentLoadingProgressBar pb;

    private OptionsMenuAdapter optionsMenuAdapter;
    /**
     * Set by the first successful toggle and never reset; it is reported to the caller as the
     * "wasUpdated" extra.
     */
    private boolean isOptionsUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        ButterKnife.bind(this);

        // Must run before the next line, which reads mUserManager, and before mPresenter is used
        // below.
        setUpMVP();
        totalCountDisabled = mUserManager.getCountProductsDisabled();
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowTitleEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle("Menu");
            }
        }

        // Starts an asynchronous load; the result arrives later through initOptions or
        // initEmptyView.
        mPresenter.getOptions(getIntent().getExtras().getString("productId"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so order events that arrive while the
        // screen is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // This detaches the presenter from the model, so cloud callbacks that arrive late are
        // logged and dropped instead of reaching this screen.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Stops the player service, then returns to the caller with whether any option
                // changed.
                stopService(new Intent(getBaseContext(), PlayerManagerService.class));
                setResult(RESULT_OK, new Intent().putExtra("wasUpdated", isOptionsUpdate));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initOptions(ArrayList<OptionItem> optionsArray) {
        if (pb != null) pb.setVisibility(View.GONE);
        if (recyclerViewOptions != null) {
            recyclerViewOptions.setVisibility(View.VISIBLE);
            textViewProduct.setText(getIntent().getExtras().getString("name"));
            // The list holds each CategoryOption header followed by that group's items, in the
            // order OptionsModel built them.
            optionsMenuAdapter = new OptionsMenuAdapter(this, mPresenter, optionsArray);
            StickyLayoutManager optionsManager = new TopSnappedStickyLayoutManager(this, optionsMenuAdapter);
            optionsManager.elevateHeaders(true);
            optionsManager.elevateHeaders(10);
            recyclerViewOptions.setLayoutManager(optionsManager);
            recyclerViewOptions.setAdapter(optionsMenuAdapter);
        }
    }

    @Override
    public void initEmptyView() {
        if (pb != null) pb.setVisibility(View.GONE);
        if (textViewEmpty != null) textViewEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(int stringId, int duration,boolean isError) {
        Utils.showSnackBar(this, activityOptions, duration, stringId, isError);
    }

    @Override
    public void updateStatus(int position,boolean enabled) {
        // Example: with 3 disabled items, enabling one stores 2 and disabling one stores 4. The
        // new count is saved to the user manager at once.
        isOptionsUpdate = true;
        optionsMenuAdapter.changeStatusItem(position, enabled);
        if(enabled){ //If the item was enabled
            //Decrement one to total count disabled option products
            totalCountDisabled--;
        }else { //Else the item was disabled
            //Add one to total count disabled option products
            totalCountDisabled++;
        }

        //Set total count disabled
        mUserManager.setCountProductsDisabled(totalCountDisabled);
    }

    @Override
    public void callRequestSent(boolean success, String message) {
        Utils.showSimpleAlertDialog(this, success ? getString(R.string.call_request_contact_success) : message);
    }

    @Override
    public void showLoading(int resId) {
        Utils.showProgressDialog(this, resId);
    }

    @Override
    public void hideLoading() {
        Utils.dismissProgressDialog();
    }

    @OnClick(R.id.order_enqueued_layout)
    public void onViewClicked() {
        // Unlike the home and back paths, this result carries only "exit" and no "wasUpdated"
        // flag.
        setResult(RESULT_OK, new Intent().putExtra("exit", true));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("wasUpdated", isOptionsUpdate));
        finish();
        super.onBackPressed();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingOrdersEvent pendingOrdersEvent) {
        // A new pending order restarts the player service and asks HugoOrderManager to recount the
        // pending orders for this partner and location.
        startService(new Intent(this, PlayerManagerService.class));
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOrderCounter updateOrderCounter) {
        // Shows the total pending-order count carried by the event.
        if (totalOrders != null)
            totalOrders.setText(String.valueOf(updateOrderCounter.total));
    }

    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderCanceledEvent event) {
        // After a cancellation, recounts the pending orders and opens a call request for the
        // canceled order through the presenter; the outcome ends in callRequestSent.
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        mPresenter.callRequest(
                event.getObjectId(),
                event.getOrderId(),
                mUserManager.getTerritory(),
                HugoUserManager.CallRequestOptions.NEED_ORDER_INFORMATION
        );
    }

    /**
     * The model gets this activity as its context and the presenter as its callback target, and it
     * shares the screen's user manager. The presenter gets this activity as its view, together
     * with the model.
     */
    private void setUpMVP() {
        mUserManager = new HugoUserManager(this);
        mPresenter = new OptionsPresenter();
        OptionsModel model = new OptionsModel();
        model.attachPresenter(this, mPresenter);
        model.setUserManager(mUserManager);
        mPresenter.attachView(this, model);
    }
}
