/*
 * Fills the activity's annotated view fields by looking up each id under a source view and
 * checking its type, and clears them again in unbind.
 */
package com.selvelin.partner.archive.archiveordersbyweek.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.partner.R;
import com.selvelin.partner.common.RecyclerViewEmptySupport;

public class ArchiveOrdersByWeekActivity_ViewBinding implements Unbinder {
  private ArchiveOrdersByWeekActivity target;

  public ArchiveOrdersByWeekActivity_ViewBinding(ArchiveOrdersByWeekActivity target) {
    // Uses the window's decor view as the source, so this must run after setContentView or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ArchiveOrdersByWeekActivity_ViewBinding(ArchiveOrdersByWeekActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.mTotalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'mTotalOrders'", TextView.class);
    target.mOrderCountLayout = Utils.findRequiredViewAsType(source, R.id.order_enqueued_layout, "field 'mOrderCountLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerViewEmptySupport.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ContentLoadingProgressBar.class);
    target.mHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'mHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    ArchiveOrdersByWeekActivity target = this.target;
    // Unbinding is allowed once; target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalOrders = null;
    target.mOrderCountLayout = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.mPb = null;
    target.mHeading = null;
  }
}
