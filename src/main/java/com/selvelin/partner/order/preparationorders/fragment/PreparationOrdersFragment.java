/*
 * Shows the partner's orders in process, split into delivery and takeout tabs with a search box
 * over the visible rows. onCreateView wires a new presenter and model, then asks the presenter for
 * orders. The presenter answers through initPreparationOrders with the full list and per-type
 * counts. The fragment builds tabs and asks for a filtered list, which comes back through
 * initFilteredOrders and becomes a new adapter. A delivery tap on a row leads through a
 * confirmation dialog to the presenter's status check, and the outcome returns as a status dialog
 * or orderDeliveredResult, either of which can trigger a reload.
 */
package com.selvelin.partner.order.preparationorders.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.adapters.OrdersInProcessAdapter;
import com.selvelin.partner.common.RecyclerViewEmptySupport;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;
import com.selvelin.partner.order.inprocessdetail.activity.PreparationDetailActivity;

import java.util.List;

public class PreparationOrdersFragment extends Fragment implements IPreparationOrders.RequiredViewOps {

    @BindView(R.id.pb)
    ContentLoadingProgressBar pb;
    @BindView(R.id.editTextSearch)
    AppCompatEditText editTextSearch;
    @BindView(R.id.tabLayoutPreparation)
    TabLayout tabLayoutPreparation;
    @BindView(R.id.recycleViewOrders)
    RecyclerViewEmptySupport recycleViewOrders;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which sets the four bound view
     * fields back to null.
     */
    Unbinder unbinder;
    /**
     * Created in setUpMVP and handed to the model, which registers itself as the order listener on
     * it each time it fetches.
     */
    HugoOrderManager mHugoOrderManager;
    private PreparationOrdersPresenter mPresenter;
    private OrdersInProcessAdapter ordersInProcessAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextWatcher searchWatcher;
    /**
     * Full unfiltered list from the last initPreparationOrders. Tab selection re-filters from it,
     * and havePreparationOrders checks its size.
     */
    private List<Order> orderList;

