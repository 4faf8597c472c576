/*
 * Shows the pending orders in a recycler view and creates its own presenter and model in
 * onCreateView. Loading starts on creation, on pull-to-refresh and on reloadOrders, and results
 * come back through the model and presenter into initPreparationOrders or showError. Each load
 * posts the order count on the EventBus, and a tap on an order opens the detail screen for a
 * result on the host activity.
 */
package com.selvelin.partner.order.pendingorders.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.adapters.PendingOrdersAdapter;
import com.selvelin.partner.common.RecyclerViewEmptySupport;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.StopPlayerEvent;
import com.selvelin.partner.events.UpdateOrderCounter;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;
import com.selvelin.partner.order.pendingdetail.activity.PendingDetailActivity;
import com.selvelin.partner.services.PlayerManagerService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PendingOrdersFragment extends Fragment implements IPendingOrders.RequiredViewOps{

    @BindView(R.id.no_result)
    LinearLayout noResult;
    @BindView(R.id.recycle_view)
    RecyclerViewEmptySupport recycleView;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pullRefresh;
    @BindView(R.id.pb)
    ContentLoadingProgressBar pb;

    Unbinder unbinder;
    private PendingOrdersAdapter pendingOrdersAdapter;
    /**
     * Replaced, not refilled, on each load; setAdapter builds a new adapter on whatever list this
     * holds.
     */
    private List<Order> orderList = new ArrayList<>();
    private PendingOrdersPresenter mPresenter;
    private HugoOrderManager mHugoOrderManager;
    private Integer mOrderId = 0;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static PendingOrdersFragment newInstance() {
        return new PendingOrdersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without a container nothing is inflated and nothing below runs, including presenter
        // setup.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_pending,
                container, false);

        // Binding comes first so the view fields exist before the listener, layout manager and
        // first load use them.
        unbinder = ButterKnife.bind(this, view);
        // Must come before the getPendingOrders calls below, which go through mPresenter.
        setUpMVP();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        if (pullRefresh != null) {
            pullRefresh.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // When offline, the refresh spinner is stopped and a snackbar is shown on the
                    // host activity's coordinator layout instead of loading.
                    if (Utils.isInternetAvailable(getActivity())) {
                        if (noResult != null) {
                            noResult.setVisibility(View.GONE);
                        }

                        if (pb != null) {
                            pb.setVisibility(View.VISIBLE);
                        }

                        mPresenter.getPendingOrders();
                    } else {
                        pullRefresh.setRefreshing(false);
                        Snackbar.make(getActivity().findViewById(R.id.coordinatorLayout),
                                R.string.internet_error_message_connection_is_not_available, Snackbar.LENGTH_LONG).show();
                    }
                }
            });
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        if (recycleView != null) {
            recycleView.setLayoutManager(mLayoutManager);
            recycleView.setEmptyView(noResult);
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
            }
        }

        // Initial load; the progress bar shown above stays up until setAdapter or showError hides
        // it.
        mPresenter.getPendingOrders();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Queued Orders Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        // Forwards to the model's cancelTask, which does nothing in this model.
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound view fields, which is why the refresh path and reloadOrders check them
        // for null.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Detaches the model from the presenter first, so late order results are dropped in the
        // model, and only then detaches the view.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * The loading and message hooks are empty; the fragment drives the progress bar itself.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showMessage(int message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initPreparationOrders(List<Order> orders) {
        // The old list is emptied before the field is repointed at the new one and a fresh adapter
        // is built.
        orderList.clear();
        pullRefresh.setRefreshing(false);
        orderList = orders;

        setAdapter();
        // Posts the size of this load, for example 3 for three orders and 0 for an empty result.
        EventBus.getDefault().post(new UpdateOrderCounter(orders.size()));
    }

    @Override
    public void showError(ParseException error) {
        // Stops both spinners and removes the adapter, then passes the error to MainActivity, so
        // the host must be a MainActivity.
        pullRefresh.setRefreshing(false);
        pb.setVisibility(View.GONE);
        recycleView.setAdapter(null);

        ((MainActivity)getActivity()).validateParseError(error);
    }

    private void setUpMVP() {
        // The model gets its user manager, presenter and order manager before the presenter is
        // given the view and model.
        mPresenter = new PendingOrdersPresenter();

        PendingOrdersModel mModel = new PendingOrdersModel(new HugoUserManager(getActivity()));
        mModel.attachPresenter(getContext(), mPresenter);
        mHugoOrderManager = new HugoOrderManager(getContext());
        mModel.setHugoOrderManager(mHugoOrderManager);

        mPresenter.attachView(this, mModel);
    }

    private void setAdapter() {
        pb.setVisibility(View.GONE);
        pendingOrdersAdapter = new PendingOrdersAdapter(orderList);
        // With no orders the adapter is not attached; a StopPlayerEvent is posted and the recycler
        // view's adapter is cleared instead.
        if (orderList.size() > 0) {
            recycleView.setAdapter(pendingOrdersAdapter);

            pendingOrdersAdapter.ViewOrderCallbackListener( new ICallback<Order>()
            {
                @Override
                public void success(Order order) {
                    // The tapped order's id is kept in mOrderId and sent with its object id to the
                    // detail screen, after the player service is stopped.
                    mOrderId = order.getOrderId();

                    if (getActivity() != null) {
                        getActivity().stopService(new Intent(getActivity(), PlayerManagerService.class));
                    }

                    Intent intent = new Intent(getActivity(), PendingDetailActivity.class);
                    intent.putExtra("order_id", mOrderId);
                    intent.putExtra("order_object_id", order.getObjectId());

                    // Started from the activity, so the result returns to MainActivity under
                    // PENDING_DETAIL_REQUEST rather than to this fragment.
                    getActivity().startActivityForResult(intent, MainActivity.PENDING_DETAIL_REQUEST);
                }

                @Override
                public void error(String err) {

                }
            });
        } else {
            EventBus.getDefault().post(new StopPlayerEvent());
            recycleView.setAdapter(null);
        }
    }

    /**
     * Runs the same steps as pull-to-refresh but without the connectivity check.
     */
    public void reloadOrders() {
        if (noResult != null) {
            noResult.setVisibility(View.GONE);
        }

        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }

        mPresenter.getPendingOrders();
    }

}
