/*
 * Hosts the partner's product menu screen as the view side of a model–view–presenter trio.
 * onCreate builds the user manager, model and presenter, reads the partner id from the intent and
 * asks the presenter for the menu. The presenter answers through initMenu or initEmptyView. A
 * product status change comes back through updateCount, which also keeps a persisted count of
 * disabled products. Between start and stop, the activity listens on the default EventBus for
 * order events, using them to refresh the pending-order counter and to open a call-request dialog
 * for canceled orders.
 */
package com.selvelin.partner.menu.products.activity;

import android.app.Activity;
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
import com.selvelin.partner.adapters.ProductMenuAdapter;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.ProductItem;
import com.selvelin.partner.services.PlayerManagerService;
import com.selvelin.partner.widgets.stickyheader.StickyLayoutManager;
import com.selvelin.partner.widgets.stickyheader.TopSnappedStickyLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductsActivity extends BaseActivity implements IProducts.RequiredViewOps {

    /**
     * Request code that onActivityResult must match before it acts on a returned result.
     */
    public static final int UPDATE_OPTIONS_RESULT = 1;
    private ProductsPresenter mPresenter;
    private HugoUserManager mUserManager;

    @BindView(R.id.activity_products)
    ConstraintLayout activityProducts;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerViewProducts)
    RecyclerView recyclerViewProducts;

    @BindView(R.id.pb)
    ContentLoadingProgressBar pb;

    @BindView(R.id.textViewEmpty)
    TextView textViewEmpty;

    @BindView(R.id.order_enqueued_layout)
    RelativeLayout orderEnqueuedLayout;

    @BindView(R.id.total_orders)
    TextView totalOrders;

    private ProductMenuAdapter productMenuAdapter;
    private String partnerId;
    /**
     * Running number of disabled products, seeded from the user manager and written back to it
     * after every status change in updateCount.
     */
    int totalCountDisabled = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        ButterKnife.bind(this);
        // setUpMVP has to run before the next line because it creates mUserManager; it already
        // loads totalCountDisabled, so the following line loads the same value again.
        setUpMVP();

        totalCountDisabled = mUserManager.getCountProductsDisabled();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle("Menu");
            }
        }

        // partnerId stays null when there are no extras or no "partnerId" key, and that null is
        // still passed to getMenu.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("partnerId")) {
                partnerId = getIntent().getExtras().getString("partnerId");
            }

        }

        mPresenter.getMenu(partnerId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the @Subscribe handlers active only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        // The presenter forwards this to the model's cancelTask.
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter's onDestroy detaches the model from the presenter before the view itself
        // is detached.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going up stops PlayerManagerService, which the PendingOrdersEvent handler
                // starts, before closing the screen.
                stopService(new Intent(getBaseContext(), PlayerManagerService.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for UPDATE_OPTIONS_RESULT is handled. An "exit" extra closes this
        // screen. Otherwise a true "wasUpdated" flag hides the list, shows the progress bar and
        // reloads the whole menu. A missing flag reads as false, so nothing happens.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UPDATE_OPTIONS_RESULT) {
                if (data.hasExtra("exit")) {
                    finish();
                } else {
                    if (data.getExtras() != null) {
                        boolean wasUpdated = data.getExtras().getBoolean("wasUpdated");

                        if (wasUpdated) {
                            if (pb != null) {
                                pb.setVisibility(View.VISIBLE);
                            }

                            if (recyclerViewProducts != null) {
                                recyclerViewProducts.setVisibility(View.GONE);
                            }

                            mPresenter.getMenu(partnerId);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void initMenu(ArrayList<ProductItem> categoryItems) {
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }

        if (recyclerViewProducts != null) {
            recyclerViewProducts.setVisibility(View.VISIBLE);
            // Each load builds a fresh adapter and a sticky-header layout manager over the new
            // list rather than updating the old ones. The adapter receives the presenter and the
            // shared user manager directly.
            productMenuAdapter = new ProductMenuAdapter(this, mPresenter, mUserManager, categoryItems);
            StickyLayoutManager stickyLayoutManager = new TopSnappedStickyLayoutManager(this, productMenuAdapter);
            // Header elevation is switched on first and then set to 10.
            stickyLayoutManager.elevateHeaders(true);
            stickyLayoutManager.elevateHeaders(10);
            recyclerViewProducts.setLayoutManager(stickyLayoutManager);
            recyclerViewProducts.setAdapter(productMenuAdapter);
        }
    }

    @Override
    public void initEmptyView() {
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }

        // Reached when the model finds no items or the cloud call fails.
        if (textViewEmpty != null) {
            textViewEmpty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void callRequestSent(boolean success, String message) {
        // A successful request shows a fixed success string; a failed one shows the message passed
        // up from the call-request listener.
        Utils.showSimpleAlertDialog(ProductsActivity.this, success ? getString(R.string.call_request_contact_success) : message);
    }

    @Override
    public void showMessage(int messageId, int type, boolean isError) {
        Utils.showSnackBar(this, activityProducts, type, messageId, isError);
    }

    @Override
    public void showLoading(int messageId) {
        Utils.showProgressDialog(this, messageId);
    }

    @Override
    public void hideLoading() {
        Utils.dismissProgressDialog();
    }

    /**
     * Example: with 3 disabled products, disabling a row makes the count 4, and enabling one
     * brings it back to 3; each new value is persisted through the user manager.
     * productMenuAdapter exists only after initMenu has run.
     */
    @Override
    public void updateCount(int position, boolean enabled) {
        productMenuAdapter.changeStatusItem(position, enabled);

        if (enabled) {
            totalCountDisabled--;
        } else {
            totalCountDisabled++;
        }

        mUserManager.setCountProductsDisabled(totalCountDisabled);
    }

    /**
     * Tapping the order banner just finishes this activity.
     */
    @OnClick(R.id.order_enqueued_layout)
    public void onViewClicked() {
        finish();
    }

    /**
     * EventBus priority orders delivery among subscribers of the same event type. Each handler
     * here takes a different type, so the numbers only rank this activity against other
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onMessageEvent(PendingOrdersEvent event) {
        // A pending-order event starts PlayerManagerService and requests a fresh pending-order
        // count for this partner and location.
        startService(new Intent(ProductsActivity.this, PlayerManagerService.class));
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    public void onMessageEvent(UpdateOrderCounter order) {
        // The banner label shows the total carried by the counter event and is skipped when the
        // view is not bound.
        if (totalOrders != null)
            totalOrders.setText(String.valueOf(order.total));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 3)
    public void onMessageEvent(OrderCanceledEvent event) {
        HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        // A canceled order triggers a recount and opens a call-request dialog asking for order
        // information; the outcome returns through callRequestSent.
        mPresenter.callRequest(event.getObjectId(), event.getOrderId(), mUserManager.getTerritory(), HugoUserManager.CallRequestOptions.NEED_ORDER_INFORMATION);
    }

    /**
     * The model gets this activity as its context, the presenter and the user manager; the
     * presenter gets this activity as its view and the model. A single HugoUserManager instance is
     * shared by the activity, the model and later the adapter.
     */
    private void setUpMVP() {
        mUserManager = new HugoUserManager(ProductsActivity.this);
        totalCountDisabled = mUserManager.getCountProductsDisabled();

        mPresenter = new ProductsPresenter();
        ProductsModel model = new ProductsModel();
        model.attachPresenter(ProductsActivity.this, mPresenter);
        model.setUserManager(mUserManager);
        mPresenter.attachView(ProductsActivity.this, model);
    }

}
