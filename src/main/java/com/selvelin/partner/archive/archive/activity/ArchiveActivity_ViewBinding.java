/*
 * Connects ArchiveActivity's view fields to the inflated layout and can later remove those links.
 * The constructor looks up each view by id under a root view, casts it to the field's type and
 * writes it straight into the activity. The order-count layout also gets a debounced click
 * listener that calls onViewClicked. unbind reverses all of this and can run only once.
 */
package com.selvelin.partner.archive.archive.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;
import com.selvelin.partner.common.RecyclerViewEmptySupport;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ArchiveActivity_ViewBinding implements Unbinder {
  private ArchiveActivity target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after the
   * target's fields are set to null.
   */
  private View orderCountLayoutView;

  public ArchiveActivity_ViewBinding(ArchiveActivity target) {
    // With no root given, the activity window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ArchiveActivity_ViewBinding(final ArchiveActivity target, View source) {
    this.target = target;

    // The text argument in each lookup names the field in the error raised when a required view is
    // missing from the layout.
    target.activityArchive = Utils.findRequiredViewAsType(source, R.id.activity_archive, "field 'activityArchive'", CoordinatorLayout.class);
    target.mTotalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'mTotalOrders'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.order_enqueued_layout, "field 'mOrderCountLayout' and method 'onViewClicked'");
    target.mOrderCountLayout = Utils.castView(view, R.id.order_enqueued_layout, "field 'mOrderCountLayout'", RelativeLayout.class);
    orderCountLayoutView = view;
    // DebouncingOnClickListener drops a click that follows right after another, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", ImageButton.class);
    target.mOrdersRg = Utils.findRequiredViewAsType(source, R.id.orders_rg, "field 'mOrdersRg'", SegmentedGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerViewEmptySupport.class);
    target.mNotResultLayout = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mNotResultLayout'", LinearLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    ArchiveActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityArchive = null;
    target.mTotalOrders = null;
    target.mOrderCountLayout = null;
    target.toolbar = null;
    target.mSearchInput = null;
    target.searchBtn = null;
    target.mOrdersRg = null;
    target.mRecyclerView = null;
    target.mNotResultLayout = null;
    target.mPb = null;

    // Removing the listener stops the view from keeping a click handler that points back at the
    // activity.
    orderCountLayoutView.setOnClickListener(null);
    orderCountLayoutView = null;
  }
}
