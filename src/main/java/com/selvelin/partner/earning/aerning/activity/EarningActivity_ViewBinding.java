/*
 * Binds EarningActivity's annotated fields to their views by id, casting each to the field's type.
 * It also attaches a click listener on the order-count layout that calls onViewClicked. unbind
 * nulls those fields and removes that listener, and it can run only once.
 */
package com.selvelin.partner.earning.aerning.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;
import com.selvelin.partner.common.RecyclerViewEmptySupport;

import info.hoang8f.android.segmented.SegmentedGroup;

public class EarningActivity_ViewBinding implements Unbinder {
  private EarningActivity target;

  /**
   * Kept separately because unbind clears target's mOrderCountLayout first but still needs the
   * view to remove its listener.
   */
  private View orderCountLayoutView;

  public EarningActivity_ViewBinding(EarningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EarningActivity_ViewBinding(final EarningActivity target, View source) {
    this.target = target;

    target.mTotalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'mTotalOrders'", TextView.class);
    View view;
    // Found once and reused both for the field and for the click listener, so both refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.order_enqueued_layout, "field 'mOrderCountLayout' and method 'onViewClicked'");
    target.mOrderCountLayout = Utils.castView(view, R.id.order_enqueued_layout, "field 'mOrderCountLayout'", RelativeLayout.class);
    orderCountLayoutView = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one is handled, so
    // rapid repeated taps do not each call onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.earning_filter = Utils.findRequiredViewAsType(source, R.id.earning_filter, "field 'earning_filter'", SegmentedGroup.class);
    target.mResultsLayout = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mResultsLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerViewEmptySupport.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    EarningActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalOrders = null;
    target.mOrderCountLayout = null;
    target.toolbar = null;
    target.earning_filter = null;
    target.mResultsLayout = null;
    target.recyclerView = null;
    target.pb = null;

    // Removing the listener drops the anonymous listener's reference to the activity held by the
    // view.
    orderCountLayoutView.setOnClickListener(null);
    orderCountLayoutView = null;
  }
}