    public static PreparationOrdersFragment newInstance() {
        return new PreparationOrdersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when there is no parent container. In that case none of the setup below
        // runs, including setUpMVP and the first fetch.
        if (container == null)
            return null;
        View view = inflater.inflate(R.layout.fragment_preparation, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Must run before the tab listener is added or getPreparationOrders is called, because
        // both use mPresenter.
        setUpMVP();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // The spinner stays visible until setAdapter or showError hides it.
        if (pb != null) pb.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Closing the screen recycles the rows, which stops their timers.
        layoutManager.setRecycleChildrenOnDetach(true);
        if (recycleViewOrders != null) {
            recycleViewOrders.setLayoutManager(layoutManager);
            recycleViewOrders.setEmptyView(view.findViewById(R.id.no_result));
        }

        // Selecting a tab recolours its header and asks the presenter to filter the stored full
        // list by the tab's tag. The filtered result arrives in initFilteredOrders.
        tabLayoutPreparation.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    updateTab(tab.getCustomView(), true);
                    // The tag is the "delivery" or "takeout" string set in initPreparationOrders.
                    // orderList is the whole list from the last fetch, not the list currently
                    // shown.
                    mPresenter.filterOrderByDeliveryType(orderList, (String) tab.getTag());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null)
                    updateTab(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Get the orders
        mPresenter.getPreparationOrders();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs a screen-view event on every resume, so coming back from the detail activity is
        // counted again.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Orders In Process Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any progress dialog opened by showLoading so it does not stay up once the
        // screen is no longer in front.
        hideLoading();
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // After this the bound view fields are null until onCreateView binds again. The presenter
        // stays attached until onDestroy.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is told of the destruction first and only then detached from this view.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showMessage(int message) {
    }

    @Override
    public void initPreparationOrders(List<Order> orders, int total_orders_delivery_type, int total_orders_takeout_type) {
        orderList = orders;
        // Tabs are cleared first so a reload does not add new tabs beside the old ones.
        tabLayoutPreparation.removeAllTabs();
        if (total_orders_delivery_type > 0 && total_orders_takeout_type > 0) {
            tabLayoutPreparation.addTab(tabLayoutPreparation.newTab()
                    .setCustomView(getTabView("delivery", true, total_orders_delivery_type))
                    .setTag("delivery"), true);
            tabLayoutPreparation.addTab(tabLayoutPreparation.newTab()
                    .setCustomView(getTabView("takeout", false, total_orders_takeout_type))
                    .setTag("takeout"));
            mPresenter.filterOrderByDeliveryType(orderList, "delivery");
        } else if (total_orders_delivery_type > 0) {
            tabLayoutPreparation.addTab(tabLayoutPreparation.newTab().setCustomView(getTabView("delivery", true, total_orders_delivery_type))
                    .setTag("delivery"), true);
            mPresenter.filterOrderByDeliveryType(orderList, "delivery");
        } else if (total_orders_takeout_type > 0) {
            tabLayoutPreparation.addTab(tabLayoutPreparation.newTab().setCustomView(getTabView("takeout", true, total_orders_takeout_type))
                    .setTag("takeout"), true);
            mPresenter.filterOrderByDeliveryType(orderList, "takeout");
        } else {
            // With both counts zero no filter is requested, so initFilteredOrders is not reached
            // for this load.
            tabLayoutPreparation.removeAllTabs();
        }
    }

    @Override
    public void initFilteredOrders(List<Order> orders) {
        setAdapter(orders);
    }

    @Override
    public void orderDeliveredResult(Integer order_id, boolean success) {
        dataHasChanged(order_id);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(success ?
                R.string.order_delivered_successfully : R.string.order_delivered_error_message_fail);
        builder.setPositiveButton(R.string.close, (dialog, id) -> {
            dialog.dismiss();
            reloadOrders();
        });
        builder.create();
        builder.show();
    }

    @Override
    public void showStatusOrderMessage(int message, boolean isReloading) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.close, (dialog, id) -> {
                dialog.dismiss();
                if (isReloading)
                    reloadOrders();
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requested(boolean status, String msg) {
        // On success a fixed resource string replaces the message passed in; on failure the
        // caller's msg is shown as is.
        String message = status ? getContext().getString(R.string.call_request_contact_success) : msg;
        Utils.showSimpleAlertDialog(getContext(), message);
    }

    @Override
    public void showError(ParseException e) {
        // Clears the tabs, hides the spinner and drops the adapter so no old list remains on
        // screen. The cast that follows requires the host activity to be MainActivity.
        tabLayoutPreparation.removeAllTabs();
        pb.setVisibility(View.GONE);
        recycleViewOrders.setAdapter(null);
        if (getActivity() != null)
            ((MainActivity) getActivity()).validateParseError(e);
    }

    @Override
    public void showLoading(int message) {
        Utils.showProgressDialog(getActivity(), message);
    }

    @Override
    public void hideLoading() {
        Utils.dismissProgressDialog();
    }

    /**
     * Wires model and presenter both ways: the model gets the presenter and the order manager, and
     * the presenter gets this view and the model. Each call to onCreateView builds a fresh pair.
     */
    private void setUpMVP() {
        mPresenter = new PreparationOrdersPresenter();
        PreparationOrdersModel mModel = new PreparationOrdersModel(new HugoUserManager(getActivity()));
        mHugoOrderManager = new HugoOrderManager(getContext());
        mModel.attachPresenter(getContext(), mPresenter);
        mModel.setHugoOrderManager(mHugoOrderManager);
        mPresenter.attachView(this, mModel);
    }

    /**
     * Builds a new adapter for each filtered list and hands the presenter to its rows. Only a
     * non-empty list is attached; an empty one leaves the recycler visible with no adapter.
     * Delivery taps open the confirmation dialog, and view taps open the detail screen.
     */
    private void setAdapter(List<Order> orders) {
        pb.setVisibility(View.GONE);
        tabLayoutPreparation.setVisibility(View.VISIBLE);
        recycleViewOrders.setVisibility(View.VISIBLE);
        ordersInProcessAdapter =
                new OrdersInProcessAdapter(getContext(), getActivity(), orders, mPresenter);
        if (orders.size() > 0) {
            recycleViewOrders.setAdapter(ordersInProcessAdapter);
            ordersInProcessAdapter.DeliveryCallbackListener(new ICallback<Order>() {
                @Override
                public void success(Order data) {
                    deliveredOrderAlertDialog(data);
                }

                @Override
                public void error(String error_message) {
                }
            });
            ordersInProcessAdapter.ViewOrderCallbackListener(new ICallback<Order>() {
                @Override
                public void success(Order data) {
                    Intent intent = new Intent(getActivity(), PreparationDetailActivity.class);
                    // The extras carry the numeric id under order_id and the Parse object id under
                    // order_object_id.
                    intent.putExtra("order_id", data.getOrderId());
                    intent.putExtra("order_object_id", data.getObjectId());
                    startActivity(intent);
                }

                @Override
                public void error(String error_message) {
                }
            });
        } else {
            recycleViewOrders.setAdapter(null);
        }

        // The one watcher reads ordersInProcessAdapter at every keystroke, so the search always
        // works on the most recent adapter.
        initEditTextSearch();
    }

    /**
     * Removes the previous watcher before adding a new one, so repeated calls from setAdapter
     * leave one watcher on the field. On the first call searchWatcher is null and there is nothing
     * to remove.
     */
    private void initEditTextSearch() {
        editTextSearch.setEnabled(true);
        editTextSearch.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change runs the adapter's filter with the whole current text of the
                // field.
                String query = s.toString();
                if (ordersInProcessAdapter != null)
                    ordersInProcessAdapter.getFilter().filter(query);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        editTextSearch.addTextChangedListener(searchWatcher);
    }

    /**
     * Asks for confirmation before marking an order delivered. Takeout orders get the client
     * message and every other type gets the driver message. Yes starts the presenter's status
     * check with the order's ids, partner document and type; No only closes the dialog.
     */
    private void deliveredOrderAlertDialog(final Order order) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (TextUtils.equals(order.getDeliveryType(), "takeout")) {
                builder.setMessage(R.string.order_delivered_client_msg);
            } else {
                builder.setMessage(R.string.order_delivered_driver_msg);
            }
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    (dialog, id) -> mPresenter.verifyStatusOrder(order.getObjectId(), order.getOrderId(), order.getPartnerDocument(), order.getPartnerDocumentAmount(), order.getDeliveryType()));
            builder.setNegativeButton(getResources().getString(R.string.no), null);

            final AlertDialog dialog = builder.create();
            // The positive button can only be fetched once the dialog is shown, so its colour is
            // set in the show listener.
            dialog.setOnShowListener(listenerDialog ->
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                            ContextCompat.getColor(getContext(), R.color.fbutton_color_belize_hole)
                    ));

