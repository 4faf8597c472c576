/*
 * Binds each @BindView field of EarningsByWeekActivity to its view by id and clears those fields
 * again on unbind. The one-argument constructor searches the window's decor view. Each lookup is
 * required, so a missing id or a view of the wrong type fails during binding instead of leaving a
 * field null.
 */
package com.selvelin.partner.earning;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.partner.R;
import com.selvelin.partner.common.RecyclerViewEmptySupport;

public class EarningsByWeekActivity_ViewBinding implements Unbinder {
  private EarningsByWeekActivity target;

  public EarningsByWeekActivity_ViewBinding(EarningsByWeekActivity target) {
    // Uses the decor view so every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EarningsByWeekActivity_ViewBinding(EarningsByWeekActivity target, View source) {
    this.target = target;

    target.mTotalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'mTotalOrders'", TextView.class);
    target.mOrderCountLayout = Utils.findRequiredViewAsType(source, R.id.order_enqueued_layout, "field 'mOrderCountLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'emptyView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerViewEmptySupport.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    EarningsByWeekActivity target = this.target;
    // Unbind works only once: the first call clears target, so a second call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalOrders = null;
    target.mOrderCountLayout = null;
    target.toolbar = null;
    target.emptyView = null;
    target.recyclerView = null;
    target.pb = null;
  }
}
