/*
 * Binds the order detail activity's view fields to views found under a root view, and routes
 * clicks on the pending-orders banner and the back button to onViewClicked. Each lookup fails with
 * an exception naming the field when the view is missing or of the wrong type. unbind reverses
 * this by clearing the fields and both click listeners, and it may run only once.
 */
package com.selvelin.partner.archive.archiveorderdetail.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class ArchiveOrderDetailActivity_ViewBinding implements Unbinder {
  private ArchiveOrderDetailActivity target;

  private View orderEnqueuedLayoutView;

  private View backBtnView;

  public ArchiveOrderDetailActivity_ViewBinding(ArchiveOrderDetailActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ArchiveOrderDetailActivity_ViewBinding(final ArchiveOrderDetailActivity target,
      View source) {
    this.target = target;

    target.activityArchiveDetail = Utils.findRequiredViewAsType(source, R.id.activity_archive_detail, "field 'activityArchiveDetail'", CoordinatorLayout.class);
    target.mTotalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'mTotalOrders'", TextView.class);
    View view;
    // One lookup serves both the orderCountLayout field and the click handler; the view is kept so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.order_enqueued_layout, "field 'orderCountLayout' and method 'onViewClicked'");
    target.orderCountLayout = Utils.castView(view, R.id.order_enqueued_layout, "field 'orderCountLayout'", RelativeLayout.class);
    orderEnqueuedLayoutView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.orderIdTv = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderIdTv'", TextView.class);
    target.orderDateTv = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDateTv'", TextView.class);
    target.mClientNameTv = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'mClientNameTv'", TextView.class);
    target.mProductsContainer = Utils.findRequiredViewAsType(source, R.id.products, "field 'mProductsContainer'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mComments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'mComments'", TextView.class);
    target.mCommentsLayout = Utils.findRequiredViewAsType(source, R.id.comments_layout, "field 'mCommentsLayout'", CardView.class);
    target.mSubTotalTv = Utils.findRequiredViewAsType(source, R.id.total, "field 'mSubTotalTv'", TextView.class);
    target.mHugoCommissionTv = Utils.findRequiredViewAsType(source, R.id.hugo_commission, "field 'mHugoCommissionTv'", TextView.class);
    target.mSubTotalMinusHugoComissionTv = Utils.findRequiredViewAsType(source, R.id.total_with_commission, "field 'mSubTotalMinusHugoComissionTv'", TextView.class);
    // The back button has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArchiveOrderDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityArchiveDetail = null;
    target.mTotalOrders = null;
    target.orderCountLayout = null;
    target.toolbar = null;
    target.orderIdTv = null;
    target.orderDateTv = null;
    target.mClientNameTv = null;
    target.mProductsContainer = null;
    target.mRecyclerView = null;
    target.mComments = null;
    target.mCommentsLayout = null;
    target.mSubTotalTv = null;
    target.mHugoCommissionTv = null;
    target.mSubTotalMinusHugoComissionTv = null;

    // Listeners are removed so these views no longer call into the released activity.
    orderEnqueuedLayoutView.setOnClickListener(null);
    orderEnqueuedLayoutView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