            dialog.show();
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    /**
     * Removes the first row whose order id equals orderId from the list returned by getItems, then
     * refreshes all rows. The loop breaks right after the removal, so the size fixed at the start
     * never indexes past the shortened list. If no row matches, the list is unchanged but still
     * redrawn.
     */
    private void dataHasChanged(Integer orderId) {
        List<Order> orders = ordersInProcessAdapter.getItems();

        for (int idx = 0, size = orders.size(); idx < size; idx++) {
            if (orders.get(idx).getOrderId().equals(orderId)) {
                orders.remove(idx);
                break;
            }
        }

        ordersInProcessAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates a tab header with the type's title and order count. selected gives the purple title
     * and filled circle; otherwise the title is gray with the default circle. Any tabType other
     * than "takeout" gets the delivery title.
     */
    private View getTabView(String tabType, boolean selected, int total_orders_type) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.preparation_tab_item, null);
        TextView textView = view.findViewById(R.id.textViewTitle);
        TextView textViewTotalOrders = view.findViewById(R.id.textViewTotalOrders);
        if (selected) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPurple1));
            textViewTotalOrders.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_preparation));
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_6));
            textViewTotalOrders.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_preparation_default));
        }

        if (TextUtils.equals(tabType, "takeout"))
            textView.setText(getString(R.string.order_op_takeout_tab));
        else
            textView.setText(getString(R.string.order_op_delivery_tab));

        textViewTotalOrders.setText(String.valueOf(total_orders_type));
        return view;
    }

    /**
     * Applies the same selected or unselected colours as getTabView to an existing header when the
     * selection moves.
     */
    private void updateTab(View view, boolean selected) {
        TextView textView = view.findViewById(R.id.textViewTitle);
        TextView textViewTotalOrders = view.findViewById(R.id.textViewTotalOrders);
        if (selected) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPurple1));
            textViewTotalOrders.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_preparation));
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_6));
            textViewTotalOrders.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_preparation_default));
        }
    }

    /**
     * Empties the current adapter so old rows disappear while the new request runs. The fresh list
     * later replaces the adapter through setAdapter.
     */
    public void reloadOrders() {
        if (ordersInProcessAdapter != null)
            ordersInProcessAdapter.clear();
        mPresenter.getPreparationOrders();
    }

    /**
     * True only after a load has built an adapter and the last full list was non-empty. It checks
     * the unfiltered list, so orders in either tab count.
     */
    public boolean havePreparationOrders() {
        return ordersInProcessAdapter != null && orderList != null && orderList.size() > 0;
    }

}
