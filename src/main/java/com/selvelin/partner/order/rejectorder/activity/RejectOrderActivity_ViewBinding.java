/*
 * Binds RejectOrderActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks up each view by id and fails if one is missing or of the wrong type. It gives
 * the two clickable views a DebouncingOnClickListener that forwards to onViewClicked. unbind
 * reverses this: it clears the fields, removes both listeners and drops the target.
 */
package com.selvelin.partner.order.rejectorder.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class RejectOrderActivity_ViewBinding implements Unbinder {
  private RejectOrderActivity target;

  private View view7f09012b;

  private View view7f09015b;

  public RejectOrderActivity_ViewBinding(RejectOrderActivity target) {
    // Uses the window's decor view as the root, so every required view must already be in the
    // layout set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public RejectOrderActivity_ViewBinding(final RejectOrderActivity target, View source) {
    this.target = target;

    View view;
    target.activityReject = Utils.findRequiredViewAsType(source, R.id.activity_reject, "field 'activityReject'", CoordinatorLayout.class);
    target.mTotalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'mTotalOrders'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mOrderIdTv = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'mOrderIdTv'", TextView.class);
    target.mRejectReasons = Utils.findRequiredViewAsType(source, R.id.reject_order_reasons, "field 'mRejectReasons'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.order_enqueued_layout, "method 'onViewClicked'");
    // Kept so that unbind can remove the listener from this view.
    view7f09012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reject_order, "method 'onViewClicked'");
    view7f09015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RejectOrderActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityReject = null;
    target.mTotalOrders = null;
    target.toolbar = null;
    target.mOrderIdTv = null;
    target.mRejectReasons = null;

    view7f09012b.setOnClickListener(null);
    view7f09012b = null;
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
  }
}
